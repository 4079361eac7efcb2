package com.seldanix.dto.request.body;

import com.seldanix.dto.BaseBody;

/**
 * Same two fields as VelletixAssessmentParamSignParam and VelletixAssessmentParamSignDto.
 */
public class VelletixAssessmentParamRequestBody  extends BaseBody{
	// appId
	public String appId;
	// 用户id
	public String borrowerUserId;
}
