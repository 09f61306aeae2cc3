/*
 * Represents one payment history entry read from a JSON object. Its six fields are exposed both as
 * public fields and through getters and setters, and toString prints all of them.
 */
package com.zenvono.pay.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRecord {
    public String payId;
    public String payFee;
    public String payTitle;
    public String payType;
    public long payTime;
    public String payStatus;

    /**
     * All six keys are required: a missing key or a mistyped value throws JSONException, which is
     * printed and makes the result null. json must not be null, since only JSONException is
     * caught. Several JSON keys differ from the field names: order_id goes to payId, subject to
     * payTitle, otype to payType and createTime to payTime.
     */
    public static PayRecord initWithJson(JSONObject json) {
        try {
            PayRecord record = new PayRecord();
            record.setPayId(json.getString("order_id"));
            record.setPayFee(json.getString("fee"));
            record.setPayTitle(json.getString("subject"));
            // otype is read as an int and turned into its decimal text, so 3 becomes "3"; a
            // non-numeric otype fails the whole parse.
            record.setPayType(json.getInt("otype") + "");
            record.setPayTime(json.getLong("createTime"));
            record.setPayStatus(json.getString("status"));
            return record;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getPayFee() {
        return payFee;
    }

    public String getPayId() {
        return payId;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public long getPayTime() {
        return payTime;
    }

    public String getPayTitle() {
        return payTitle;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public void setPayTitle(String payTitle) {
        this.payTitle = payTitle;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    @Override
    public String toString() {
        return "PayRecord{" +
                "payId='" + payId + '\'' +
                ", payFee='" + payFee + '\'' +
                ", payTitle='" + payTitle + '\'' +
                ", payType='" + payType + '\'' +
                ", payTime=" + payTime +
                ", payStatus='" + payStatus + '\'' +
                '}';
    }
}
