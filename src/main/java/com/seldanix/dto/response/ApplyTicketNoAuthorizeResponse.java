/*
 * Envelope fixing the result type to the field-less ApplyTicketNoAuthorizeResponseBody.
 */
package com.seldanix.dto.response;

import com.seldanix.dto.response.body.ApplyTicketNoAuthorizeResponseBody;

public class ApplyTicketNoAuthorizeResponse extends BaseResponse<ApplyTicketNoAuthorizeResponseBody> {		

}
