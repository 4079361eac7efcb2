package com.seldanix.borrower.network;

import okhttp3.Response;

/***
 * 网络请求结果
 */
public interface IOkHttpResult {
    void onSuccess(String s);

    void onFailure(Response response);
}
