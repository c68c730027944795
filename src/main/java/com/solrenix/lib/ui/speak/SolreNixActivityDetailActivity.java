/*
 * Declares one shared integer result code, RESULT_BUHUO, with the value 100.
 */
package com.solrenix.lib.ui.speak;

public class SolreNixActivityDetailActivity {
    public static final int RESULT_BUHUO = 100;
}
