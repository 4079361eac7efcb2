// Stand-in for the velletix credit-data SDK (com.velletix.bigdata), which can't be had here.
package com.velletix.bigdata.bean;

/** The result handed to XYBDResultCallback.onCallBack. */
public class VelletixCallBackData {
    private int code;
    private String message;
    private String token;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }

    @Override
    public String toString() {
        return "VelletixCallBackData{code=" + code + ", message=" + message + ", token=" + token + "}";
    }
}
