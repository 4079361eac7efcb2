package com.seldanix.borrower.network;

/***
 * 认证接口
 */
public interface IAuthQueyrResult {
    //未开始
    void onAuthNoStart();
    //审核失败
    void onAuthFailure(String msg);
    //审核中
    void onAuthProcessing();
    //审核成功
    void onAuthSuccess();
}
