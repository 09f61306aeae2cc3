/*
 * Parses a message JSON string into a SendMessage holding an int t and a nested VBean. It has the
 * same shape as the received message, plus token and ucid strings. getInstanceWithJson reads the
 * top-level t, then switches to the v object. It fills ten VBean fields through the
 * package-private static assign helpers before attaching the bean. The public getters and setters
 * on both classes otherwise just expose the fields.
 */
package com.zenvono.pay.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessage {

    private int t;

    private VBean v;

    /**
     * Returns null for null or empty input and for any JSONException, so a caller never sees a
     * half-filled message; a non-null result always has t and all ten v fields set from the JSON.
     * All ten nested keys are required, so a v object without faq_id yields null even if every
     * other key is present. Example: "" returns null before parsing; {"t":1} passes the empty
     * check, but getJSONObject("v") throws and null is returned.
     */
    public static SendMessage getInstanceWithJson(String data) {
        // The instance is created before the empty check and is simply discarded when the input is
        // null or empty.
        SendMessage sendMessage = new SendMessage();
        if (data == null || TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject jb = new JSONObject(data);
            sendMessage.setT(jb.getInt("t"));
            VBean vBean = new VBean();
            // From here jb points at the nested v object, so keys such as token and time are
            // looked up inside it.
            jb = jb.getJSONObject("v");
            VBean.assignToken(vBean, jb.getString("token"));
            VBean.assignTime(vBean, jb.getString("time"));
            VBean.assignUcid(vBean, jb.getString("ucid"));
            VBean.assignMsg(vBean, jb.getString("msg"));
            // msg_type and the other numeric keys are read with getInt, so a non-numeric value
            // fails the whole parse.
            VBean.assignMsgType(vBean, jb.getInt("msg_type"));
            VBean.assignUserType(vBean, jb.getInt("user_type"));
            VBean.assignId(vBean, jb.getInt("id"));
            VBean.assignFaqId(vBean, jb.getInt("faq_id"));
            VBean.assignLikeStatus(vBean, jb.getInt("like_status"));
            VBean.assignServiceScore(vBean, jb.getInt("service_score"));
            sendMessage.setV(vBean);
            return sendMessage;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getT() {
        return t;
    }

    public VBean getV() {
        return v;
    }

    public void setT(int t) {
        this.t = t;
    }

    public void setV(VBean v) {
        this.v = v;
    }

    /**
     * Holds the nested v fields. The static assign helpers write the same fields as the public
     * setters and are package-private, so only code in this package can call them.
     */
    public static class VBean {
        private String ucid;
        private String msg;
        private String token;
        private int msg_type;
        private int user_type;
        private int id;
        private int faq_id;
        private String time;
        private int like_status;
        private int service_score;

        public int getFaqId() {
            return faq_id;
        }

        public int getLikeStatus() {
            return like_status;
        }

        public int getServiceScore() {
            return service_score;
        }

        public void setFaqId(int faq_id) {
            this.faq_id = faq_id;
        }

        public void setLikeStatus(int like_status) {
            this.like_status = like_status;
        }

        public void setServiceScore(int service_score) {
            this.service_score = service_score;
        }

        static void assignFaqId(VBean obj, int faq_id) {
            obj.faq_id = faq_id;
        }

        static void assignLikeStatus(VBean obj, int like_status) {
            obj.like_status = like_status;
        }

        static void assignServiceScore(VBean obj, int service_score) {
            obj.service_score = service_score;
        }

        public String getUcid() {
            return ucid;
        }

        public String getMsg() {
            return msg;
        }

        public String getToken() {
            return token;
        }

        public int getMsg_type() {
            return msg_type;
        }

        public int getUser_type() {
            return user_type;
        }

        public int getId() {
            return id;
        }

        public String getTime() {
            return time;
        }

        public void setUcid(String ucid) {
            this.ucid = ucid;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setMsg_type(int msg_type) {
            this.msg_type = msg_type;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTime(String time) {
            this.time = time;
        }

        static void assignUcid(VBean obj, String ucid) {
            obj.ucid = ucid;
        }

        static void assignMsg(VBean obj, String msg) {
            obj.msg = msg;
        }

        static void assignToken(VBean obj, String token) {
            obj.token = token;
        }

        static void assignMsgType(VBean obj, int msg_type) {
            obj.msg_type = msg_type;
        }

        static void assignUserType(VBean obj, int user_type) {
            obj.user_type = user_type;
        }

        static void assignId(VBean obj, int id) {
            obj.id = id;
        }

        static void assignTime(VBean obj, String time) {
            obj.time = time;
        }

    }
}
