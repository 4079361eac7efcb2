package com.seldanix.utils.bridge.params;

/**
 * 信颜评估
 */
public class NativeParamVelletixAssessment extends NativeBaseParam {
}
