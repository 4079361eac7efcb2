/*
 * Enum that pairs status codes with messages. AUTH_NOVALID and AUTH_NOFINISH both use "0", and
 * AUTH_VALID and AUTH_FINISH both use "1", so a lookup by code alone cannot tell these pairs
 * apart.
 */
package com.seldanix.dto.entity;

public enum AuthQueryResponseStatus {

    AUTH_NOVALID("0", "认证的状态无效"),
    AUTH_VALID("1", "认证的状态有效"),

    AUTH_NOFINISH("0", "未认证"),
    AUTH_FINISH("1", "已认证"),

    ;
    private String code;
    private String msg;

    AuthQueryResponseStatus(String code, String msg) {
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }
}
