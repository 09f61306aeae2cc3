/*
 * Holds the string keys for order parameters. PAYMENT_ID and ORDER_ID have the same value, so both
 * name one entry.
 */
package com.zenvono.pay.base;

public class AFParamKeys {
    public static final String NOTIFY_URL = "notify_url";
    public static final String PAYMENT_ID = "order_id";
    public static final String PRODUCT_ID = "product_id";
    public static final String PAY_AMOUNT = "pay_amount";
    public static final String GOODS_NAME = "goods_name";
    public static final String GOODS_DESC = "goods_desc";
    public static final String CP_ORDER_ID = "cp_order_id";
    public static final String ORDER_ID = "order_id";


}
