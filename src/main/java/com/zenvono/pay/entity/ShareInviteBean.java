/*
 * Represents an invite-share entry parsed from a JSON object, with plain getters, setters and a
 * toString for all four fields.
 */
package com.zenvono.pay.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInviteBean {
    private int role_id;
    private int reg_time;
    private int zone_id;
    private String openid;

    /**
     * Reads only reg_time and openid; role_id and zone_id stay 0 unless they are set later through
     * their setters. A missing key or a reg_time that is not an int gives null. json must not be
     * null, since only JSONException is caught.
     */
    public static ShareInviteBean initWithJson(JSONObject json) {
        try {
            ShareInviteBean sb = new ShareInviteBean();
            sb.setReg_time(json.getInt("reg_time"));
            sb.setOpenid(json.getString("openid"));
            return sb;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getOpenid() {
        return openid;
    }

    public int getReg_time() {
        return reg_time;
    }

    public int getRole_id() {
        return role_id;
    }

    public int getZone_id() {
        return zone_id;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setReg_time(int reg_time) {
        this.reg_time = reg_time;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public void setZone_id(int zone_id) {
        this.zone_id = zone_id;
    }

    @Override
    public String toString() {
        return "ShareInviteBean{" +
                "role_id=" + role_id +
                ", reg_time=" + reg_time +
                ", zone_id=" + zone_id +
                ", openid='" + openid + '\'' +
                '}';
    }
}
