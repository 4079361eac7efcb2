/*
 * The ids that VelletixAssessmentParamResponseBody echoes, without its other nine fields.
 */
package com.seldanix.dto.sign;

public class VelletixAssessmentParamSignDto  {
	// appId
	public String appId;
	// 用户id
	public String borrowerUserId;
}
