/*
 * Envelope whose result is an AuthorizeStatusResetResponseBody, null until assigned.
 */
package com.seldanix.dto.response;

import com.seldanix.dto.response.body.AuthorizeStatusResetResponseBody;

public class AuthorizeStatusResetResponse extends BaseResponse<AuthorizeStatusResetResponseBody> {		

}
