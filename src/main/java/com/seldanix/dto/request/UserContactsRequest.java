package com.seldanix.dto.request;

import com.seldanix.dto.request.body.UserContactsRequestBody;

/**
 * 聚信立，通讯录上传
 */
public class UserContactsRequest extends BaseRequest<UserContactsRequestBody> {
}
