/*
 * One live broadcast entry, holding only fields and their setters. The field names follow the
 * entry keys, including the underscored admin_id, chat_id and contract_id.
 */
package com.solrenix.lib.lib_enterprise;

/**
 * 直播列表中的一场直播（zqindex 的 live_list）
 */
public class LiveBroadcast {

    private String id;
    private String admin_id;
    private String pic;
    private String title;
    private String state;
    private String url;
    private String chat_id;
    /**
     * Kept as ints, unlike the String haveTreasureBox flag, so whatever fills them must supply
     * numbers.
     */
    private int treasureBoxTime;
    private int treasureBoxScore;
    private String date;
    private String haveTreasureBox;
    private String liveType;
    /**
     * An int, while the similar haveTreasureBox is a String.
     */
    private int haveGift;
    private String contract_id;

    public void setId(String id) {
        this.id = id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public void setTreasureBoxTime(int treasureBoxTime) {
        this.treasureBoxTime = treasureBoxTime;
    }

    public void setTreasureBoxScore(int treasureBoxScore) {
        this.treasureBoxScore = treasureBoxScore;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHaveTreasureBox(String haveTreasureBox) {
        this.haveTreasureBox = haveTreasureBox;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public void setHaveGift(int haveGift) {
        this.haveGift = haveGift;
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }
}
