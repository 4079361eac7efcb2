/*
 * Envelope narrowing result to RongLiveResponseBody; it adds no fields or methods.
 */
package com.seldanix.dto.response;

import com.seldanix.dto.response.body.RongLiveResponseBody;

public class RongLiveResponse extends BaseResponse<RongLiveResponseBody> {		

}
