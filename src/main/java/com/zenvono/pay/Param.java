/*
 * Holds the key name action_type and four string values naming register, login, recharge and
 * purchase actions.
 */
package com.zenvono.pay;

public class Param {
    public static final String ACTION_TYPE = "action_type";
    public final static String TYPE_REGISTER = "register";
    public final static String TYPE_LOGIN = "login";
    public final static String TYPE_RECHARGE = "recharge";
    public final static String TYPE_PURCHASE = "purchase";
}
