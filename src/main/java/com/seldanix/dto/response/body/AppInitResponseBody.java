/*
 * Initialisation response echoing app id and platform, with a version object and lists of
 * resources and products; every field starts null.
 */
package com.seldanix.dto.response.body;

import com.seldanix.dto.BaseBody;
import com.seldanix.dto.entity.AppProductDTOSBean;
import com.seldanix.dto.entity.AppResourceDTOSBean;
import com.seldanix.dto.entity.AppVersionDTOBean;

import java.util.List;

public class AppInitResponseBody extends BaseBody {

    public String appId;
    public String appPlatform;
    public AppVersionDTOBean appVersionDTO;
    /**
     * Both lists default to null, so readers must check before iterating.
     */
    public List<AppResourceDTOSBean> appResourceDTOS;
    public List<AppProductDTOSBean> appProductDTOS;

    
}
