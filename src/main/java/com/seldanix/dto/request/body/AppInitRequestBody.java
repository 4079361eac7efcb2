/*
 * Public-field request payload naming the app and its platform for initialisation.
 */
package com.seldanix.dto.request.body;

import com.seldanix.dto.BaseBody;

public class AppInitRequestBody extends BaseBody{
    
	public String appPlatform;
    public String appId;
}
