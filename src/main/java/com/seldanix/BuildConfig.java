package com.seldanix;

/**
 * 构建配置(无Gradle,手写)
 */
public final class BuildConfig {
    public static final boolean IS_DEBUG_MODE = false;
    public static final boolean IS_HOST_OFFICE_V1 = false;
}
