/*
 * Parses the detail response for a single floating pack into public fields: code and msg at the
 * top, and under data the title, content, gm_entrance, push start time and a token.
 * getInstanceWithJson returns the bean only when code is 1 and all five data keys are present; any
 * other code or any JSONException yields null.
 */
package com.zenvono.pay.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatPackDetailBean {

    public int code;
    public DataBean data;
    public Object msg;
    public String uri;

    public static FloatPackDetailBean getInstanceWithJson(String string){
        try {
            JSONObject jsonObject = new JSONObject(string);
            int code = jsonObject.getInt("code");
            FloatPackDetailBean floatPackDetailBean = new FloatPackDetailBean();
            floatPackDetailBean.code = code;
            floatPackDetailBean.msg = jsonObject.getString("msg");
            if(code == 1){
                DataBean dataBean = new DataBean();
                // All five keys are required; the first one missing throws and the partly filled
                // DataBean is dropped.
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                dataBean.title_name = jsonObject1.getString("title_name");
                dataBean.content = jsonObject1.getString("content");
                dataBean.gm_entrance = jsonObject1.getInt("gm_entrance");
                dataBean.push_start_time = jsonObject1.getString("push_start_time");
                dataBean._token = jsonObject1.getString("_token");
                floatPackDetailBean.data = dataBean;
                return floatPackDetailBean;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class DataBean {

        public String title_name;
        public String content;
        public int gm_entrance;
        public String push_start_time;
        public String _token;
    }
}
