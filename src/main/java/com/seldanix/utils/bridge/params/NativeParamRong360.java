/*
 * Adds one public url field to the fields it inherits from NativeBaseParam.
 */
package com.seldanix.utils.bridge.params;

/**
 * 触发融360运营商授权
 */
public class NativeParamRong360 extends NativeBaseParam {
    public String url;
}
