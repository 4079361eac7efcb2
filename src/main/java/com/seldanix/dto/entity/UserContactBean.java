package com.seldanix.dto.entity;

/**
 * 通讯录联系人
 */
public class UserContactBean {
    public String name;
    public String mobile;
}
