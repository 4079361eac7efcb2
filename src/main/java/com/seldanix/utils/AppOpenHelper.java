/*
 * Opens Alipay deep links in an external app, and shows a toast when no app can take the link.
 */
package com.seldanix.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppOpenHelper {
    public static boolean isAlipayUrl(String url){
        if(url == null) return false;
        if(url.startsWith("alipays")) return true;
        if(url.startsWith("alipayqr")) return true;
        return false;
    }

    public static void openAlipay(Context context, String url){
        if(isAlipayUrl(url)) {
            try {
                Intent action = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Needed when context is not an Activity, such as the application context.
                action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(action);
            } catch (Exception e) {
                CommonUtils.toast("无法打开支付宝，请先安装");
            }
        }
    }

}
