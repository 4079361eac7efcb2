/*
 * Static helpers for web views, toasts, signing, the app label and emoji filtering.
 * configureWebView sets up the X5 WebView from com.tencent.smtt, and configureNativeWebView sets
 * up the platform WebView with nearly the same settings. The native version also ties remote
 * content debugging to the debug flag. uninstallWebView undoes either kind of view. toast and
 * getAppName read the application context through LydApplication.me().
 */
package com.seldanix.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.seldanix.LydApplication;
import com.seldanix.constants.LydConstants;
import com.seldanix.utils.md5.Md5Signer;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class CommonUtils {
    /**
     * 卸载webview
     */
    public static void uninstallWebView(View webView){
        // A view that has no parent returns early, so it is neither cleared nor destroyed.
        if(webView == null) return;
        try {
            if(webView.getParent() == null) return;
            ((ViewGroup)webView.getParent()).removeView(webView);
            // Both instanceof checks run, so the method handles whichever WebView type the view
            // is.
            if(webView instanceof com.tencent.smtt.sdk.WebView){
                ((com.tencent.smtt.sdk.WebView)webView).clearCache(true);
                ((com.tencent.smtt.sdk.WebView)webView).destroy();
            }

            if(webView instanceof android.webkit.WebView){
                ((android.webkit.WebView)webView).clearCache(true);
                ((android.webkit.WebView)webView).destroy();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void configureWebView(WebView webView){
        if(webView == null) return;
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setGeolocationEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDatabaseEnabled(true);
        // Pages are always fetched from the network rather than the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setPluginsEnabled(true);
        settings.setSupportMultipleWindows(true);

        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);

        // File access stays on for the WebView, but script loaded from file URLs may not read
        // other files or cross origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // The X5 settings receive the platform's compatibility-mode constant, which lets some HTTP
        // content load inside HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);

        // Below KitKat, the database path points at the app cache directory because
        // setDatabaseEnabled needs a path on those versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            settings.setDatabasePath(webView.getContext().getCacheDir().getAbsolutePath());
        }
    }

    public static void configureNativeWebView(android.webkit.WebView webView){
        if(webView == null) return;
        android.webkit.WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setGeolocationEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        settings.setPluginState(android.webkit.WebSettings.PluginState.ON);
        settings.setSupportMultipleWindows(true);

        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);

        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This is a static call, so it switches debugging for every platform WebView in the
            // process, not only this one.
            android.webkit.WebView.setWebContentsDebuggingEnabled(LydConstants.IS_DEBUG_MODE);
        }

        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            settings.setDatabasePath(webView.getContext().getCacheDir().getAbsolutePath());
        }
    }

    /**
     * Returns the view's drawing-cache bitmap, which may be null, and leaves the drawing cache
     * enabled afterwards.
     */
    public static Bitmap cropImage(View view){
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }
    
    /**
     * Throwable is caught so that a failure here, such as a call from a thread without a Looper,
     * cannot crash the caller.
     */
    public static void toast(String msg){
        if(msg == null) return;
        try {
            Toast.makeText(LydApplication.me(), msg, Toast.LENGTH_LONG).show();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 生成签名
     */
    public static String sign(final Object data) {
        // A String goes to makeMd5SignWords and any other object to makeMd5Sign, and both calls
        // use the same fixed first argument.
        if(data instanceof String) {
            return Md5Signer.makeMd5SignWords("key", data.toString());
        }
        else {
            return Md5Signer.makeMd5Sign("key", data);
        }
    }

    public static String getAppName() {
        try {
            Context context = LydApplication.me();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // When the label is a literal rather than a resource, labelRes is 0 and getString
            // throws, which ends in the fallback below.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when a lookup above fails.
        return "app";
    }


    /**
     * 屏蔽 4 字节 utf 转义表情
     */
    public static String cleanEmoji(String strSource, String replaceStr) {

        // A null or empty input comes back unchanged.
        if (strSource == null || strSource.length() == 0) {
            return strSource;
        } else {
            // Java regex matches a surrogate pair as one code point, so this class covers U+10000
            // to U+10FFFF plus any lone surrogate; for example, "a😀b" with "" becomes "ab".
            String pattern = "[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]";
            strSource = strSource.replaceAll(pattern, replaceStr);
            return strSource;
        }
    }
}
