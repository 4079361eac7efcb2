package com.seldanix.utils.bridge.params;

/**
 * 请求地理位置
 */
public class NativeParamGeoLocation extends NativeBaseParam {
}
