/*
 * Builds Coupon lists from the order response's JSON array. Each coupon starts empty, and its
 * private fields are filled only inside getFromJson. Because the fee is converted there, every
 * caller sees it in order units, not cents.
 */
package com.zenvono.pay.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A coupon offered at checkout, from the "coupons" array of the order response. The server sends
 * its fee in cents (as for CouponsBean); it is kept in the units of the order's "fee", since
 * GamePayActivity subtracts one from the other.
 */
public class Coupon {

    private String id;
    private String name;
    private double fee;

    /**
     * Reads id, name and fee from each element. A missing or mistyped key returns null, never a
     * partial list.
     */
    public static List<Coupon> getFromJson(JSONArray data) {
        try {
            List<Coupon> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.getJSONObject(i);
                Coupon coupon = new Coupon();
                coupon.id = object.getString("id");
                coupon.name = object.getString("name");
                // Dividing by 100 turns cents into order units, e.g. a fee of 250 becomes 2.5.
                coupon.fee = object.getDouble("fee") / 100;
                list.add(coupon);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getFee() {
        return fee;
    }
}
