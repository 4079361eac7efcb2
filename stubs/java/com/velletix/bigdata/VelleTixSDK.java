// Stand-in for the velletix credit-data SDK (com.velletix.bigdata), which can't be had here.
package com.velletix.bigdata;

import android.app.Activity;
import android.content.Intent;

import com.velletix.bigdata.bean.StartParams;
import com.velletix.bigdata.callback.XYBDResultCallback;
import com.velletix.bigdata.newservice.MainActivityV1;

/** Keeps the start's params and callback and opens the login host. */
public class VelleTixSDK {
    private static final VelleTixSDK INSTANCE = new VelleTixSDK();
    private String apiUser;
    private String apiKey;
    private StartParams startParams;
    private XYBDResultCallback callback;

    public static VelleTixSDK getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String apiUser, String apiKey) {
        this.apiUser = apiUser;
        this.apiKey = apiKey;
    }

    public void start(Activity activity, StartParams params, XYBDResultCallback callback) {
        this.callback = callback;
        if (params == null || params.getType() == null) {
            if (callback != null) callback.onError(new IllegalArgumentException("StartParams 缺少 type"));
            return;
        }
        this.startParams = params;
        activity.startActivity(new Intent(activity, MainActivityV1.class));
    }

    public StartParams getStartParams() {
        return startParams;
    }

    public XYBDResultCallback getXybdResultCallback() {
        return callback;
    }
}
