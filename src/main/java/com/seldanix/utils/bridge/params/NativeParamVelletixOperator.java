/*
 * Adds six string values, from apiUser to phone, to NativeBaseParam's fields;
 * NativeParamVelletixTaobaoAuth inherits them unchanged.
 */
package com.seldanix.utils.bridge.params;

/**
 * 触发信颜运营商验证
 */
public class NativeParamVelletixOperator extends NativeBaseParam {
    public String apiUser;
    public String apiKey;
    public String taskId;
    public String userName;
    public String idNumber;
    public String phone;
}
