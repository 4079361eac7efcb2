/*
 * Request payload with the same three identifiers as AuthorizeStatusResetSignParam, each starting
 * as null.
 */
package com.seldanix.dto.request.body;

import com.seldanix.dto.BaseBody;

public class AuthorizeStatusResetRequestBody extends BaseBody{
	// appId
	public String appId = null;
	public String borrowerUserId = null;
	public String ruleId = null;
}
