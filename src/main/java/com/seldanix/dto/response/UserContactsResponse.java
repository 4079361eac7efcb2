/*
 * Envelope whose result is a UserContactsResponseBody; code and message are inherited.
 */
package com.seldanix.dto.response;

import com.seldanix.dto.response.body.UserContactsResponseBody;

public class UserContactsResponse extends BaseResponse<UserContactsResponseBody> {		

}
