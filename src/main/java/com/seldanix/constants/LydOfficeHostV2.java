package com.seldanix.constants;

public class LydOfficeHostV2 {

        public static final String HOST = "http://www.office-host.example:8081/app-server";
    public static final String HOST_H5_URL = "http://www.office-host.example:8082";
}
