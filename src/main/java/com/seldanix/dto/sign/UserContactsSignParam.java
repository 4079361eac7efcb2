/*
 * Only the user id; the contact list stays in the request body.
 */
package com.seldanix.dto.sign;

public class UserContactsSignParam {
	// 用户ID
	public String userId;
}
