package com.solrenix.lib.lib_store.ui;

import java.util.List;

/**
 * The seven-day sign page (start.php shopSignPage): today's place in the cycle (current_day, 1-7),
 * whether today is signed (sign "0"/"1"), the run of signed days (serial), the make-ups used
 * (replenish_day) and each day's state.
 */
public class StoreSignData {
    private String sign;
    private String serial;
    private String current_day;
    private String replenish_day;
    private List<SevenStatus> seven_status;

    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getSerial() { return serial; }
    public void setSerial(String serial) { this.serial = serial; }
    public String getCurrent_day() { return current_day; }
    public String getReplenish_day() { return replenish_day; }
    public void setReplenish_day(String replenish_day) { this.replenish_day = replenish_day; }
    public List<SevenStatus> getSeven_status() { return seven_status; }
    public void setSeven_status(List<SevenStatus> seven_status) { this.seven_status = seven_status; }

    public static class SevenStatus {
        private String sign_date;
        private String sign_status;

        public String getSign_date() { return sign_date; }
        public String getSign_status() { return sign_status; }
        public void setSign_status(String sign_status) { this.sign_status = sign_status; }
    }
}
