package com.seldanix.dto.request;

import com.seldanix.dto.request.body.VelletixAssessmentParamRequestBody;

/**
 * 信眼评估
 */
public class VelletixAssessmentParamRequest extends BaseRequest<VelletixAssessmentParamRequestBody> {
}
