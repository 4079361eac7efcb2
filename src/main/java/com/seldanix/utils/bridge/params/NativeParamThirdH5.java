/*
 * Adds a page url and a title to NativeBaseParam's fields.
 */
package com.seldanix.utils.bridge.params;

/**
 * 触发第三方H5页面
 */
public class NativeParamThirdH5 extends NativeBaseParam {
    public String url;
    public String title;
}
