/*
 * Stand-in for the Megvii licence SDK, which can't be had here: a licence that a Manager takes
 * from the licence server. The licence server's stand-in always refuses.
 */
package com.megvii.licensemanager;

public interface ILicenseManager {
    long checkCachedLicense();
}
