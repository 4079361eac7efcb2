package com.seldanix.dto.entity;

public class AppVersionDTOBean {
        public String appPlatform;//应用安装平台
        public String versionId;//版本ID
        public String appName;//应用名
        /**
         * The version code is text. Parse it before comparing, since "10" sorts before "9" as
         * text.
         */
        public String versionCode;//版本号
        public String versionName;//版本名称
        public String versionDesc;//版本描述
        public String updateMethod;//版本更新方法
        public String downloadUrl;//下载地址
        public String isCurrentVersion;//是否当前版本
    }
