/*
 * Same three fields as LoginRequestBody, outside the BaseBody hierarchy.
 */
package com.seldanix.dto.sign;

public class LoginSignParam {
	// 用户注册时填写的手机号码
	public String mobile;
	// 用户设置的登录密码
	public String userPasswd;
	// appId
	public String appId;
}
