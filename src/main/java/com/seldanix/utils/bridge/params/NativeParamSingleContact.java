package com.seldanix.utils.bridge.params;

/**
 * 获取单个联系人
 */
public class NativeParamSingleContact extends NativeBaseParam {
}
