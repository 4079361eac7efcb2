package com.seldanix.dto.sign;

/**
 * Matches VelletixAssessmentParamRequestBody exactly, but does not extend BaseBody.
 */
public class VelletixAssessmentParamSignParam  {
	// appId
	public String appId;
	// 用户id
	public String borrowerUserId;

}
