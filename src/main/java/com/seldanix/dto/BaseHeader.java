/*
 * Base request header that carries the token and sign strings as public fields.
 */
package com.seldanix.dto;

/**
 * 请求：header，基类
 */
public class BaseHeader {
    public String token;
    public String sign;
}
