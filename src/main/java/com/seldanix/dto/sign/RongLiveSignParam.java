/*
 * Lacks liveResults, the fourth field that RongLiveRequestBody carries.
 */
package com.seldanix.dto.sign;

public class RongLiveSignParam {

    // 用户ID
    public String userId;
    // 订单号
    public String orderId;
    // 用户照片base64编码
    public String livingPhoto;

}
