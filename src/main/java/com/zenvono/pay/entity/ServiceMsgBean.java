package com.zenvono.pay.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceMsgBean {

    private String msg;
    private int type;
    private String time;

    /**
     * Returns a list only when code is 1 and result is a non-empty JSON array string; otherwise
     * it returns null. An empty array gives an empty list, not null. One bad element drops the
     * whole list and returns null.
     */
    public static List<ServiceMsgBean> getJsonFromString(int code, String result) {
        try {
            if (code == 1 && !TextUtils.isEmpty(result)) {
                JSONArray js = new JSONArray(result);
                List<ServiceMsgBean> sm = new ArrayList<>();
                for (int i = 0; i < js.length(); i++) {
                    JSONObject job = js.getJSONObject(i);
                    ServiceMsgBean s = new ServiceMsgBean();
                    s.setMsg(job.getString("msg"));
                    s.setType(job.getInt("type"));
                    s.setTime(job.getString("time"));
                    // Elements keep the order of the JSON array.
                    sm.add(s);
                }
                return sm;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ServiceMsgBean{" +
                "msg='" + msg + '\'' +
                ", type=" + type +
                ", time='" + time + '\'' +
                '}';
    }
}
