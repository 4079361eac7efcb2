/*
 * Adds an isFromLogin flag and a productId string to NativeBaseParam's fields.
 */
package com.seldanix.utils.bridge.params;

/**
 * 触发OCR认证
 */
public class NativeParamRongOcr extends NativeBaseParam {
    public boolean isFromLogin;
    public String productId;
}
