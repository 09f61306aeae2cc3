/*
 * Holds one notice (title, content, url, id, type, show count and an optional button text and
 * link) and builds it from a JSON object with dataFormat. The required keys are read first and any
 * missing one makes dataFormat return null; the two button keys are read only when present,
 * otherwise those fields stay null.
 */
package com.zenvono.pay.entity;

import org.json.JSONObject;

public class Notice {
    public String title;
    public String content;
    public int show_times;
    public String url;
    /**
     * Filled from the JSON key id, and aType below from the key type, so these field names differ
     * from the JSON.
     */
    public int _id;

    public int aType;

    public static Notice dataFormat(JSONObject object) {
        try {
            Notice notice = new Notice();
            notice.setTitle(object.getString("title"));
            notice.setUrl(object.getString("url"));
            notice.set_id(object.getInt("id"));
            notice.setaType(object.getInt("type"));
            notice.setContent(object.getString("content"));
            notice.setShow_times(object.getInt("show_times"));
            // has() guards the optional keys, so a notice without a button still parses.
            if(object.has("button_content")) {
                notice.setButtonContent(object.getString("button_content"));
            }
            if(object.has("button_url")) {
                notice.setButtonUrl(object.getString("button_url"));
            }
            return notice;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getButtonContent() {
        return buttonContent;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public String buttonContent;
    public String buttonUrl;

    public String getContent() {
        return content;
    }

    public int getShow_times() {
        return show_times;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int get_id() {
        return _id;
    }

    public int getaType() {
        return aType;
    }

    public void setButtonContent(String buttonContent) {
        this.buttonContent = buttonContent;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setShow_times(int show_times) {
        this.show_times = show_times;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public void setaType(int aType) {
        this.aType = aType;
    }
}
