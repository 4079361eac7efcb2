package com.seldanix.dto.sign;

/**
 * Both image fields are Base64 strings; matches RongOcrIdcardRequestBody field for field.
 */
public class RongOcrIdcardSignParam {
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
