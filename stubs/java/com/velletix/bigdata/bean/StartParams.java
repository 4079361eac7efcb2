// Stand-in for the velletix credit-data SDK (com.velletix.bigdata), which can't be had here.
package com.velletix.bigdata.bean;

/** What a start asks for: the data type, the user, the task and the notify URLs. */
public class StartParams {
    /** Example domain of the SDK's login pages; never a real one. */
    static final String LOGIN_HOST = "https://login.sdk-provider.example/";

    private String type;
    private String realname;
    private String idcard;
    private String phoneNum;
    private String phoneServerCode;
    private String carrierCanInput;
    private String carrierIDandNameShow;
    private TitleConfig titleConfig;
    private boolean newService;
    private String taskId;
    private String dataNotifyUrl;
    private String reportNotifyUrl;

    public void setType(String type) { this.type = type; }
    public String getType() { return type; }
    public void setRealname(String realname) { this.realname = realname; }
    public void setIdcard(String idcard) { this.idcard = idcard; }
    public void setPhoneNum(String phoneNum) { this.phoneNum = phoneNum; }
    public void setPhoneServerCode(String phoneServerCode) { this.phoneServerCode = phoneServerCode; }
    public void setCarrierCanInput(String carrierCanInput) { this.carrierCanInput = carrierCanInput; }
    public void setCarrierIDandNameShow(String show) { this.carrierIDandNameShow = show; }
    public void setTitleConfig(TitleConfig titleConfig) { this.titleConfig = titleConfig; }
    public TitleConfig getTitleConfig() { return titleConfig; }
    public void setNewService(boolean newService) { this.newService = newService; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getTaskId() { return taskId; }
    public void setDataNotifyUrl(String url) { this.dataNotifyUrl = url; }
    public String getDataNotifyUrl() { return dataNotifyUrl; }
    public void setReportNotifyUrl(String url) { this.reportNotifyUrl = url; }
    public String getReportNotifyUrl() { return reportNotifyUrl; }

    /** The login page of this type; null without a type. */
    public LoginBean getLoginBean() {
        return type == null ? null : new LoginBean(LOGIN_HOST + type, null);
    }
}
