/*
 * Stand-in for the Megvii liveness licence, which can't be had here. The licence server always
 * refuses, so no licence is ever cached: checkCachedLicense() is never positive.
 */
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class LivenessLicenseManager implements ILicenseManager {
    public LivenessLicenseManager(Context context) {
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
