package com.seldanix.dtovue;

/**
 * 单个联系人:姓名、手机号
 */
public class VueSingleContactParam extends VuePageParam {
    public String name;
    public String phone;
}
