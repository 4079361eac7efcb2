package com.seldanix.constants;

/**
 * 平台标示
 */
public interface ConstPlatform {
    String PLATFORM_ANDROID = "0";
    String PLATFORM_IOS = "1";
    String PLATFORM_H5 = "2";
}
