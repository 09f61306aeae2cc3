/*
 * Holds one gift entry as GiftInfo parses it, with server values such as total and num kept as
 * strings and the yes/no flags turned into booleans.
 */
package com.zenvono.pay.entity;

public class Gift {
    public String id;
    public String name;
    public String gift;
    public String content;
    public String publish_time;
    public String fail_time;
    public String total;
    public String num;
    public String code;
    /**
     * GiftInfo sets these flags from integer fields, true only for the value 1; isRealName and
     * is_bind_email stay false when their keys are absent.
     */
    public boolean isGet;
    public boolean isBindPhone;
    public boolean isGetByAF;
    public boolean isRealName;
    public boolean is_bind_email;

    @Override
    public String toString() {
        // Lists every field except is_bind_email.
        return "Gift{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", gift='" + gift + '\'' +
                ", content='" + content + '\'' +
                ", publish_time='" + publish_time + '\'' +
                ", fail_time='" + fail_time + '\'' +
                ", total='" + total + '\'' +
                ", num='" + num + '\'' +
                ", code='" + code + '\'' +
                ", isGet=" + isGet +
                ", isBindPhone=" + isBindPhone +
                ", isGetByAF=" + isGetByAF +
                ", isRealName=" + isRealName +
                '}';
    }
}
