/*
 * Request payload for the liveness step, carrying RongLiveSignParam's three fields plus
 * liveResults, which the sign param lacks.
 */
package com.seldanix.dto.request.body;

import com.seldanix.dto.BaseBody;

public class RongLiveRequestBody  extends BaseBody {
    
    // 用户ID
    public String userId;
    // 订单号
    public String orderId;
    // 用户照片base64编码
    public String livingPhoto;
    // 活体检测结果
    public String liveResults;
}
