package com.seldanix.dto.request;

import com.seldanix.dto.request.body.AuthQueryRequestBody;

/**
 *授权查询
 */
public class AuthQueryRequest extends BaseRequest<AuthQueryRequestBody> {
}
