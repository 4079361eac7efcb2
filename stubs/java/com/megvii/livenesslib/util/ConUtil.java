/*
 * Stand-in for the Megvii liveness SDK's utilities, which can't be had here.
 */
package com.megvii.livenesslib.util;

import android.content.Context;
import android.widget.Toast;

import java.util.UUID;

public class ConUtil {
    public static String getUUIDString(Context context) {
        return UUID.randomUUID().toString();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
