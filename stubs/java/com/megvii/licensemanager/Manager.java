/*
 * Stand-in for the Megvii licence SDK's manager, which can't be had here. It stands for a licence
 * server that always refuses: no licence is ever taken, so checkCachedLicense() stays 0.
 */
package com.megvii.licensemanager;

import android.content.Context;

public class Manager {
    private ILicenseManager licenseManager;

    public Manager(Context context) {
    }

    public void registerLicenseManager(ILicenseManager licenseManager) {
        this.licenseManager = licenseManager;
    }

    /** The licence server refuses every request. */
    public String takeLicenseFromNetwork(String uuid) {
        return null;
    }

    public String getContext(String uuid) {
        return "uuid=" + uuid + ";licensed=" + (licenseManager != null && licenseManager.checkCachedLicense() > 0);
    }
}
