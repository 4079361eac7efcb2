/*
 * OCR response echoing user, order, name and ID number, with photoStatus, result and message all
 * held as strings.
 */
package com.seldanix.dto.response.body;

import com.seldanix.dto.BaseBody;

public class RongOcrIdcardResponseBody extends BaseBody {

    public String userId;
    public String orderId;
    public String name;
    public String idNo;
    public String photoStatus;
    public String msg;
    public String result;
    
}
