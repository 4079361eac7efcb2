package com.seldanix.borrower.model;

/**
 * 实名信息:姓名、身份证号
 */
public class OcrObject {
    public String name;
    public String identity;
}
