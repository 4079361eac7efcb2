/*
 * Envelope fixing result to AuthQueryResponseBody; code and message come from BaseResponse.
 */
package com.seldanix.dto.response;

import com.seldanix.dto.response.body.AuthQueryResponseBody;

public class AuthQueryResponse extends BaseResponse<AuthQueryResponseBody> {		

}
