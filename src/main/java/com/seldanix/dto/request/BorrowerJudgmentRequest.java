package com.seldanix.dto.request;

import com.seldanix.dto.request.body.BorrowerJudgmentRequestBody;

/**
 * 借款人是否终审通过
 */
public class BorrowerJudgmentRequest extends BaseRequest<BorrowerJudgmentRequestBody> {
}
