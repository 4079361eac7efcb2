/*
 * Generic request wrapper whose public body field holds any BaseBody subtype.
 */
package com.seldanix.dto.request;

import com.seldanix.dto.BaseBody;

/**
 *请求，基类
 */
public class BaseRequest <T extends BaseBody> {
    public T body;
}
