package com.solrenix.lib.ui;

/**
 * Plain class holding only the CAT constant; it extends nothing.
 */
public class NotificationActivity {
    public static final String CAT = "";
}
