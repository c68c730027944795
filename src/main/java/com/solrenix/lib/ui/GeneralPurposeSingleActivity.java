package com.solrenix.lib.ui;

/**
 * Holds no members and extends no class, so it is not an Android activity.
 */
public class GeneralPurposeSingleActivity {
}
