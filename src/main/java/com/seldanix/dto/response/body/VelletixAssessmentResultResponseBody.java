/*
 * Assessment result response echoing app and borrower ids with a return code and message, all
 * initially null.
 */
package com.seldanix.dto.response.body;

import com.seldanix.dto.BaseBody;

public class VelletixAssessmentResultResponseBody extends BaseBody {

    // appId
    public String appId = null;
    // 用户id
    public String borrowerUserId = null;
    // 返回码
    public String code = null;
    // 返回详细的错误信息
    public String msg = null;

}
