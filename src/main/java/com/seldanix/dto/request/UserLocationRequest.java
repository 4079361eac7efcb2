package com.seldanix.dto.request;

import com.seldanix.dto.request.body.UserLocationRequestBody;

/**
 * 借款人信息采集-借款人地址上传
 */
public class UserLocationRequest extends BaseRequest<UserLocationRequestBody> {
}
