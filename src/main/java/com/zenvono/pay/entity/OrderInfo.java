/*
 * A Parcelable carrier of the order fields between pay screens. The Parcel constructor reads the
 * six strings in exactly the order writeToParcel writes them. Adding a field therefore means
 * adding it at the same position in both, or every later field shifts. Getters and setters give
 * plain access, and toString prints all six fields.
 */
package com.zenvono.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The game's order as it travels through the pay screens (Intent extra "orderInfo"). orderId is
 * the game's own order id; generateOrderId is the id the SDK side gives the order.
 */
public class OrderInfo implements Parcelable {

    private String orderId;
    private String productId;
    private String payAmount;
    private String goodsName;
    private String goodsDesc;
    private String generateOrderId;

    /**
     * An empty order for callers that fill it in through the setters.
     */
    public OrderInfo() {
    }

    /**
     * Used by RechargeActivity, which builds its own order id (AppUtil.createOrderId).
     */
    public OrderInfo(String generateOrderId, String payAmount, String goodsDesc, String goodsName) {
        // orderId and productId stay null. The arguments arrive description before name, the
        // reverse of the field order.
        this.generateOrderId = generateOrderId;
        this.payAmount = payAmount;
        this.goodsDesc = goodsDesc;
        this.goodsName = goodsName;
    }

    /**
     * readString returns null for a string written as null, so unset fields stay null after the
     * trip.
     */
    protected OrderInfo(Parcel in) {
        orderId = in.readString();
        productId = in.readString();
        payAmount = in.readString();
        goodsName = in.readString();
        goodsDesc = in.readString();
        generateOrderId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(productId);
        dest.writeString(payAmount);
        dest.writeString(goodsName);
        dest.writeString(goodsDesc);
        dest.writeString(generateOrderId);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android rebuilds the object through this static field, looked up by its name; newArray only
     * allocates an array.
     */
    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getGenerateOrderId() {
        return generateOrderId;
    }

    public void setGenerateOrderId(String generateOrderId) {
        this.generateOrderId = generateOrderId;
    }

    @Override
    public String toString() {
        // Prints all six fields with quotes, e.g. OrderInfo{orderId='a1', productId='null', ...}
        // for an unset product.
        return "OrderInfo{" +
                "orderId='" + orderId + '\'' +
                ", productId='" + productId + '\'' +
                ", payAmount='" + payAmount + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", goodsDesc='" + goodsDesc + '\'' +
                ", generateOrderId='" + generateOrderId + '\'' +
                '}';
    }
}
