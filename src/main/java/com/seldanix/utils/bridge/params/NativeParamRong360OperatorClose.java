package com.seldanix.utils.bridge.params;

/**
 * 关闭融360运营商页面
 */
public class NativeParamRong360OperatorClose extends NativeBaseParam {
}
