package com.seldanix.dto.response;

import com.seldanix.dto.response.body.VelletixAssessmentResultResponseBody;

/**
 * Typed envelope whose result is a VelletixAssessmentResultResponseBody, null until assigned.
 */
public class VelletixAssessmentResultResponse extends BaseResponse<VelletixAssessmentResultResponseBody> {		

}
