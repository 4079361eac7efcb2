// Stand-in for the velletix credit-data SDK (com.velletix.bigdata), which can't be had here.
package com.velletix.bigdata.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "Velletix";

    public static void log(String msg) { Log.i(TAG, String.valueOf(msg)); }
    public static void logDebug(String msg) { Log.d(TAG, String.valueOf(msg)); }
    public static void logTagged(String tag, String msg) { Log.i(TAG, tag + ": " + msg); }
    public static void logError(Throwable e) { Log.e(TAG, String.valueOf(e), e); }
}
