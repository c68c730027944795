package com.solrenix.lib.lib_store.bean;

/**
 * One prize record as the server sends it (read by Gson); is_score 1 marks a credit exchange, which has a parcel.
 */
public class WinningRecord {
    public String title;
    public String time;
    public String prize;
    public String type_name;
    public int is_score;
    public String express_number;
    public String express_code;
}
