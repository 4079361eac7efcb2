package com.seldanix.utils.bridge.params;

/**
 * 上传通讯录
 */
public class NativeParamUploadPhoneBook extends NativeBaseParam {
}
