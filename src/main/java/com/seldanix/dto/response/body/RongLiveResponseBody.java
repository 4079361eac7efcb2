/*
 * Liveness response echoing user and order ids, with result and message as plain strings.
 */
package com.seldanix.dto.response.body;

import com.seldanix.dto.BaseBody;

public class RongLiveResponseBody extends BaseBody {

    public String userId;
    public String orderId;
    public String result;
    public String msg;
    

}
