/*
 * Identical in fields and null defaults to AuthorizeStatusResetSignDto.
 */
package com.seldanix.dto.sign;

public class AuthorizeStatusResetSignParam {
	public String appId = null;
	public String borrowerUserId = null;
	public String ruleId = null;
}
