package com.seldanix.constants;

public enum ConstErrors {
    SUCCESS("000", "成功"),//UI友好提示信息，成功提示
    ENETWORK("disconnect", "您的网络好像有问题，请稍后重试"),//UI友好提示信息，网络异常提示
    LOADING("loading", "努力加载中，请稍后"),//UI友好提示信息，数据加载提示信息
    CONTACTS_EMPTY("contacts", "未读取到通讯录,请检查通讯录权限"),//UI友好提示信息，获取通讯录失败
    RONG_OCR_H5_LOST("ocrh5lost", "选择实名认证后登录信息丢失，请重新登录"),//登录信息丢失
    RONG_OCR_IDCARD_LOST("ocridcardlost", "填写的身份证号丢失，请重新开始"),//身份证号丢失
    RONG_OCR_IDCARD_ORDERID_LOST("ocridcardorderidlost", "身份证号订单ID丢失，请重新开始"),//身份证号订单ID丢失
    RONG_OCR_IDCARD_FRONT_LOST("ocridcardfrontlost", "没找到身份证正面照，请重拍"),//身份证正面照
    RONG_OCR_IDCARD_BACK_LOST("ocridcardbacklost", "没找到身份证反面照，请重拍"),//身份证反面照
    RONG_OCR_IDCARD_ERROR("ocrerror", "身份证有污损或图片不清晰，请重新尝试"),//身份证有污损或图片不清晰，请重新尝试
    EMETA_STATUS_CODE("EMETA_STATUS_CODE", "不支持的认证状态"),
    EDENY_PERMISSION("EDENY_PERMISSION", "没有相关权限"),
    ERESET_RULE_NOSTART_FAILURE("ERESET_RULE_NOSTART_FAILURE", "重置为未认证状态失败"),
    EEMPTY_PRODUCT_RULES("EEMPTY_PRODUCT_RULES", "没有配置认证"),
    EAUTH_OK("EAUTH_OK", "认证成功"),
    ;
    private String code;
    private String msg;

    private ConstErrors(String code, String msg) {
        this.code=code;
        this.msg=msg;
    }

    public String getCode(){
        return code;
    }
    public String getMsg(){
        return msg;
    }
}
