// Stand-in for the velletix credit-data SDK (com.velletix.bigdata), which can't be had here.
package com.velletix.bigdata.newservice.fragment.bycoo;

import android.net.Uri;

import com.velletix.bigdata.bean.StartParams;

/** The login page of a start: its URL, the current URL and the username the page reported. */
public class PageHelper {
    private final StartParams startParams;
    private String currentUrl;
    private String username = "";

    public PageHelper(ParseListener.ParseCallback callback, StartParams startParams) {
        this.startParams = startParams;
    }

    public String getLoadUrl() {
        return startParams.getLoginBean().getLoginUrl();
    }

    public void setCurrentUrl(String url) { this.currentUrl = url; }
    public void setUsername(String username) { this.username = username; }
    public String getUsername() { return username; }

    /** The stand-in parses no page, so it never calls the ParseCallback. */
    public void startParsing() {
    }

    /** The username carried by a velletix://username=NAME link, or "". */
    public String parseUsername(String url) {
        int i = url == null ? -1 : url.indexOf('=');
        return i < 0 ? "" : Uri.decode(url.substring(i + 1));
    }

    /** No script is injected by the stand-in. */
    public String getInjectJs(String url) {
        return "";
    }

    /** False: the WebView loads the link itself. */
    public boolean handleUrl(String url) {
        return false;
    }

    public boolean isIntercepting() {
        return false;
    }
}
