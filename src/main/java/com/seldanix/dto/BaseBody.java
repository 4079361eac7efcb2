package com.seldanix.dto;

import java.io.Serializable;

/**
 * 请求,body,基类
 */
public class BaseBody implements Serializable{
}
