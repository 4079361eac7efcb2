/*
 * Envelope whose result is a LoginResponseBody; all other members are inherited.
 */
package com.seldanix.dto.response;

import com.seldanix.dto.response.body.LoginResponseBody;

public class LoginResponse extends BaseResponse<LoginResponseBody> {		

}
