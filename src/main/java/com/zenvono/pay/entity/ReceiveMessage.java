/*
 * Parses an incoming message into a ReceiveMessage. The JSON has an int t and a nested object v,
 * which becomes a VBean. getInstanceWithJson drives the parse and writes the VBean fields through
 * its package-private static assign helpers. It attaches the bean with setV only after all eight
 * nested values have been read. VBean also offers public getters and setters over the same fields.
 */
package com.zenvono.pay.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveMessage {

    private int t;

    private VBean v;

    /**
     * Unlike the other parsers here, this never returns null: on JSONException it returns the
     * instance as far as it got. Because setV runs last, any failure leaves v null, while t keeps
     * its value if "t" was read. Example: {"t":2} sets t to 2, then getJSONObject("v") throws, so
     * the result has t equal to 2 and getV() null. Callers must check getV() before using it.
     */
    public static ReceiveMessage getInstanceWithJson(String message) {
        ReceiveMessage rm = new ReceiveMessage();
        try {
            JSONObject jb = new JSONObject(message);
            rm.setT(jb.getInt("t"));
            VBean vBean = new VBean();
            // jb is replaced by the nested v object, so the remaining reads look up keys inside v,
            // not at the top level.
            jb = jb.getJSONObject("v");
            VBean.assignTime(vBean, jb.getString("time"));
            VBean.assignMsg(vBean, jb.getString("msg"));
            VBean.assignMsgType(vBean, jb.getInt("msg_type"));
            VBean.assignUserType(vBean, jb.getInt("user_type"));
            VBean.assignId(vBean, jb.getInt("id"));
            VBean.assignFaqId(vBean, jb.getInt("faq_id"));
            VBean.assignLikeStatus(vBean, jb.getInt("like_status"));
            VBean.assignServiceScore(vBean, jb.getInt("service_score"));
            rm.setV(vBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rm;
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
     * Fields are named after the JSON keys. The static assign helpers set them directly and have
     * the same effect as the public setters.
     */
    public static class VBean {
        private String msg;
        private int msg_type;
        private int service_score;
        private String time;
        private int id;
        private int user_type;
        private int faq_id;
        private int like_status;

        public String getMsg() {
            return msg;
        }

        public int getMsg_type() {
            return msg_type;
        }

        public int getServiceScore() {
            return service_score;
        }

        public String getTime() {
            return time;
        }

        public int getId() {
            return id;
        }

        public int getFaqId() {
            return faq_id;
        }

        public int getUser_type() {
            return user_type;
        }

        public int getLikeStatus() {
            return like_status;
        }

        public void setLikeStatus(int like_status) {
            this.like_status = like_status;
        }

        public void setFaqId(int faq_id) {
            this.faq_id = faq_id;
        }

        static void assignLikeStatus(VBean obj, int like_status) {
            obj.like_status = like_status;
        }

        static void assignFaqId(VBean obj, int faq_id) {
            obj.faq_id = faq_id;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setMsg_type(int msg_type) {
            this.msg_type = msg_type;
        }

        public void setServiceScore(int service_score) {
            this.service_score = service_score;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        static void assignMsg(VBean obj, String msg) {
            obj.msg = msg;
        }

        static void assignMsgType(VBean obj, int msgType) {
            obj.msg_type = msgType;
        }

        static void assignServiceScore(VBean obj, int service_score) {
            obj.service_score = service_score;
        }

        static void assignTime(VBean obj, String time) {
            obj.time = time;
        }

        static void assignId(VBean obj, int id) {
            obj.id = id;
        }

        static void assignUserType(VBean obj, int user_type) {
            obj.user_type = user_type;
        }

    }
}
