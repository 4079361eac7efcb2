/*
 * Holds app, borrower and rule ids, each null until assigned.
 */
package com.seldanix.dto.sign;

public class AuthorizeStatusResetSignDto {
	public String appId = null;
	public String borrowerUserId = null;
	public String ruleId = null;
}
