/*
 * Request payload with app, borrower and product ids, all null until set, matching
 * BorrowerJudgmentSignParam's fields.
 */
package com.seldanix.dto.request.body;

import com.seldanix.dto.BaseBody;

public class BorrowerJudgmentRequestBody extends BaseBody{

	public String appId = null;
	public String borrowerUserId = null;
	public String productId = null;
}
