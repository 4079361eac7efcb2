/*
 * Borrower judgment response: the request's app, product and borrower ids echoed back, the
 * applicant's BorrowerApplyInfo, a String flag for finished OCR, and three lists of
 * BorrowerApplyProductDataInfoItem, each for a different stage. Every field is explicitly null
 * until filled, so a list may be null rather than empty.
 */
package com.seldanix.dto.response.body;

import com.seldanix.dto.BaseBody;
import com.seldanix.dto.entity.BorrowerApplyInfo;
import com.seldanix.dto.entity.BorrowerApplyProductDataInfoItem;

import java.util.List;

public class BorrowerJudgmentResponseBody  extends BaseBody {

    // appId
    public String appId = null;
    // 借款人申请信息
    public BorrowerApplyInfo applyInfo = null;
    // 产品id
    public String productId = null;
    // 用户id
    public String borrowerUserId = null;
    // OCR认证是否已完成标识
    public String isOcrAuthFinished = null;
    // 进件前需要展示的数据
    public List<BorrowerApplyProductDataInfoItem> beforeTrialProductDataInfoList = null;
    // 终审前需要的数据
    public List<BorrowerApplyProductDataInfoItem> finalTrialProductDataInfoList = null;
    // 提交审核或调用额度试算前需要的数据
    public List<BorrowerApplyProductDataInfoItem> trialProductDataInfoList = null;
}
