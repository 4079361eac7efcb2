/*
 * Same user id and result fields as UserContactsResponseBody.
 */
package com.seldanix.dto.sign;

public class UserContactsSignDto {
	// 用户ID
	public String userId;
	// 返回结果数据
	public String result;
}
