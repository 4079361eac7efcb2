// Stand-in for the velletix credit-data SDK (com.velletix.bigdata), which can't be had here.
package com.velletix.bigdata.bean;

/** What a parsed login page gives the host: the task's token. */
public class ParseParamV1 {
    private String token;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}
