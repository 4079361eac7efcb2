/*
 * Stand-in for the Megvii liveness SDK's preference store, which can't be had here.
 */
package com.megvii.livenesslib.util;

import android.content.Context;

public class SharedUtil {
    public SharedUtil(Context context) {
    }
}
