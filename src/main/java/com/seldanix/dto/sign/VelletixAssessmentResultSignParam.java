package com.seldanix.dto.sign;

/**
 * Omits velletixResult, which the request body carries beside these two fields.
 */
public class VelletixAssessmentResultSignParam {
	// appId
	public String appId;
	// 用户id
	public String borrowerUserId;
}
