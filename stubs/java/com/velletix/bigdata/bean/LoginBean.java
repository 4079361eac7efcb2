// Stand-in for the velletix credit-data SDK (com.velletix.bigdata), which can't be had here.
package com.velletix.bigdata.bean;

/** The login page of a data type: its URL and the user agent to load it with (null: the WebView's). */
public class LoginBean {
    private final String loginUrl;
    private final String userAgent;

    public LoginBean(String loginUrl, String userAgent) {
        this.loginUrl = loginUrl;
        this.userAgent = userAgent;
    }

    public String getLoginUrl() { return loginUrl; }
    public String getUserAgent() { return userAgent; }
}
