package com.seldanix.borrower.model.message;

/**
 * 消息类型(报内内部处理消息使用)
 */
public enum MessageType {

    //0、上传通讯录
    MT_UPLOAD_PHONEBOOK("0", "上传通讯录"),
    //1、裁剪图片
    MT_CROP_IMAGE("1", "裁剪图片"),
    //2、用户地址位置
    MT_GEO_LOCATION("2", "用户位置"),
    //3、运营商融360
    MT_OPERATOR_RONG360("3", "运营商融360"),
    //4、身份证失败+活体认证
    MT_RONG_OCR("4", "身份证失败+活体认证"),
    //5、第三方H5页面
    MT_THIRD_H5("5", "第三方H5"),
    //6、选择通讯录-单个联系人
    MT_SINGLE_CONTACT("6", "选择单个联系人"),

    // 7、 新颜-SDK-淘宝认证
    MT_HANDLER_ID_7_VELLETIX_TAOBAO("7", "新颜-SDK-淘宝认证"),
    // 8、 新颜-sdk-assessment 风险数据
    MT_HANDLER_ID_8_VELLETIX_ASSESSMENT("8", "新颜-sdk-assessment 风险数据"),
    // 9、 新颜-sdk-carrier 运营商
    MT_HANDLER_ID_9_VELLETIX_OPERATOR("9", "新颜-sdk-carrier 运营商"),
    //10、保险PDF查看
    MT_HANDLER_ID_10_INSURANCE_PDF("10", "保险PDF查看"),
    //11、融360-运营商-关闭按钮处理
    MT_HANDLER_ID_11_RONG360_OPERATOR_CLOSE("11", "关闭融360运营商认证页"),
    //12、实名认证出结果
    MT_REALNAME_AUTH_LINEAR_RESULT("12", "实名认证出结果"),
    //13、 实名认证过程中返回
    MT_REALNAME_AUTH_BACK("13", "实名认证过程中返回"),

    //空
    MT_("", ""),
    //未知
    MT_UNKNOWN("1000", "未知"),
    ;

    String type;
    String desc;

    MessageType(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }
}
