package com.seldanix.constants;

public class LydOfficeHostV1 {

        public static final String HOST = "http://203.0.113.10:8081/app-server";
    public static final String HOST_H5_URL = "http://203.0.113.10:8082";
}
