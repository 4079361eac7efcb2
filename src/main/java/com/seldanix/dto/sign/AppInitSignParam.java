/*
 * Same two fields as AppInitRequestBody, without extending BaseBody.
 */
package com.seldanix.dto.sign;

public class AppInitSignParam {
	// 	app类型,ios,android
	public String appPlatform;
	// appId
	public String appId;
}
