// Stand-in for the velletix credit-data SDK (com.velletix.bigdata), which can't be had here.
package com.velletix.bigdata.base.businessbase;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velletix.bigdata.bean.TitleConfig;
import com.velletix.bigdata.newservice.MainActivityV1;
import com.velletix.bigdata.widget.CustomWebView;

/** Base of the SDK's page fragments: inflates the layout, sets it up, and hands back to the host. */
public abstract class BaseWebViewFragment extends Fragment {
    protected CustomWebView webView;
    private boolean resumedBefore;

    protected abstract int getLayoutId();

    public abstract void initViews(View parent);

    public abstract void setupPage();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        setupPage();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumedBefore) onPageResumed(); // back from another screen
        resumedBefore = true;
    }

    public MainActivityV1 getHostActivity() {
        return (MainActivityV1) getActivity();
    }

    public Activity getContainerActivity() {
        return getActivity();
    }

    public String getResString(int id) {
        return getResources().getString(id);
    }

    /** Colours the status bar with the theme colour. */
    public void applyTitleConfig(TitleConfig config) {
        if (config != null && !TextUtils.isEmpty(config.getThemecolor()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getContainerActivity().getWindow().setStatusBarColor(Color.parseColor(config.getThemecolor()));
        }
    }

    public void onPageResumed() {
    }

    public void afterWebViewSetup() {
    }

    public void onWebPageFinished() {
    }

    public void beforeReload() {
    }

    public void onBackAction() {
        finishWithCallback();
    }

    public boolean finishWithCallback() {
        getContainerActivity().finish();
        return true;
    }
}
