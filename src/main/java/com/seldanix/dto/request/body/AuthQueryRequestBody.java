/*
 * Request payload carrying app, borrower and rule identifiers for the authorisation query.
 */
package com.seldanix.dto.request.body;

import com.seldanix.dto.BaseBody;

public class AuthQueryRequestBody extends BaseBody{
    
    public String appId;
    public String borrowerUserId;
    public String ruleId;
}
