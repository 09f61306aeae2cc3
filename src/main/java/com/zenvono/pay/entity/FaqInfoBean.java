/*
 * Parses an FAQ response of code, msg and data into nested beans: DataBean carries a title and a
 * list of ContentBean items, each a type and value string pair. getInstanceWithJson reads code and
 * msg first and reads data only when code is 1; every other code and every parse failure give
 * null, so a returned bean always has data set. uri is never filled by the parser.
 */
package com.zenvono.pay.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqInfoBean {

    private int code;
    private DataBean data;
    /**
     * Typed as Object, but the parser stores the String returned by getString.
     */
    private Object msg;
    private String uri;

    public static FaqInfoBean getInstanceWithJson(String string){
        try {
            JSONObject jsonObject = new JSONObject(string);
            // code is read first because it decides whether data is parsed; a missing or
            // non-numeric code throws and yields null.
            int code = jsonObject.getInt("code");
            FaqInfoBean faqInfoBean = new FaqInfoBean();
            faqInfoBean.setCode(code);
            // msg is required for every code; if it is absent the method returns null rather than
            // a bean holding only a code.
            faqInfoBean.setMsg(jsonObject.getString("msg"));
            if(code == 1){
                DataBean dataBean = new DataBean();
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                dataBean.setTitle(jsonObject1.getString("title"));
                // A missing content array throws and discards the whole result, not just the list.
                JSONArray jsonArray = jsonObject1.getJSONArray("content");
                if(jsonArray != null){
                    int len = jsonArray.length();
                    List<DataBean.ContentBean> contentBeen = new ArrayList<>();
                    // Items keep server order; an empty content array gives an empty list.
                    for (int i = 0; i < len; i++){
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        DataBean.ContentBean contentBean = new DataBean.ContentBean();
                        contentBean.setType(jsonObject2.getString("type"));
                        contentBean.setValue(jsonObject2.getString("value"));
                        contentBeen.add(contentBean);
                    }
                    dataBean.setContent(contentBeen);
                }
                faqInfoBean.setData(dataBean);
                return faqInfoBean;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public DataBean getData() {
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

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public static class DataBean {

        private List<ContentBean> content;
        private String title;

        public List<ContentBean> getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Each entry keeps type and value as raw strings; how a type is rendered is left to the
         * caller.
         */
        public static class ContentBean {

            private String type;
            private String value;

            public String getType() {
                return type;
            }

            public String getValue() {
                return value;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
