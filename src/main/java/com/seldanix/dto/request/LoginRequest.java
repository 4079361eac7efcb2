package com.seldanix.dto.request;

import com.seldanix.dto.request.body.LoginRequestBody;

/**
 * 请求,登录
 */
public class LoginRequest extends BaseRequest<LoginRequestBody> {

}
