package com.seldanix.constants;

import com.seldanix.utils.CommonUtils;

public class ConstNative {
    /**
     * H5模块首页
     */
    public static String getHybridHomeUrl() {
        String appName = CommonUtils.getAppName();
        String testUrl = LydDebugHost.HOST_H5_URL + "/saas/index.html?appId=%s&platform=%s&appName=%s";
        String prodUrl = LydOfficeHost.HOST_H5_URL + "/saas/index.html?appId=%s&platform=%s&appName=%s";
        return String.format(LydConstants.IS_DEBUG_MODE ? testUrl : prodUrl,
                "com.zdbt", ConstPlatform.PLATFORM_ANDROID, appName);
    }
}
