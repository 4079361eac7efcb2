// Stand-in for the velletix credit-data SDK (com.velletix.bigdata), which can't be had here.
package com.velletix.bigdata.bean;

import java.io.Serializable;

/** Look of the login page: theme colour, agreement state and entry, default tab. */
public class TitleConfig implements Serializable {
    private String themecolor;
    private boolean agreementCheck;
    private String agreementEntryText;
    private String agreementUrl;
    private String xyDefaultQrcodeCheck;

    public String getThemecolor() { return themecolor; }
    public void setThemecolor(String themecolor) { this.themecolor = themecolor; }
    public boolean isAgreementCheck() { return agreementCheck; }
    public void setAgreementCheck(boolean agreementCheck) { this.agreementCheck = agreementCheck; }
    public String getAgreementEntryText() { return agreementEntryText; }
    public String getAgreementUrl() { return agreementUrl; }
    public String getXyDefaultQrcodeCheck() { return xyDefaultQrcodeCheck; }
}
