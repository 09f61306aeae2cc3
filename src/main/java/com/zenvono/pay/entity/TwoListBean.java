/*
 * Parses a response JSON string with code, msg and a data array into a TwoListBean. Its data list
 * holds one DataBean per array element. Only getInstanceWithJson fills it from JSON; the other
 * methods are plain accessors, and the parser never sets uri.
 */
package com.zenvono.pay.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwoListBean {

    private int code;
    private Object msg;
    private String uri;
    private List<DataBean> data;

    /**
     * code and msg are required in every response, but a bean is returned only when code is 1; any
     * other code returns null even though it was parsed. For code 1 the data array is required,
     * and each element needs qid, type, title and has_title, so one bad element turns the whole
     * result into null. Example: {"code":1,"msg":"ok","data":[]} gives a bean with an empty list,
     * while {"code":0,"msg":"none"} gives null.
     */
    public static TwoListBean getInstanceWithJson(String json) {

        try {
            JSONObject jb = new JSONObject(json);
            int code = jb.getInt("code");
            TwoListBean twoListBean = new TwoListBean();
            twoListBean.setCode(code);
            // msg is read with getString, so although the field is typed Object, it holds a String
            // after parsing.
            twoListBean.setMsg(jb.getString("msg"));
            if (code == 1) {
                JSONArray ja = jb.getJSONArray("data");
                if (ja != null) {
                    int len = ja.length();
                    List<DataBean> data = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        DataBean db = new DataBean();
                        JSONObject job = ja.getJSONObject(i);
                        db.setQid(job.getInt("qid"));
                        db.setType(job.getInt("type"));
                        db.setTitle(job.getString("title"));
                        db.setHas_title(job.getBoolean("has_title"));
                        data.add(db);
                    }
                    twoListBean.setData(data);
                }
                return twoListBean;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public Object getMsg() {
        return msg;
    }

    public String getUri() {
        return uri;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public static class DataBean {

        private int qid;
        private boolean has_title;
        private int type;
        private String title;

        public boolean getHas_title() {
            return has_title;
        }

        public int getQid() {
            return qid;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setHas_title(boolean has_title) {
            this.has_title = has_title;
        }

        public void setQid(int qid) {
            this.qid = qid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
