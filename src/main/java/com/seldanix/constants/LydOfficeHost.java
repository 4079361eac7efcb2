package com.seldanix.constants;

import com.seldanix.BuildConfig;

public class LydOfficeHost {

    public static final String HOST = BuildConfig.IS_HOST_OFFICE_V1 ? LydOfficeHostV1.HOST : LydOfficeHostV2.HOST;
    public static final String HOST_H5_URL = BuildConfig.IS_HOST_OFFICE_V1 ? LydOfficeHostV1.HOST_H5_URL: LydOfficeHostV2.HOST_H5_URL;
}
