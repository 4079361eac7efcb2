package com.seldanix.constants;

import com.seldanix.BuildConfig;

public class LydConstants {
    public static final boolean IS_DEBUG_MODE = BuildConfig.IS_DEBUG_MODE;
    public static final String HOST = LydConstants.IS_DEBUG_MODE ? LydDebugHost.HOST : LydOfficeHost.HOST;

    //新颜淘宝认证回调地址
    public static final String XY_DATA_NOTIFY_URL = "http://notify-host.example/merchantServer/taobaoVelletixCallback";

    public static final String XY_REPORT_NOTIFY_URL = "http://notify-host.example/merchantServer/taobaoVelletixCallback";


}
