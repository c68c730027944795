/*
 * Holds a cash amount and a spent score as strings, each defaulting to "0" so an unset value reads
 * as zero, not null.
 */
package com.solrenix.lib.lib_store.bean;

public class ExchangeMoney {

    private String cash = "0";
    private String expendScore = "0";

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getExpendScore() {
        return expendScore;
    }

    public void setExpendScore(String expendScore) {
        this.expendScore = expendScore;
    }

}
