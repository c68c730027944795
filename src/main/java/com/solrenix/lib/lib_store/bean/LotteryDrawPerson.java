/*
 * Name, province and city each start as an empty string, so a participant with a missing field
 * reads "" rather than null.
 */
package com.solrenix.lib.lib_store.bean;

/**
 * One participant of a running lottery.
 */
public class LotteryDrawPerson {
    private String name = "";
    private String province = "";
    private String city = "";

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
}
