package com.seldanix.dto.request;

import com.seldanix.dto.request.body.VelletixAssessmentResultRequestBody;

/**
 * 信眼评估结果
 */
public class VelletixAssessmentResultRequest extends BaseRequest<VelletixAssessmentResultRequestBody> {
}
