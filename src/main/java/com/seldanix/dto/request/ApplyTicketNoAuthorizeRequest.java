package com.seldanix.dto.request;

import com.seldanix.dto.request.body.ApplyTicketNoAuthorizeRequestBody;

/**
 * 申请票据（免授权）
 */
public class ApplyTicketNoAuthorizeRequest extends BaseRequest<ApplyTicketNoAuthorizeRequestBody> {

}
