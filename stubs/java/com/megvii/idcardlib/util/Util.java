/*
 * Stand-in for the Megvii ID-card SDK's utilities, which can't be had here.
 */
package com.megvii.idcardlib.util;

import android.content.Context;
import android.widget.Toast;

public class Util {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
