/*
 * Models one coupon returned by the server and builds a list of them from a JSON array string.
 * getJsonFromString fills each bean through its setters, turning the integer fee into a double,
 * and the getters then expose the parsed values; being Serializable, a bean can be passed as a
 * whole.
 */
package com.zenvono.pay.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponsBean implements Serializable {

    private String id;
    /**
     * Set from the integer fee divided by 100.0; the floating division keeps the cents, where
     * integer division by 100 would drop them.
     */
    private double fee;
    private String desc;
    /**
     * Read with getInt and stored as received; no unit or conversion is applied to either time.
     */
    private int end_time;
    private String name;
    private int start_time;
    private String use_condition;
    /**
     * Read with getBoolean, which in org.json also accepts the strings "true" and "false".
     */
    private boolean time_out;
    private String method;
    private int type;
    private boolean unlimited_time;
    private String lock_app;

    @Override
    public String toString() {
        return "CouponsBean{" +
                "id='" + id + '\'' +
                ", fee=" + fee +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", unlimited_time=" + unlimited_time +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                ", use_condition='" + use_condition + '\'' +
                ", time_out=" + time_out +
                ", method='" + method + '\'' +
                ", type=" + type +
                ", lock_app='" + lock_app + '\'' +
                '}';
    }

    /**
     * Parses only when code is 1; any other code returns null. A missing or mistyped key in any
     * element also returns null, never a partial list. An empty array yields an empty list.
     */
    public static List<CouponsBean> getJsonFromString(int code, String string) {
        if (code == 1) {
            try {
                // The whole string must be a JSON array; an object or malformed text throws
                // JSONException and falls through to the null return.
                JSONArray jsonArray = new JSONArray(string);
                int length = jsonArray.length();
                List<CouponsBean> couponsBeanList = new ArrayList<>();
                // Elements keep the server's order, so array element i becomes list index i.
                for (int i = 0; i < length; i++) {
                    // getJSONObject throws if an element is not an object, which ends the whole
                    // parse at that element.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    CouponsBean couponsBean = new CouponsBean();
                    couponsBean.setName(jsonObject.getString("name"));
                    couponsBean.setId(jsonObject.getString("id"));
                    couponsBean.setDesc(jsonObject.getString("desc"));
                    couponsBean.setEnd_time(jsonObject.getInt("end_time"));
                    couponsBean.setStart_time(jsonObject.getInt("start_time"));
                    // the server sends the fee in cents
                    couponsBean.setFee(jsonObject.getInt("fee") / 100.0);
                    couponsBean.setTime_out(jsonObject.getBoolean("time_out"));
                    couponsBean.setUnlimited_time(jsonObject.getBoolean("unlimited_time"));
                    // use_condition is filled from the key user_condition; getString turns a
                    // numeric or boolean value into its text instead of failing.
                    couponsBean.setUse_condition(jsonObject.getString("user_condition"));
                    couponsBean.setMethod(jsonObject.getString("method"));
                    couponsBean.setType(jsonObject.getInt("type"));
                    couponsBean.setLock_app(jsonObject.getString("lock_app"));
                    couponsBeanList.add(couponsBean);
                }
                return couponsBeanList;
            } catch (JSONException e) {
                // Only the stack trace is printed; the caller learns of the failure solely from
                // the null result.
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getDesc() {
        return desc;
    }

    public int getEnd_time() {
        return end_time;
    }

    /**
     * Returns the fee in whole units with its cents, e.g. 12.5 for 1250 cents.
     */
    public double getFee() {
        return fee;
    }

    public String getId() {
        return id;
    }

    public String getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }

    public int getStart_time() {
        return start_time;
    }

    public String getUse_condition() {
        return use_condition;
    }

    public boolean isTime_out() {
        return time_out;
    }

    public boolean isUnlimited_time() {
        return unlimited_time;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public void setTime_out(boolean time_out) {
        this.time_out = time_out;
    }

    public void setUnlimited_time(boolean unlimited_time) {
        this.unlimited_time = unlimited_time;
    }

    public void setUse_condition(String use_condition) {
        this.use_condition = use_condition;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLock_app() {
        return lock_app;
    }

    public void setLock_app(String lock_app) {
        this.lock_app = lock_app;
    }
}
