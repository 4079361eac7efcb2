/*
 * Adds one public url field to the fields it inherits from NativeBaseParam.
 */
package com.seldanix.utils.bridge.params;

/**
 * 加载保险pdf
 */
public class NativeParamInsurancePDF extends NativeBaseParam {
    public String url;
}
