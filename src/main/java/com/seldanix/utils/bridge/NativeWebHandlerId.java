/*
 * Names the script-visible bridge object and the string ids the page passes to send. Each
 * HANDLER_ID value is the decimal string of its number, from "0" to "11", and the dispatch switch
 * compares these strings exactly.
 */
package com.seldanix.utils.bridge;

/**
 * Constants live in an interface, so the fields are implicitly public static final, and a page
 * must send an id such as "3" exactly as written.
 */
public interface NativeWebHandlerId {
    /**
     * h5调用native的JS接口名
     */
    public static final String NATIVE_HANDLER = "LydNativeHandler";
    /**
     * 上传通讯录
     */
    public static final String HANDLER_ID_0_UPLOAD_PHONEBOOK = "0";
    /**
     * 裁剪图片
     */
    public static final String HANDLER_ID_1_CROP_IMAGE = "1";
    /**
     * 请求地理位置
     */
    public static final String HANDLER_ID_2_GEO_LOCATION = "2";
    /**
     * 触发融360运营商授权
     */
    public static final String HANDLER_ID_3_RONG360 = "3";
    /**
     * 触发OCR认证
     */
    public static final String HANDLER_ID_4_OCR = "4";
    /**
     * 触发第三方H5页面
     */
    public static final String HANDLER_ID_5_THIRD_H5 = "5";
    /**
     * 获取单个联系人
     */
    public static final String HANDLER_ID_6_SINGLE_CONTACT = "6";
    /**
     * 触发信颜淘宝授权
     */
    public static final String HANDLER_ID_7_VELLETIX_TAOBAO = "7";
    /**
     * 触发信颜评估
     */
    public static final String HANDLER_ID_8_VELLETIX_ASSESSMENT = "8";
    /**
     * 触发信颜运营商验证
     */
    public static final String HANDLER_ID_9_VELLETIX_OPERATOR = "9";
    /**
     * 加载保险pdf
     */
    public static final String HANDLER_ID_10_INSURANCE_PDF = "10";
    /**
     * 关闭融360运营商页面
     */
    public static final String HANDLER_ID_11_RONG360_OPERATOR_CLOSE = "11";

}
