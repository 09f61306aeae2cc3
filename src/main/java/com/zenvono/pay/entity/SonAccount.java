/*
 * Represents one sub-account built from a JSON object by newWithJson, with getters and setters
 * over its six fields.
 */
package com.zenvono.pay.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SonAccount {
    private boolean is_default;
    private String openid;
    private int status;
    private String id;
    private String name;
    private String last_login_at;

    /**
     * Writes the fields directly instead of through the setters. is_default, openid, status, id
     * and name are all required, and any missing or mistyped key makes the result null.
     * last_login_at is never read from the JSON, so it stays null unless setLast_login_at is
     * called.
     */
    public static SonAccount newWithJson(JSONObject data) {
        try {
            SonAccount sa = new SonAccount();
            sa.is_default = data.getBoolean("is_default");
            sa.openid = data.getString("openid");
            sa.status = data.getInt("status");
            sa.id = data.getString("id");
            sa.name = data.getString("name");
            return sa;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public String getLast_login_at() {
        return last_login_at;
    }

    public String getName() {
        return name;
    }

    public String getOpenid() {
        return openid;
    }

    public int getStatus() {
        return status;
    }

    public boolean isIs_default() {
        return is_default;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public void setLast_login_at(String last_login_at) {
        this.last_login_at = last_login_at;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
