/*
 * Request payload holding both ID card images as Base64 text with the user id, name and ID number;
 * its five fields match RongOcrIdcardSignParam.
 */
package com.seldanix.dto.request.body;

import com.seldanix.dto.BaseBody;

public class RongOcrIdcardRequestBody extends BaseBody{
    // 证件头像面图片数据=Base64
    public String idFront;
    // 证件国徽面图片数据=Base64
    public String idBack;
    // 用户ID
    public String userId;
    // 姓名
    public String name;
    // 证件号
    public String idNo;
    
}
