/*
 * App and borrower ids only, matching UserLocationSignParam and UserLocationResponseBody.
 */
package com.seldanix.dto.sign;

public class UserLocationSignDto {
	// 	appId
	public String appId;
	// 	用户id
	public String borrowerUserId;

}
