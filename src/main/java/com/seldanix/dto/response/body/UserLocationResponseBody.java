/*
 * Location response that only echoes the app and borrower ids.
 */
package com.seldanix.dto.response.body;

import com.seldanix.dto.BaseBody;

public class UserLocationResponseBody extends BaseBody {
    
    public String appId;
    public String borrowerUserId;
 
}
