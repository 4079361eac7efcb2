/*
 * App and borrower ids only, identical in shape to AuthQuerySignParam.
 */
package com.seldanix.dto.sign;

public class AuthQuerySignDto {
	// appId
	public String appId;
	// 用户id
	public String borrowerUserId;
}
