package com.seldanix.constants;

import android.util.Base64;
import android.webkit.WebView;

import com.seldanix.borrower.network.OKHttpUtils;
import com.seldanix.dtovue.VuePageParam;

public class ConstVuePage {
    //首页
    public static final String PageFirstAudit = "PageFirstAudit";
    public static final String PageFinalAudit = "PageFinalAudit";
    public static final String PageTabMine = "PageTabMine";
    public static final String PageReload = "PageReload";
    public static final String PageSingleContact = "PageSingleContact";

    //登录实名认证
    public static final String PageLoginRealnameAuth = "PageLoginRealnameAuth";

    //reset 首页设备
    public static final PageFunction PageFirstAuditReloadTrial =
            new PageFunction(PageFirstAudit, "nativePostBorrowerTrialCondition");

    //reset 首页设备
    public static final PageFunction PageFinalAuditReloadTrial =
            new PageFunction(PageFinalAudit, "nativePostBorrowerTrialCondition");

    //reset 我的设备
    public static final PageFunction PageTabMineReloadRules =
            new PageFunction(PageTabMine, "requestProductAuthRules");


    //通用消息接收
    public static final PageFunction PageNativeReloadFunc =
            new PageFunction(PageReload, "doNativeReloadPage");

    //单个通讯录
    public static final PageFunction PageSingleContactFunc =
            new PageFunction(PageSingleContact, "doNativeSingleContact");


    //远程实名认证
    public static final PageFunction PageLoginRealnameAuthFunc =
            new PageFunction(PageLoginRealnameAuth, "remoteRealnameAuth");


    public static class PageFunction {
        public String pageName = null;
        public String funcName = null;

        public PageFunction(String pageName, String funcName) {
            this.pageName = pageName;
            this.funcName = funcName;
        }
    }

    public static void change(Object obj, PageFunction pageFunction, VuePageParam param) {
        if (obj == null || pageFunction == null) {
            return;
        }
        String pageName = pageFunction.pageName;
        String funcName = pageFunction.funcName;
        String paramString = OKHttpUtils.newGson().toJson(param);
        String encodedParam = Base64.encodeToString(paramString.getBytes(), Base64.DEFAULT);
        System.out.println("参数为" + encodedParam);
        String funcString = String.format("function fc(pa ){" +
                "   var page=window.%s;" +
                "   if(page!=null){" +
                "       var f=page.%s;" +
                "       if(f!=null){" +
                "           f(pa );" +
                "           console.log('发送参数成功'+pa)" +
                "       }" +
                "   }" +
                "}" +
                "fc('%s');", pageName, funcName, encodedParam);
        if (obj instanceof WebView) {
            WebView webView = (WebView) obj;
            webView.loadUrl("javascript:" + funcString);
        } else if (obj instanceof com.tencent.smtt.sdk.WebView) {
            com.tencent.smtt.sdk.WebView webView = (com.tencent.smtt.sdk.WebView) obj;
            webView.loadUrl("javascript:" + funcString);
        }
    }

}
