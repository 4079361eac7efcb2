package com.seldanix.dto.request.body;

import com.seldanix.dto.BaseBody;

/**
 * velletixResult is the only field beyond VelletixAssessmentResultSignParam's appId and
 * borrowerUserId.
 */
public class VelletixAssessmentResultRequestBody extends BaseBody{
	// appId
	public String appId;
	// 用户id
	public String borrowerUserId;
	// 新颜实人认证结果
	public String velletixResult;
}
