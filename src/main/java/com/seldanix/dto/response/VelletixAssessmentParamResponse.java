package com.seldanix.dto.response;

import com.seldanix.dto.response.body.VelletixAssessmentParamResponseBody;

/**
 * Typed envelope whose result is a VelletixAssessmentParamResponseBody, null until assigned.
 */
public class VelletixAssessmentParamResponse extends BaseResponse<VelletixAssessmentParamResponseBody> {		

}
