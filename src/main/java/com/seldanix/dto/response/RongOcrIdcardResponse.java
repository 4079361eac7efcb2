/*
 * Envelope narrowing result to RongOcrIdcardResponseBody; it adds no fields or methods.
 */
package com.seldanix.dto.response;

import com.seldanix.dto.response.body.RongOcrIdcardResponseBody;

public class RongOcrIdcardResponse extends BaseResponse<RongOcrIdcardResponseBody> {		

}
