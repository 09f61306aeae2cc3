/*
 * Holds one payment option as a type string, an api string and an integer pay_type, all given to
 * the constructor and replaceable afterwards through the setters.
 */
package com.zenvono.pay.entity;

public class PayMethod {
    private String type;
    private String api;
    private int pay_type;

    public PayMethod(String type,String api,int payType){
        this.type = type;
        this.api = api;
        pay_type = payType;
    }

    public String getApi() {
        return api;
    }

    public int getPay_type() {
        return pay_type;
    }

    public String getType() {
        return type;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
