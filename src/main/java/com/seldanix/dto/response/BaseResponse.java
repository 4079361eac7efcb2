/*
 * Generic response envelope holding a code and message next to a result whose type must extend
 * BaseBody.
 */
package com.seldanix.dto.response;

import com.seldanix.dto.BaseBody;

public class BaseResponse<T extends BaseBody> {

    public String respCode;
    public String respMsg;
    public T result;
}
