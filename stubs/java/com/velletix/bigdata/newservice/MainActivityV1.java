// Stand-in for the velletix credit-data SDK (com.velletix.bigdata), which can't be had here.
package com.velletix.bigdata.newservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.velletix.bigdata.VelleTixSDK;
import com.velletix.bigdata.bean.ParseParamV1;
import com.velletix.bigdata.bean.StartParams;
import com.velletix.bigdata.bean.TitleConfig;
import com.velletix.bigdata.bean.VelletixCallBackData;
import com.velletix.bigdata.newservice.fragment.bycoo.H5WebViewV1Fragment;

/** The SDK's host: shows H5WebViewV1Fragment for the start kept by VelleTixSDK. Needs an AppCompat theme. */
public class MainActivityV1 extends AppCompatActivity {
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    private final VelletixCallBackData callBackData = new VelletixCallBackData();
    private StartParams startParams;
    private TitleConfig titleConfig;
    private ParseParamV1 parseParam;
    private boolean scanLoginSelected;
    private H5WebViewV1Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null); // the page starts afresh after a recreation
        callBackData.setCode(-101);
        startParams = VelleTixSDK.getInstance().getStartParams();
        if (startParams == null) {
            finish();
            return;
        }
        titleConfig = startParams.getTitleConfig();
        if (titleConfig == null) {
            titleConfig = new TitleConfig();
            titleConfig.setThemecolor("#FF6600");
            titleConfig.setAgreementCheck(true);
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        fragment = new H5WebViewV1Fragment();
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNow();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (fragment != null) fragment.reloadPage(); // the fragment's views exist once started
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) fragment.onBackAction();
        else super.onBackPressed();
    }

    public StartParams getStartParams() { return startParams; }
    public TitleConfig getTitleConfig() { return titleConfig; }
    public VelletixCallBackData getCallBackData() { return callBackData; }
    public void setParseParam(ParseParamV1 param) { this.parseParam = param; }
    public void setScanLoginSelected(boolean selected) { this.scanLoginSelected = selected; }

    /** A parsed page gives the task's token; the code stays -101 until the data comes. */
    public void handleParseParam() {
        if (parseParam != null) callBackData.setToken(parseParam.getToken());
    }
}
