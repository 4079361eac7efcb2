/*
 * Resource entry with a name, URL, type, redirect URL and click flag. The constants give the
 * string codes for resourceType (splash or carousel) and for isClick.
 */
package com.seldanix.dto.entity;

public class AppResourceDTOSBean {
    public final static String TYPE_SPLASH="1";
    public final static String TYPE_LUNBO="2";
    public final static String CLICK_YES="1";
        public String resourceName;
        public String resourceUrl;
        public String resourceType;
        public String redirectUrl;
        public String isClick;
    }
