/*
 * Parses the message list payload into Msg objects and keeps each one's read state in memory.
 * newInstanceWithJson takes the response code and the data string separately and checks both
 * before parsing, and an is_read of 1 becomes true. setRead changes only this object's flag.
 */
package com.zenvono.pay.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message of the message centre. type 1 opens url in a web page, type 2 shows content as
 * HTML.
 */
public class Msg {

    private String id;
    private int type;
    private String title;
    private String summary;
    private String content;
    private String img;
    private String url;
    private boolean read;

    /**
     * Parses only when code is 1 and data is a non-empty JSON array string (the "data" of the
     * msa/v4/messages response); otherwise it returns null. One bad element returns null.
     */
    public static List<Msg> newInstanceWithJson(int code, String data) {
        try {
            if (code == 1 && !TextUtils.isEmpty(data)) {
                // new JSONArray throws on anything but an array string, an object string for
                // example, and that also ends in null.
                JSONArray array = new JSONArray(data);
                List<Msg> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Msg msg = new Msg();
                    msg.id = object.getString("id");
                    // getInt accepts a number or a numeric string; type must be present even for
                    // messages that use only url or only content.
                    msg.type = object.getInt("type");
                    msg.title = object.getString("title");
                    msg.summary = object.getString("summary");
                    msg.content = object.getString("content");
                    msg.img = object.getString("img");
                    // getString fails on a missing key, so every message must carry id, title,
                    // summary, content, img and url, even if some are empty.
                    msg.url = object.getString("url");
                    // Any is_read other than 1, such as 0 or 2, counts as unread.
                    msg.read = object.getInt("is_read") == 1;
                    list.add(msg);
                }
                return list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
