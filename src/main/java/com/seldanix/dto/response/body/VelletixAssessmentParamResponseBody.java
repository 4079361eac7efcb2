/*
 * Assessment-parameter response returning identity details, a code and message, and terminal,
 * member and pre-order ids; every field starts null.
 */
package com.seldanix.dto.response.body;

import com.seldanix.dto.BaseBody;

public class VelletixAssessmentParamResponseBody  extends BaseBody {

    public String appId;
    public String borrowerUserId;
    public String code;
    public String idNo;
    public String idName;
    public String phoneNo;
    public String bankCardNo;
    public String msg;
    public String terminalId;
    public String memberId;
    public String pre_order_no;

}
