/*
 * Echoes the three reset identifiers and reports the outcome in isSuccess, held as a String rather
 * than a boolean.
 */
package com.seldanix.dto.response.body;

import com.seldanix.dto.BaseBody;

public class AuthorizeStatusResetResponseBody extends BaseBody {
    public String appId = null;
    public String borrowerUserId = null;
    public String ruleId = null;
    public String isSuccess = null;
}
