// Stand-in for the velletix credit-data SDK (com.velletix.bigdata), which can't be had here.
package com.velletix.bigdata.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/** Reports whether the storage permission the SDK uses is granted. */
public class PermissionChecker {
    private static final int REQUEST_CODE = 1001;
    private final Activity activity;

    public interface PermissionCallback {
        void onChecked(boolean isAllGranted, int requestCode);
    }

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    public void check(PermissionCallback callback) {
        boolean granted = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        callback.onChecked(granted, REQUEST_CODE);
    }
}
