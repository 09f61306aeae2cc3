package com.zenvono.pay.entity;

/**
 * Plain holder with public fields; nothing here parses or checks them.
 */
public class Role {
    public String zoneId; //区服id
    public String zoneName; //区服名称
    public int vipLevel; //vip等级
    public int newLevel; //等级
    public String warPower; //战斗力
    public String roleId; //角色id
    public String roleName; //角色名
    public String roleFaction; //角色帮派
}
