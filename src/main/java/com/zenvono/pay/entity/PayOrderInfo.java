/*
 * Holds one payment order built from a server JSON object. parse is the only code that fills it
 * from JSON. It treats every key as optional and copies each present value into its field through
 * the matching setter; the getters and setters otherwise just expose the fields. Fields whose keys
 * are absent keep Java defaults: null for the strings, 0 for id, fee and vip, and false for iap.
 */
package com.zenvono.pay.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderInfo {
    private String balance;
    private boolean iap;
    /**
     * Read with getDouble, so a fee such as 12.5 keeps its fraction and integer JSON numbers are
     * widened to double.
     */
    private double fee;
    private int id;
    private String order_desc;
    private String order_id;
    private String order_name;
    private String packageX;
    private String product_desc;
    private String product_id;
    private String product_name;
    private int vip;
    private String _token;

    /**
     * Returns null when data is null, or when a present key holds a value org.json cannot read as
     * the requested type; in that case the partly filled object is discarded. An empty object {}
     * gives a non-null instance with every field at its default. Example: for
     * {"order_id":"A1","fee":"x"}, order_id is set, then getDouble throws on "x", so the result is
     * null.
     */
    public static PayOrderInfo parse(JSONObject data) {
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        if (data != null) {
            try {
                // Each has() guard makes its key optional; without it a missing key would throw
                // JSONException and the whole parse would return null.
                if (data.has("order_id")) {
                    payOrderInfo.setOrder_id(data.getString("order_id"));
                }
                if (data.has("id")) {
                    payOrderInfo.setId(data.getInt("id"));
                }
                if (data.has("fee")) {
                    payOrderInfo.setFee(data.getDouble("fee"));
                }
                if (data.has("vip")) {
                    payOrderInfo.setVip(data.getInt("vip"));
                }
                if (data.has("balance")) {
                    payOrderInfo.setBalance(data.getString("balance"));
                }
                if (data.has("iap")) {
                    payOrderInfo.setIap(data.getBoolean("iap"));
                }
                // The JSON key is "package", but the value is kept in packageX.
                if (data.has("package")) {
                    payOrderInfo.setPackageX(data.getString("package"));
                }
                if (data.has("product_id")) {
                    payOrderInfo.setProduct_id(data.getString("product_id"));
                }
                if (data.has("order_name")) {
                    payOrderInfo.setOrder_name(data.getString("order_name"));
                }
                if (data.has("order_desc")) {
                    payOrderInfo.setOrder_desc(data.getString("order_desc"));
                }
                if (data.has("product_name")) {
                    payOrderInfo.setProduct_name(data.getString("product_name"));
                }
                if (data.has("product_desc")) {
                    payOrderInfo.setProduct_desc(data.getString("product_desc"));
                }
                if (data.has("_token")) {
                    payOrderInfo.set_token(data.getString("_token"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return payOrderInfo;
        }
        return null;
    }

    public String getBalance() {
        return balance;
    }

    public double getFee() {
        return fee;
    }

    public int getId() {
        return id;
    }

    public String getOrder_desc() {
        return order_desc;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_name() {
        return order_name;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public int getVip() {
        return vip;
    }

    public String get_token() {
        return _token;
    }

    public boolean isIap() {
        return iap;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setIap(boolean iap) {
        this.iap = iap;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder_desc(String order_desc) {
        this.order_desc = order_desc;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void set_token(String _token) {
        this._token = _token;
    }
}
