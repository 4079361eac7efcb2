package com.seldanix.dto.request;

import com.seldanix.dto.request.body.AppInitRequestBody;

/**
 * 请求,APP启动初始化
 */
public class AppInitRequest extends BaseRequest<AppInitRequestBody> {

}
