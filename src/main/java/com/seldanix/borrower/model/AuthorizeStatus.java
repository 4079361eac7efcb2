/*
 * Lists the authorization items a borrower can complete. Each item carries a code, a description,
 * an origin key, normal and grey icon paths, a tag and a display name. findAuthorizeItem maps an
 * origin string back to its constant. In every constant shown, code and origin hold the same
 * string.
 */
package com.seldanix.borrower.model;

/**
 * 认证项数据
 *
 */


public enum AuthorizeStatus {


    /**
     * Arguments are code, description, origin, coloured icon, grey icon, tag and display name, in
     * the constructor's order.
     */
    AUTHORIZE_BANKCARD("201801080000001", "绑定银行卡", "201801080000001",
            "/attestation_icon_bankcard.png", "/attestation_icon_non_bankcard.png",
            "iconBankcard", "银行卡"),

    AUTHORIZE_BASEINFO("201801080000003", "基本信息认证", "201801080000003",
            "/attestation_icon_information.png", "/attestation_icon_non_information.png",
            "iconBaseInfo", "基本信息"),

    AUTHORIZE_CONTACTS("201801080000004", "获取通讯录", "201801080000004",
            "/attestation_icon_addresslist.png", "/attestation_icon_non_addresslist.png",
            "iconPhonebook", "访问通讯录"),

    AUTHORIZE_LOCATION("201801080000005", "获取定位", "201801080000005",
            "/attestation_icon_position.png", "/attestation_icon_non_position.png",
            "iconUserLocation", "获取定位"),

    AUTHORIZE_OPERATOR_RONG360("201801080000006", "运营商报告", "201801080000006",
            "/attestation_icon_operator.png", "/attestation_icon_non_operator.png",
            "iconOperator", "运营商"),

    /**
     * values() follows declaration order, not code order, so this item is visited after the
     * operator item even though its code is lower.
     */
    AUTHORIZE_OCR("201801080000002", "实名认证", "201801080000002",
            "/attestation_icon_shimingrenzheng.png", "/attestation_icon_non_shimingrenzheng.png",
            "iconOcr", "实名认证"),

    AUTHORIZE_YANG_HANG("201801080000007", "央行认证", "201801080000007",
            "/attestation_icon_yanghang.png", "/attestation_icon_non_yanghang.png",
            "iconYangHang", "央行认证");

    /**
     * The fields are assigned once in the constructor and have no setters.
     */
    private String code;
    private String description;
    private String origin;
    private String iconSmall;
    private String iconSmallGray;
    private String tag;
    private String name;

    AuthorizeStatus(String code, String description, String origin, String iconSmall, String iconSmallGray, String tag, String name) {

        this.code = code;
        this.description = description;
        this.origin = origin;
        this.iconSmall = iconSmall;
        this.iconSmallGray = iconSmallGray;
        this.tag = tag;
        this.name = name;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose origin equals the
     * argument. It returns null when nothing matches; a null argument also gives null, because
     * origin.equals(null) is false.
     */
    public static AuthorizeStatus findAuthorizeItem(String origin) {

        for (AuthorizeStatus status : AuthorizeStatus.values()) {

            if (status.origin.equals(origin)) {
                return status;
            }
        }

        return null;
    }


    public String getCode() {

        return code;
    }

    public String getDescription() {

        return description;
    }

    public String getOrigin() {

        return origin;
    }

    public String getIconSmall() {

        return iconSmall;
    }

    public String getIconSmallGray() {

        return iconSmallGray;
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }
}
