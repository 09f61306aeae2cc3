/*
 * Turns a JSON array of order records into a list of CpProductInfo beans holding order id, product
 * id, subject and creation time. getFromJson returns null for a null array or for any failure
 * while parsing, and an empty list for an empty array.
 */
package com.zenvono.pay.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CpProductInfo {

    private String order_id;
    /**
     * Read with getLong, so values beyond int range are kept.
     */
    private long createTime;
    private String cp_product_id;
    private String subject;

    @Override
    public String toString() {
        return "CpProductInfo{" +
                "order_id='" + order_id + '\'' +
                ", createTime=" + createTime +
                ", cp_product_id='" + cp_product_id + '\'' +
                ", subject='" + subject + '\'' +
                '}';
    }

    public static List<CpProductInfo> getFromJson(JSONArray data) {
        if (data != null) {
            try {
                List<CpProductInfo> list = new ArrayList<>();
                int len = data.length();
                // A missing key or non-object element throws; the partly built list is dropped and
                // null is returned instead.
                for (int i = 0; i < len; i++) {
                    JSONObject object = data.getJSONObject(i);
                    CpProductInfo productInfo = new CpProductInfo();
                    productInfo.setOrder_id(object.getString("order_id"));
                    productInfo.setCp_product_id(object.getString("cp_product_id"));
                    productInfo.setSubject(object.getString("subject"));
                    productInfo.setCreateTime(object.getLong("createTime"));
                    list.add(productInfo);
                }
                return list;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getCp_product_id() {
        return cp_product_id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setCp_product_id(String cp_product_id) {
        this.cp_product_id = cp_product_id;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
