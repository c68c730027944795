/*
 * Keeps the host Application in a static field; get returns null until init has been called.
 */
package com.solrenix.lib.core;

import android.app.Application;

/**
 * The host's Application, set by SolreNixConfig.init.
 */
public class AppGlobal {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application get() {
        return sApplication;
    }
}
