package com.seldanix.utils.bridge.params;

/**
 * 触发信颜淘宝授权(与运营商相同的启动参数)
 */
public class NativeParamVelletixTaobaoAuth extends NativeParamVelletixOperator {
}
