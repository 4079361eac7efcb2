package com.seldanix.constants;

public class LydDebugHost {

        public static final String HOST = "http://192.168.2.225:9081/app-server";

    public static final String HOST_H5_URL = "http://192.168.2.225:9082";
}
