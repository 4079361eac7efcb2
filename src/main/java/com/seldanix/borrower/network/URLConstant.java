package com.seldanix.borrower.network;

import com.seldanix.constants.ConstNative;

/**
 * saas地址路由配置
 */
public class URLConstant {

    /**
     * H5模块首页
     */
    public static String getHybridHomeUrl() {
        return ConstNative.getHybridHomeUrl();
    }

}
