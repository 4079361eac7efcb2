package com.seldanix.dto.request.body;

import com.seldanix.dto.BaseBody;

/**
 * Latitude and longitude are Strings here, so this class checks no numeric range or format.
 */
public class UserLocationRequestBody extends BaseBody{
	// appId
	public String appId;
	// 用户id
	public String borrowerUserId;
	// '纬度'
	public String latitude;
	// '经度'
	public String longtitude;
	// '省'
	public String province;
	// '城市'
	public String city;
	// '地区'
	public String district;
	// '地址'
	public String address;
}
