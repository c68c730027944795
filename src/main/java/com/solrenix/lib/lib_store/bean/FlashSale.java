/*
 * Holds one seckill item's fields; strings start empty and numbers start at 0, so an unset item
 * reads as not started (saleState 0), not grabbable (state 0) and not taken (isGet 0).
 */
package com.solrenix.lib.lib_store.bean;

import java.util.ArrayList;

/**
 * One seckill item. state 1 may be grabbed now; saleState 0 not started, 1 on sale, 2 sold out; isGet 1 once taken.
 */
public class FlashSale {
    private String id = "";
    private String title = "";
    /**
     * There is no setter: getPicList returns this list itself, so pictures are added to it in
     * place.
     */
    private ArrayList<String> picList = new ArrayList<>();
    private String time = "";
    private String describe = "";
    private int num = 0;
    private int saleNum = 0;
    private String buttonDes = "";
    private String originalPrice = "";
    /**
     * An int, while ScoreUtil.scoreAddSplit takes a String, so it has to be turned into text
     * before being formatted with commas.
     */
    private int score = 0;
    private int saleState = 0;
    private int isGet = 0;
    /**
     * No rule ties state to saleState; each is set on its own, so for example saleState 1 can sit
     * beside state 0.
     */
    private int state = 0;
    private int countDownTime = 0;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public ArrayList<String> getPicList() { return picList; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getDescribe() { return describe; }
    public void setDescribe(String describe) { this.describe = describe; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public int getSaleNum() { return saleNum; }
    public void setSaleNum(int saleNum) { this.saleNum = saleNum; }
    public String getButtonDes() { return buttonDes; }
    public void setButtonDes(String buttonDes) { this.buttonDes = buttonDes; }
    public String getOriginalPrice() { return originalPrice; }
    public void setOriginalPrice(String originalPrice) { this.originalPrice = originalPrice; }
    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
    public int getSaleState() { return saleState; }
    public void setSaleState(int saleState) { this.saleState = saleState; }
    public int getIsGet() { return isGet; }
    public void setIsGet(int isGet) { this.isGet = isGet; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public int getCountDownTime() { return countDownTime; }
    public void setCountDownTime(int countDownTime) { this.countDownTime = countDownTime; }
}
