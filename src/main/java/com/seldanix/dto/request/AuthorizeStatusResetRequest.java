package com.seldanix.dto.request;

import com.seldanix.dto.request.body.AuthorizeStatusResetRequestBody;

/**
 * 授权状态重置
 */
public class AuthorizeStatusResetRequest extends BaseRequest<AuthorizeStatusResetRequestBody> {
}
