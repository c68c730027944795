package com.solrenix.lib.lib_store.bean;

/**
 * One winner of an ended lottery: avatar (pic), name, masked phone and lottery code.
 */
public class LotteryDrawWinner {
    private String name = "";
    private String phone = "";
    private String code = "";
    private String pic = "";

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
}
