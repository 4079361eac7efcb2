/*
 * Same three null-initialised ids as BorrowerJudgmentSignParam, declared in another order.
 */
package com.seldanix.dto.sign;

public class BorrowerJudgmentSignDto {
	public String productId = null;
	public String borrowerUserId = null;
	public String appId = null;
}
