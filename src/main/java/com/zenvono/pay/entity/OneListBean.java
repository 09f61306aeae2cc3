/*
 * Parses a directory list response: code and msg at the top and, under data, an array of entries
 * each with a numeric directory_id and a directory_name. getInstanceWithJson returns a bean only
 * when code is 1; for any other code, or when any required key is missing or mistyped, it returns
 * null. uri is never set by the parser.
 */
package com.zenvono.pay.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneListBean {

    private int code;
    private Object msg;
    private String uri;
    private List<DataBean> data;

    public static OneListBean getInstanceWithJson(String string){
        try {
            JSONObject jsonObject = new JSONObject(string);
            int code = jsonObject.getInt("code");
            OneListBean oneListBean = new OneListBean();
            oneListBean.setCode(code);
            // msg is read before the code check, so a missing msg yields null even for an
            // otherwise valid list.
            oneListBean.setMsg(jsonObject.getString("msg"));
            if (code == 1){
                // An absent or non-array data value throws JSONException, and the method returns
                // null.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if(jsonArray != null){
                    int len = jsonArray.length();
                    List<DataBean> dataBeen = new ArrayList<>();
                    // Entries keep server order; an empty array gives an empty data list, not
                    // null.
                    for (int i = 0; i < len; i++){
                        DataBean dataBean = new DataBean();
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        // directory_id must be readable as an int; a missing id or name in any
                        // entry aborts the whole parse.
                        dataBean.setDirectory_id(jsonObject2.getInt("directory_id"));
                        dataBean.setDirectory_name(jsonObject2.getString("directory_name"));
                        dataBeen.add(dataBean);
                    }
                    oneListBean.setData(dataBeen);
                }
                return oneListBean;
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

        private int directory_id;
        private String directory_name;

        public int getDirectory_id() {
            return directory_id;
        }

        public String getDirectory_name() {
            return directory_name;
        }

        public void setDirectory_id(int directory_id) {
            this.directory_id = directory_id;
        }

        public void setDirectory_name(String directory_name) {
            this.directory_name = directory_name;
        }
    }
}
