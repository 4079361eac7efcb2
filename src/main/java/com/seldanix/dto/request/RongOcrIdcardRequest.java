package com.seldanix.dto.request;

import com.seldanix.dto.request.body.RongOcrIdcardRequestBody;

/**
 * 融360，待验证身份证实体
 */
public class RongOcrIdcardRequest extends BaseRequest<RongOcrIdcardRequestBody> {
}
