/*
 * Parses an image-upload response JSON string into an UploadImg holding code, uri and a nested
 * DataBean with result, img_url and flush. getInstanceWithJson reads the top-level values, then
 * reads the data object through DataBean's package-private assign helpers. The parser never sets
 * msg, so it stays null.
 */
package com.zenvono.pay.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImg {
    /**
     * Returns null for null or empty input and for any missing or mistyped key, including the
     * three inside data. code is stored but never checked, so a response with any code still
     * yields a bean when all keys are present. Example:
     * {"code":0,"uri":"u","data":{"result":false,"img_url":"x","flush":false}} returns a bean with
     * code 0 and result false.
     */
    public static UploadImg getInstanceWithJson(String json) {
        UploadImg img = new UploadImg();
        if (json == null || TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jb = new JSONObject(json);
            img.setCode(jb.getInt("code"));
            img.setUri(jb.getString("uri"));
            DataBean dataBean = new DataBean();
            // jb now refers to the nested data object, so the next three keys are read from it.
            jb = jb.getJSONObject("data");
            DataBean.assignResult(dataBean, jb.getBoolean("result"));
            DataBean.assignImgUrl(dataBean, jb.getString("img_url"));
            DataBean.assignFlush(dataBean, jb.getBoolean("flush"));
            img.setData(dataBean);
            return img;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private DataBean data;
    private Object msg;
    private int code;
    private String uri;

    public DataBean getData() {
        return data;
    }

    public Object getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public String getUri() {
        return uri;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public static class DataBean {

        private boolean result;
        private String img_url;
        private boolean flush;

        public String getImg_url() {
            return img_url;
        }

        public boolean isFlush() {
            return flush;
        }

        public boolean isResult() {
            return result;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setFlush(boolean flush) {
            this.flush = flush;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        static void assignResult(DataBean obj, boolean result) {
            obj.result = result;
        }

        static void assignImgUrl(DataBean obj, String img_url) {
            obj.img_url = img_url;
        }

        static void assignFlush(DataBean obj, boolean flush) {
            obj.flush = flush;
        }

    }
}
