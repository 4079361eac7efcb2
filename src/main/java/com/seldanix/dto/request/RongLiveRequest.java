package com.seldanix.dto.request;

import com.seldanix.dto.request.body.RongLiveRequestBody;

/**
 * 融360，活体检测
 */
public class RongLiveRequest extends BaseRequest<RongLiveRequestBody> {
}
