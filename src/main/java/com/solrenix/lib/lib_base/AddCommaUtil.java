/*
 * Formats numeric strings with thousands separators. It either regroups the characters of a
 * whole-number string, or uses DecimalFormat with a fraction length taken from the input.
 */
package com.solrenix.lib.lib_base;

import java.text.DecimalFormat;

/**
 * 数字字符串添加千位分隔符
 */
public class AddCommaUtil {


    public static String addComma(String total) {
        // Groups digits from the right by reversing: "1234567" becomes "7654321", is cut into
        // "765,432,1", and is reversed to "1,234,567". Strings of three or fewer characters are
        // returned unchanged, and null throws.
        if (total.length() > 3) {
            String reverse = new StringBuilder(total).reverse().toString();
            String resulution = "";
            for (int i = 0; i < reverse.length(); i++) {
                if (i * 3 + 3 > reverse.length()) {
                    resulution += reverse.substring(i * 3, reverse.length());
                    break;
                }
                resulution += reverse.substring(i * 3, i * 3 + 3) + ",";
            }

            if (resulution.endsWith(",")) {
                resulution = resulution.substring(0, resulution.length() - 1);
            }
            total = new StringBuilder(resulution).reverse().toString();
        }
        return total;
    }

    public static String addCommaWithDot(String amount) {
        DecimalFormat sb = null;
        //小数点位数
        if (amount.indexOf(".") > 0) {
            // Counts the digits after the first dot. "1234.5" gives 1 and prints "1,234.5"; three
            // or more digits keep two places, so "1234.567" prints "1,234.57".
            int len = amount.length() - amount.indexOf(".") - 1;
            if (len == 0) {
                sb = new DecimalFormat("###,##0.");
            } else if (len == 1) {
                sb = new DecimalFormat("###,##0.0");
            } else {
                sb = new DecimalFormat("###,##0.00");
            }
        } else {
            sb = new DecimalFormat("###,##0");
        }

        // Input that cannot be parsed is formatted as zero.
        double bd = 0;
        try {
            bd = Double.parseDouble(amount);
        } catch (Exception e) {

        }
        return sb.format(bd);
    }
}
