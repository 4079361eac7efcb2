/*
 * Login result echoing app id and mobile together with the borrower user id.
 */
package com.seldanix.dto.response.body;

import com.seldanix.dto.BaseBody;

public class LoginResponseBody extends BaseBody {

    public String appId;
    public String mobile;
    public String borrowerUserId;

    
}
