package com.velletix.bigdata.newservice.fragment.bycoo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velletix.bigdata.R;
import com.velletix.bigdata.VelleTixSDK;
import com.velletix.bigdata.base.businessbase.BaseWebViewFragment;
import com.velletix.bigdata.bean.ParseParamV1;
import com.velletix.bigdata.bean.StartParams;
import com.velletix.bigdata.bean.TitleConfig;
import com.velletix.bigdata.bean.VelletixCallBackData;
import com.velletix.bigdata.newservice.MainActivityV1;
import com.velletix.bigdata.utils.NetworkUtils;
import com.velletix.bigdata.utils.ImageSaver;
import com.velletix.bigdata.utils.ScreenshotUtils;
import com.velletix.bigdata.utils.PermissionChecker;
import com.velletix.bigdata.utils.Logger;
import com.velletix.bigdata.utils.StringUtils;
import com.velletix.bigdata.utils.ToastUtils;
import com.velletix.bigdata.view.lazy.Aestd;
import com.velletix.bigdata.view.lazy.SimpleFragmentActivity;
import com.velletix.bigdata.view.lazy.SimpleWebViewFragment;
import com.velletix.bigdata.widget.CustomWebView;
import com.velletix.bigdata.widget.MTabLayout;
import com.velletix.bigdata.widget.MyCheckBox;

import java.util.List;

public class H5WebViewV1Fragment extends BaseWebViewFragment implements View.OnClickListener, ParseListener.ParseCallback {

    private MyCheckBox agreementCheckBox;
    private TextView agreementText;
    private TextView networkErrorText;
    private ProgressBar loadingProgress;
    private View refuseView, loadingRefuseView;
    private boolean pageLoaded;
    private StartParams startParams;
    private TitleConfig titleConfig;
    private PageHelper pageHelper;
    private String alipayQrUrl;
    private String type;
    private MTabLayout tabLayout;
    private boolean scanLoginSelected;
    private String scanLoginTabTitle = "扫码登录";
    private String accountLoginTabTitle = "账号登录";
    private boolean agreementChecked = true;
    private boolean skipBackStackCheck = true;
    private final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final int permissionRequestCode = 1001;
    private int permissionRequestCount = 0;
    private FragmentManager.OnBackStackChangedListener backStackListener;

