/*
 * Login request payload whose three fields match LoginSignParam one for one.
 */
package com.seldanix.dto.request.body;

import com.seldanix.dto.BaseBody;

public class LoginRequestBody extends BaseBody{

	// 用户注册时填写的手机号码
	public String mobile;
	// 用户设置的登录密码
	public String userPasswd;
	// appId
	public String appId;
}
