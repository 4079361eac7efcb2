/*
 * Debug-only logging helpers that print or log under a fixed tag, and do nothing when debug mode
 * is off.
 */
package com.seldanix.utils;

import android.util.Log;

import com.seldanix.constants.LydConstants;

public class LogUtil {
	/**
	 * Copied once at class load and not final, so later changes to either value affect logging.
	 */
	static boolean IS_DEBUG = LydConstants.IS_DEBUG_MODE;
	static String TAG = "LogUtil";
	public final static void println(String message) {
		if(!IS_DEBUG) return;
		System.out.println(message);
	}
	
	public final static void d(String message) {
		if(!IS_DEBUG) return;
		Log.d(TAG, message);
	}

	public final static void e(String message)
	{
		if(!IS_DEBUG) return;
		Log.e(TAG, message);
	}
}
