/*
 * Keeps two of UserLocationRequestBody's eight fields, dropping coordinates and address parts.
 */
package com.seldanix.dto.sign;

public class UserLocationSignParam {

	public String appId;
	// 用户id
	public String borrowerUserId;

}
