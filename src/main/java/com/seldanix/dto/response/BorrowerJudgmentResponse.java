/*
 * Envelope binding the generic result slot to BorrowerJudgmentResponseBody, nothing more.
 */
package com.seldanix.dto.response;

import com.seldanix.dto.response.body.BorrowerJudgmentResponseBody;

public class BorrowerJudgmentResponse extends BaseResponse<BorrowerJudgmentResponseBody> {		

}
