/*
 * Builds a web view that matches the OS version and registers a bridge object on it. The page then
 * calls send(handlerId, json) through that object. send parses the JSON into the parameter class
 * for that id and hands the result, with a MessageType, to a protected overload. The overload does
 * nothing here, and subclasses override it to act on the message. The same KitKat split decides
 * which WebView type is created and which install path is used, so a view from createWebView
 * always receives the handler.
 */
package com.seldanix.utils.bridge;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.Keep;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.seldanix.borrower.model.message.MessageType;
import com.seldanix.utils.LogUtil;
import com.seldanix.utils.bridge.params.NativeBaseParam;
import com.seldanix.utils.bridge.params.NativeParamCropImage;
import com.seldanix.utils.bridge.params.NativeParamGeoLocation;
import com.seldanix.utils.bridge.params.NativeParamInsurancePDF;
import com.seldanix.utils.bridge.params.NativeParamRong360;
import com.seldanix.utils.bridge.params.NativeParamRong360OperatorClose;
import com.seldanix.utils.bridge.params.NativeParamRongOcr;
import com.seldanix.utils.bridge.params.NativeParamSingleContact;
import com.seldanix.utils.bridge.params.NativeParamThirdH5;
import com.seldanix.utils.bridge.params.NativeParamUploadPhoneBook;
import com.seldanix.utils.bridge.params.NativeParamVelletixAssessment;
import com.seldanix.utils.bridge.params.NativeParamVelletixOperator;
import com.seldanix.utils.bridge.params.NativeParamVelletixTaobaoAuth;

public class NativeWebHandleImpl implements INativeWebHandle {
    /**
     * Below KitKat this returns the X5 WebView and otherwise the platform WebView, returned as
     * View so callers can handle both.
     */
    public static View createWebView(Activity activity){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            return new com.tencent.smtt.sdk.WebView(activity);
        }else{
            return new android.webkit.WebView(activity);
        }
    }

    /**
     * 为webview安装交互handler
     */
    public static void installHybridHandler(View webView, INativeWebHandle handle) {
        // The version check and the instanceof check must both match; otherwise no handler is
        // installed and no error is raised.
        if (webView == null) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if ((webView instanceof com.tencent.smtt.sdk.WebView)) {
                installWebVewHandler((com.tencent.smtt.sdk.WebView) webView, handle);
            }
        } else {
            if ((webView instanceof android.webkit.WebView)) {
                installNativeWebVewHandler((android.webkit.WebView) webView, handle);
            }
        }
    }

    /**
     * 为webView安装Hybrid handler
     */
    public static void installWebVewHandler(com.tencent.smtt.sdk.WebView webView, INativeWebHandle handle) {
        if (webView == null) return;
        com.tencent.smtt.sdk.WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Page script reaches the handler as a global object named by NATIVE_HANDLER.
        webView.addJavascriptInterface(handle, NativeWebHandlerId.NATIVE_HANDLER);
    }

    /**
     * 为NativeWebView安装Hybrid Handler
     */
    public static void installNativeWebVewHandler(android.webkit.WebView webView, INativeWebHandle handle) {
        if (webView == null) return;
        android.webkit.WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(handle, NativeWebHandlerId.NATIVE_HANDLER);
    }

    @JavascriptInterface
    @Keep
    @Override
    public void send(String handlerId, String json) {
        // A new Gson instance is created on every call.
        Gson gson = new Gson();

        LogUtil.println("NativeWebHandleImpl send handlerId is " + handlerId + ",json is " + json);
        // A null handlerId makes the String switch throw NullPointerException, and ids with no
        // case are ignored.
        switch (handlerId) {
            case NativeWebHandlerId.HANDLER_ID_0_UPLOAD_PHONEBOOK:
                // A null or empty json parses to null, which is still forwarded; malformed JSON
                // throws JsonSyntaxException out of send.
                send(handlerId, MessageType.MT_UPLOAD_PHONEBOOK, gson.fromJson(json, NativeParamUploadPhoneBook.class));
                break;
            case NativeWebHandlerId.HANDLER_ID_1_CROP_IMAGE:
                send(handlerId, MessageType.MT_CROP_IMAGE, gson.fromJson(json, NativeParamCropImage.class));
                break;
            case NativeWebHandlerId.HANDLER_ID_2_GEO_LOCATION:
                send(handlerId, MessageType.MT_GEO_LOCATION, gson.fromJson(json, NativeParamGeoLocation.class));
                break;
            case NativeWebHandlerId.HANDLER_ID_3_RONG360:
                send(handlerId, MessageType.MT_OPERATOR_RONG360, gson.fromJson(json, NativeParamRong360.class));
                break;
            case NativeWebHandlerId.HANDLER_ID_4_OCR:
                send(handlerId, MessageType.MT_RONG_OCR, gson.fromJson(json, NativeParamRongOcr.class));
                break;
            case NativeWebHandlerId.HANDLER_ID_5_THIRD_H5:
                send(handlerId, MessageType.MT_THIRD_H5, gson.fromJson(json, NativeParamThirdH5.class));
                break;
            case NativeWebHandlerId.HANDLER_ID_6_SINGLE_CONTACT:
                send(handlerId, MessageType.MT_SINGLE_CONTACT, gson.fromJson(json, NativeParamSingleContact.class));
                break;
            case NativeWebHandlerId.HANDLER_ID_7_VELLETIX_TAOBAO:
                send(handlerId, MessageType.MT_HANDLER_ID_7_VELLETIX_TAOBAO, gson.fromJson(json, NativeParamVelletixTaobaoAuth.class));
                break;
            case NativeWebHandlerId.HANDLER_ID_8_VELLETIX_ASSESSMENT:
                send(handlerId, MessageType.MT_HANDLER_ID_8_VELLETIX_ASSESSMENT, gson.fromJson(json, NativeParamVelletixAssessment.class));
                break;
            case NativeWebHandlerId.HANDLER_ID_9_VELLETIX_OPERATOR:
                send(handlerId, MessageType.MT_HANDLER_ID_9_VELLETIX_OPERATOR, gson.fromJson(json, NativeParamVelletixOperator.class));
                break;
            case NativeWebHandlerId.HANDLER_ID_10_INSURANCE_PDF:
                send(handlerId, MessageType.MT_HANDLER_ID_10_INSURANCE_PDF, gson.fromJson(json, NativeParamInsurancePDF.class));
                break;
            case NativeWebHandlerId.HANDLER_ID_11_RONG360_OPERATOR_CLOSE:
                send(handlerId, MessageType.MT_HANDLER_ID_11_RONG360_OPERATOR_CLOSE, gson.fromJson(json, NativeParamRong360OperatorClose.class));
                break;
        }
    }

    /**
     * Hook for subclasses to act on each parsed message; this base version does nothing.
     */
    protected void send(final String handlerId, final MessageType mt, final NativeBaseParam nativeBaseParam) {
    }
}
