/*
 * Holds one notice title; getTitle returns null until the field has been filled.
 */
package com.solrenix.lib.lib_enterprise;

/**
 * 会员专区的一条通知（zqindex 的 notice）
 */
public class MemberNotice {

    private String title;

    public String getTitle() {
        return title;
    }
}
