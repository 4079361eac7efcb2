/*
 * Mirrors BorrowerJudgmentRequestBody field for field but does not extend BaseBody.
 */
package com.seldanix.dto.sign;

public class BorrowerJudgmentSignParam {
	// appId
	public String appId = null;
	// 用户id
	public String borrowerUserId = null;
	// 产品id
	public String productId = null;
}
