/*
 * Authorisation query response: identifiers echoed from the request, status and order-state
 * strings, remarks, and a list of ProductRuleItem entries.
 */
package com.seldanix.dto.response.body;

import com.seldanix.dto.BaseBody;
import com.seldanix.dto.entity.ProductRuleItem;

import java.util.List;

public class AuthQueryResponseBody extends BaseBody {

    public String appId = null;
    public String authStatus = null;
    public String borrowerUserId = null;
    public String ruleId = null;
    public String authOrderState = null;
    public String remarks = null;
    /**
     * Explicitly null, so an absent list differs from an empty one.
     */
    public List<ProductRuleItem> authQueryPreDataBOList = null;

}
