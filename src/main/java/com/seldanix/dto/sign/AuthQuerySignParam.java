/*
 * Omits ruleId, which AuthQueryRequestBody carries beside these two ids.
 */
package com.seldanix.dto.sign;

public class AuthQuerySignParam {
	// appId
	public String appId;
	// 用户id
	public String borrowerUserId;
}