    private void openPaymentApp(final String qrUrl) {
        if (TextUtils.equals(type, "jingdong")) {
            try {
                final Bitmap bitmap = ScreenshotUtils.captureView(webView);
                ScreenshotUtils.decodeQrCode(ScreenshotUtils.SCREENSHOT_TYPE, bitmap, new ScreenshotUtils.ResultCallback() {
                    @Override
                    public void onResult(String path) {
                        alipayQrUrl = "";
                        bitmap.recycle();
                        if (StringUtils.isBlank(path)) {
                            ToastUtils.show(getHostActivity(), getResString(R.string.velletix_fastauthfailure));
                        } else {
                            try {
                                String jdUrl = String.format("openApp.jdMobile://360buy?type=1001&key=%s", path.substring(path.indexOf("k=") + 2, path.length()));
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri contentUrl = Uri.parse(jdUrl);
                                intent.setData(contentUrl);
                                startActivity(intent);
                            } catch (Exception e) {
                                ToastUtils.show(getHostActivity(), getResString(R.string.velletix_please_install_jingdong));
                            }
                        }
                    }
                });
            } catch (Exception e) {
                ToastUtils.show(getHostActivity(), getResString(R.string.velletix_please_install_jingdong));
            }
        } else {
            ScreenshotUtils.resolveQrUrl(type, qrUrl, new ScreenshotUtils.ResultCallback() {
                @Override
                public void onResult(String result) {
                            /*清空*/
                    alipayQrUrl = "";
                    if (StringUtils.isBlank(result)) {
                        ToastUtils.show(getHostActivity(), getResString(R.string.velletix_fastauthfailure));
                    } else {
                        Logger.log(result);
                        if (TextUtils.equals(type, "taobao") || TextUtils.equals(type, "alipay") || TextUtils.equals(type, "taobaopay")) {
                            String url = result.replace("http:", "").replace("https:", "");
                            try {
                                String content = String.format("taobao:%s", url);
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri contentUrl = Uri.parse(content);
                                intent.setData(contentUrl);
                                startActivity(intent);
                            } catch (Exception e) {
                                ToastUtils.show(getHostActivity(), getResString(R.string.velletix_please_install_taobao));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 判断权限是否未被授予
     */
    private boolean isPermissionDenied(String permissionname) {
        return ContextCompat.checkSelfPermission(getHostActivity(),
                permissionname) != PackageManager.PERMISSION_GRANTED;
    }

    private void showPermissionSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity());
        builder.setMessage("开启存储权限，在扫描授权的时候可以更方便的选择二维码图片");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getHostActivity().getPackageName(), null));
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    private void setupAgreementText() {
        String velletixString = getResString(R.string.velletix_agree);
        int velletixLength = velletixString.length();
        String agreementString = velletixString + getResString(R.string.velletix_xy_agreement);
        int agreementLength = agreementString.length();
        int entryLength = agreementLength;
        if (titleConfig != null && !TextUtils.isEmpty(titleConfig.getAgreementEntryText())) {
            agreementString += "《" + titleConfig.getAgreementEntryText() + "》";
            entryLength = agreementString.length();
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(agreementString);
        if (titleConfig != null && !TextUtils.isEmpty(titleConfig.getThemecolor())) {
            ForegroundColorSpan colorSpanOne = new ForegroundColorSpan(Color.parseColor(titleConfig.getThemecolor()));
            spannableStringBuilder.setSpan(colorSpanOne, velletixLength, entryLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                SimpleFragmentActivity.SimpleFIntentdata intentdata = new SimpleFragmentActivity.SimpleFIntentdata();
                Aestd aestd = new Aestd();
                aestd.setHasParam(true);
                aestd.setTitleConfig(titleConfig);
                aestd.setUrl("https://open.sdk-provider.example/blank/agreementH5");
                intentdata.setToClazz(SimpleWebViewFragment.class);
                intentdata.setParcelableParam(aestd);
                startActivity(SimpleFragmentActivity.createIntent(getHostActivity(), intentdata));
            }
                }, velletixLength, agreementLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (titleConfig != null && !TextUtils.isEmpty(titleConfig.getAgreementEntryText())) {
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    SimpleFragmentActivity.SimpleFIntentdata intentdata = new SimpleFragmentActivity.SimpleFIntentdata();
                    Aestd aestd = new Aestd();
                    aestd.setHasParam(true);
                    aestd.setTitleConfig(titleConfig);
                    aestd.setUrl(titleConfig.getAgreementUrl());
                    intentdata.setToClazz(SimpleWebViewFragment.class);
                    intentdata.setParcelableParam(aestd);
                    startActivity(SimpleFragmentActivity.createIntent(getHostActivity(), intentdata));
                }
            }, agreementLength, entryLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        agreementText.setText(spannableStringBuilder);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initViews(View parent) {
        agreementCheckBox = parent.findViewById(R.id.cbchose);
        networkErrorText = parent.findViewById(R.id.tvNeterror);
        agreementText = parent.findViewById(R.id.tv_agreement);
        loadingProgress = parent.findViewById(R.id.velletix_rl_loading);
        webView = parent.findViewById(R.id.velletix_webview);

        refuseView = parent.findViewById(R.id.refuseView);
        loadingRefuseView = parent.findViewById(R.id.loadingRefuseView);

        tabLayout = parent.findViewById(R.id.tabs);
        refuseView.setOnClickListener(this);
        loadingRefuseView.setOnClickListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        CookieManager.getInstance().setAcceptCookie(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new PageWebViewClient());
        webView.addJavascriptInterface(new JsBridge(), "Velletix");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            CustomWebView.setWebContentsDebuggingEnabled((getHostActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        afterWebViewSetup();

        loadingProgress.setVisibility(View.VISIBLE);

        networkErrorText.setVisibility(NetworkUtils.isConnected(getHostActivity()) ? View.GONE : View.VISIBLE);

        agreementCheckBox.setOnCheckedChangeListener(new MyCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyCheckBox view, boolean isChecked) {
                agreementChecked = isChecked;
                refuseView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });

        getFragmentManager().addOnBackStackChangedListener(backStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                            /*当Fragment添加到回退栈后立即执行一次，Entry数量只会是1，由于这个原因，我们必须跳过第一次检测必出发事件*/
                if (skipBackStackCheck) {
                    skipBackStackCheck = false;
                } else {
                    /*回退栈只剩一个Fragment时重新加载页面*/
                    List<Fragment> fragments = getFragmentManager().getFragments();
                    if (fragments != null && fragments.size() == 1) {
                        resetPage();
                    }
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.velletix_ecwebview_fragment;
    }


    @Override
    public void onPageResumed() {
        if (pageLoaded) {
            /*先重置到默认状态*/
            agreementCheckBox.setChecked(true);

            beforeReload();
            if (TextUtils.equals(type, "jinjiedao")) {
                resetPage();
            } else {
                reloadPage();
            }
        }
    }

    @Override
    public void onBackAction() {
        /*用户点击返回时回调结果并关闭页面*/
        finishWithCallback();
    }

    @Override
    public void onParamParsed(ParseParamV1 param) {

        ((MainActivityV1) getContainerActivity()).setParseParam(param);
        ((MainActivityV1) getContainerActivity()).handleParseParam();
    }

    @Override
    public boolean finishWithCallback() {
        /*返回时，依然要把最终结果返回到调用方*/
        VelletixCallBackData data = ((MainActivityV1) getContainerActivity()).getCallBackData();
        if (data == null) {
            data = new VelletixCallBackData();
        }

        if (data.getCode() == -101) {
            data.setCode(-3);
            data.setMessage(TextUtils.isEmpty(data.getToken()) ? "您未进行操作退出" : "您取消了认证");
        }

        VelleTixSDK.getInstance().getXybdResultCallback().onCallBack(data);
        getHostActivity().finish();

        return true;
    }

    /**
     * 加载登录页面
     */
    public void reloadPage() {
        webView.clearHistory();

        this.startParams = ((MainActivityV1) getContainerActivity()).getStartParams();

        if (this.startParams.getLoginBean() == null) {
            ToastUtils.show(getContainerActivity(), "加载配置参数异常");
            return;
        }

        showAgreement();

        pageLoaded = true;
        CookieManager.getInstance().removeAllCookie();

        if (!TextUtils.isEmpty(this.startParams.getLoginBean().getUserAgent())) {
            webView.getSettings().setUserAgentString(this.startParams.getLoginBean().getUserAgent());
        }

        pageHelper = new PageHelper(this, this.startParams);

        if ("taobao".equals(type)) {
            tabLayout.setVisibility(View.VISIBLE);
        }

        String loadUrl = pageHelper.getLoadUrl();
        webView.loadUrl(loadUrl);
        pageHelper.setCurrentUrl(loadUrl);

        pageHelper.startParsing();
        alipayQrUrl = "";
        pageHelper.setUsername("");
    }

    @Override
    public void setupPage() {
        this.titleConfig = ((MainActivityV1) getContainerActivity()).getTitleConfig();

        applyTitleConfig(titleConfig);
        if (titleConfig != null && !TextUtils.isEmpty(titleConfig.getThemecolor()))
            agreementCheckBox.setColorFilter(Color.parseColor(titleConfig.getThemecolor()));
        if (titleConfig != null)
            agreementCheckBox.setChecked(titleConfig.isAgreementCheck());

        PermissionChecker permissionChecker = new PermissionChecker(getHostActivity());
        permissionChecker.check(new PermissionChecker.PermissionCallback() {
            @Override
            public void onChecked(boolean isAllGranted, int requestCode) {
                if (isAllGranted) {
                    hideAgreement();
                } else {
                    showAgreement();
                }
            }
        });

        this.startParams = ((MainActivityV1) getContainerActivity()).getStartParams();
        if (startParams != null) {
            type = startParams.getType();
        }

        if ("taobao".equals(type)) {
            if (titleConfig != null && TextUtils.equals("YES", titleConfig.getXyDefaultQrcodeCheck())) {
                tabLayout.addTab(tabLayout.newTab().setText(scanLoginTabTitle));
                tabLayout.addTab(tabLayout.newTab().setText(accountLoginTabTitle));
                scanLoginSelected = true;
            } else {
                tabLayout.addTab(tabLayout.newTab().setText(accountLoginTabTitle));
                tabLayout.addTab(tabLayout.newTab().setText(scanLoginTabTitle));
                scanLoginSelected = false;
            }
        }
        setupAgreementText();


        ((MainActivityV1) getContainerActivity()).setScanLoginSelected(scanLoginSelected);

        if (titleConfig != null && !TextUtils.isEmpty(titleConfig.getThemecolor())) {
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(titleConfig.getThemecolor()));
            tabLayout.setTabTextColors(Color.parseColor("#333333"), Color.parseColor(titleConfig.getThemecolor()));
        }

        tabLayout.addOnTabSelectedListener(new MTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(MTabLayout.Tab tab) {
                String tabTitle = tab.getText().toString();
                if (scanLoginTabTitle.equals(tabTitle)) {
                    scanLoginSelected = true;
                } else if (accountLoginTabTitle.equals(tabTitle)) {
                    scanLoginSelected = false;
                }

                ((MainActivityV1) getContainerActivity()).setScanLoginSelected(scanLoginSelected);

                reloadPage();
            }

            @Override
            public void onTabUnselected(MTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(MTabLayout.Tab tab) {

            }
        });
    }

    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                return true;
            }
        }

        return false;
    }


    /**
     * 申请指定的权限.
     */
    public void requestMissingPermissions(String... permissions) {
        if (lacksPermissions(permissions)) {
            ActivityCompat.requestPermissions(getHostActivity(), permissions, permissionRequestCode);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == refuseView) {
            ToastUtils.show(getHostActivity(), getResString(R.string.velletix_please_agree));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getFragmentManager().removeOnBackStackChangedListener(backStackListener);
        try {
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            switch (requestCode) {
                case permissionRequestCode:
                    for (int i = 0; i < permissions.length; i++) {

                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(getHostActivity(), "权限" + permissions[i] + "申请成功", Toast.LENGTH_SHORT).show();
                        } else {
                            showPermissionSettingsDialog();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 重新加载页面
     */
    public void resetPage() {
        showAgreement();
        pageLoaded = true;
        CookieManager.getInstance().removeAllCookie();
        // 重新加载
        String defaultHtml = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title> </title></head><body ontouchstart=\"\"><div id=\"container\"></div></body></html>";
        webView.loadData(Html.fromHtml(defaultHtml).toString(), "text/html", "UTF-8");

        // 清空默认加载的页面
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.clearHistory();
                String loadUrl = pageHelper.getLoadUrl();
                webView.loadUrl(loadUrl);
                pageHelper.setCurrentUrl(loadUrl);
            }
        }, 200);

    }

    public void hideAgreement() {
        agreementText.setVisibility(View.GONE);
        agreementCheckBox.setVisibility(View.GONE);
    }

    public void showAgreement() {
        agreementText.setVisibility(View.VISIBLE);
        agreementCheckBox.setVisibility(View.VISIBLE);
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                loadingProgress.setVisibility(View.GONE);
            }
        }
    }

    class PageWebViewClient extends WebViewClient {

        @Override
        public void doUpdateVisitedHistory(WebView view, final String url, boolean isReload) {

            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingProgress.setVisibility(View.VISIBLE);
                    loadingRefuseView.setVisibility(View.VISIBLE);
                    /*回调地址*/
                    pageHelper.setCurrentUrl(url);

                    if ("jinjiedao".equals(type)) {
                        pageHelper.handleUrl(url);
                        Logger.logDebug(url);
                    }
                }
            });

        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            try {
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String js = pageHelper.getInjectJs(url);
                        if (!StringUtils.isEmpty(js)) {
                            webView.loadUrl("javascript:" + js);
                            showAgreement();
                        }

                        onWebPageFinished();
                        loadingProgress.setVisibility(View.GONE);
                    }
                });

                getHostActivity().mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingRefuseView.setVisibility(View.GONE);
                    }
                }, 320);
            } catch (Exception e) {
                Logger.logError(e);
            }


            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            Logger.logDebug(url);

            if (!agreementChecked) {
                ToastUtils.show(getHostActivity(), getResString(R.string.velletix_please_agree));
                return true;
            }

            /*匹配二维码地址中转页面*/
            try {
                if (url.contains("velletix://alipayQRCodeUrl")) {
                    if (StringUtils.isEmpty(alipayQrUrl)) {
                        /*解析链接地址*/
                        alipayQrUrl = url.substring(url.indexOf("=") + 1, url.length());
                        /*拦截这个地址，然后打开对应App*/
                        openPaymentApp(alipayQrUrl);
                        return true;
                    }
                }
            } catch (Exception e) {
                alipayQrUrl = "";
            }

            /*设置链接中携带的username*/
            if (url.contains("velletix://username")) {
                pageHelper.setUsername(pageHelper.parseUsername(url));
                return true;
            }

            hideAgreement();

            if (pageHelper.isIntercepting()) {
                return true;
            }

            super.shouldOverrideUrlLoading(view, url);
            pageHelper.setCurrentUrl(url);
            return pageHelper.handleUrl(url);
        }
    }

    private class JsBridge {

        @JavascriptInterface
        public void getUsername(final String username) {
            Logger.logTagged("username", username);
        }

        /**
         * js调用原生快速唤起付款方式
         */
        @JavascriptInterface
        public void quickOpenAlipay(final String alipayurl) {
            try {
                Uri uri = Uri.parse(alipayurl);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.addCategory(Intent.CATEGORY_BROWSABLE);
                it.setComponent(null);
                it.setSelector(null);
                getHostActivity().startActivity(it);
            } catch (Exception e) {
                ToastUtils.show(getHostActivity(), "无法跳转到支付宝，请检查您是否安装了支付宝！");
            }
        }

        /**
         * 截图
         */
        @JavascriptInterface
        public void screenShotAction(final String url) {
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (lacksPermissions(storagePermissions)) {
                        permissionRequestCount++;
                        if (permissionRequestCount == 1) {
                            requestMissingPermissions(storagePermissions);
                            return;
                        }
                        if (permissionRequestCount == 2) {
                            showPermissionSettingsDialog();
                            return;
                        }
                    }

                    Bitmap screenBitmap = ScreenshotUtils.captureView(webView);
                    if (screenBitmap != null) {
                        boolean success = ImageSaver.saveToGallery(getHostActivity(), screenBitmap);
                        if (success) {
                            /*
                             * 打开扫码页面
                             */
                            final String defaultTaobao = "taobao://tb.cn/n/scancode";
                            try {

                                String url2Open = !TextUtils.isEmpty(url) ? url : defaultTaobao;

                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri contentUrl = Uri.parse(url2Open);
                                intent.setData(contentUrl);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setComponent(null);
                                intent.setSelector(null);

                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.show(getHostActivity(), getResString(R.string.velletix_please_install_taobao));
                            }
                        } else {
                            ToastUtils.show(getHostActivity(), getResString(R.string.velletix_taobao_auth_fail));
                        }
                    } else {
                        ToastUtils.show(getHostActivity(), getResString(R.string.velletix_taobao_auth_fail));
                    }
                }
            });
        }

        /**
         * 记录授权链接
         */
        @JavascriptInterface
        public void openTaoBaoAuth(String uri) {

            Logger.log(uri);
        }
    }
}
