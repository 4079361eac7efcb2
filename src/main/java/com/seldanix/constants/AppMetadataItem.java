package com.seldanix.constants;

/**
 * app编号对应的app参数
 */
public class AppMetadataItem {
    public String appId;//appId
    public String appName;//app名称
    public String baiduAppKey;//百度key

     AppMetadataItem(String appId, String appName, String baiduAppKey) {
        this.appId = appId;
        this.appName = appName;
        this.baiduAppKey = baiduAppKey;
    }
}
