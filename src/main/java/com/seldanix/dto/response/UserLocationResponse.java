/*
 * Envelope whose result is a UserLocationResponseBody; code and message are inherited.
 */
package com.seldanix.dto.response;

import com.seldanix.dto.response.body.UserLocationResponseBody;

public class UserLocationResponse extends BaseResponse<UserLocationResponseBody> {		

}
