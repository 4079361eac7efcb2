/*
 * Stand-in for the Megvii ID-card-quality licence, which can't be had here. The licence server always
 * refuses, so no licence is ever cached: checkCachedLicense() is never positive.
 */
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class IDCardQualityLicenseManager implements ILicenseManager {
    public IDCardQualityLicenseManager(Context context) {
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
