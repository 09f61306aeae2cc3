/*
 * Parses a floating pack list response: a top-level code and msg, and under data a token plus a
 * list of items with ids, status, title, content, push times and send_gift_code. All fields are
 * public and set directly. getInstanceWithJson returns the bean only when code is 1 and every
 * required key parses; otherwise it returns null.
 */
package com.zenvono.pay.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatPackBean {
    public int code;
    public DataBean data;
    public Object msg;
    public String uri;

    public static FloatPackBean getInstanceWithJson(String string){
        try {
            JSONObject jsonObject = new JSONObject(string);
            int code = jsonObject.getInt("code");
            FloatPackBean floatPackBean = new FloatPackBean();
            floatPackBean.code = code;
            floatPackBean.msg = jsonObject.getString("msg");
            // data is fetched before the code check, so when code is 1 a response without a data
            // object throws here and ends in null.
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            if(code == 1){
                if(jsonObject1 != null){
                    DataBean dataBean = new DataBean();
                    JSONArray jsonArray = jsonObject1.getJSONArray("list");
                    // _token is read before the loop, so a missing token fails the parse even when
                    // the list is empty.
                    String token = jsonObject1.getString("_token");
                    int len = jsonArray.length();
                    List<DataBean.ListBean> listBeen = new ArrayList<>();
                    // Items keep server order; a missing or mistyped key in any item discards the
                    // whole result, not just that item.
                    for (int i = 0; i < len; i++){
                        DataBean.ListBean listBean = new DataBean.ListBean();
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        listBean.title_id = jsonObject2.getInt("title_id");
                        listBean.status = jsonObject2.getInt("status");
                        listBean.title_name = jsonObject2.getString("title_name");
                        listBean.content = jsonObject2.getString("content");
                        listBean.push_start_time = jsonObject2.getString("push_start_time");
                        listBean.push_time = jsonObject2.getString("push_time");
                        listBean.send_gift_code = jsonObject2.getInt("send_gift_code");
                        listBeen.add(listBean);
                    }
                    dataBean._token = token;
                    dataBean.list = listBeen;
                    floatPackBean.data = dataBean;
                }
                return floatPackBean;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class DataBean {

        public List<ListBean> list;
        public String _token;

        public static class ListBean {

            public int title_id;
            public int status;
            public String title_name;
            public String content;
            public String push_start_time;
            public String push_time;
            public int send_gift_code;
        }
    }
}
