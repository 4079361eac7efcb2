/*
 * Hosts a WebView that loads a page URL passed in the launching intent and closes itself when a
 * matching message arrives through CacheManager. onCreate registers the activity as an observer.
 * initViews configures the WebView, installs the hybrid handler, client and download listener, and
 * starts loading. onDestroy unregisters the observer and tears the WebView down. Navigation stays
 * inside the WebView except for sms: and tel: links, which go to another app; downloads are also
 * handed off, through an ACTION_VIEW intent.
 */
package com.seldanix.borrower.activity.rong360;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldanix.BaseActivity;
import com.seldanix.R;
import com.seldanix.borrower.model.CacheManager;
import com.seldanix.borrower.model.message.MessageBean;
import com.seldanix.borrower.model.message.MessageType;
import com.seldanix.utils.CommonUtils;
import com.seldanix.utils.bridge.NativeWebHandleImpl;
import com.seldanix.utils.bridge.NativeWebHandleImplBorrower;

import java.util.Observable;
import java.util.Observer;

public class Rong360AuthorizeActivity extends BaseActivity implements Observer{

    /**
     * Assigned in initViews; onDestroy checks it for null before teardown, so destroying the
     * screen is still handled when initViews never assigned it.
     */
    WebView webViewNative;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rong360);

        //注册消息监听
        CacheManager.me().addObserver(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        webViewNative = findViewById(R.id.webView);
        CommonUtils.configureNativeWebView(webViewNative);
        Intent intent = getIntent();
        // Without this extra the WebView is configured but nothing is loaded, and no client,
        // handler or download listener is installed.
        if (intent == null || !intent.hasExtra("KEY_WEBINFO_URL")) {
            return;
        }
        String url = intent.getStringExtra("KEY_WEBINFO_URL");
        // A null or empty URL likewise leaves the page blank with no handlers attached.
        if (url != null && url.length() != 0) {
            NativeWebHandleImpl.installHybridHandler(webViewNative, new NativeWebHandleImplBorrower());
            webViewNative.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // sms: and tel: URLs cannot be shown in the WebView, so they are handed to the
                    // system and returning true cancels the WebView's own load.
                    if (isTelOrSmsMsg(url)) {
                        forwardTelOrSms(url);
                        return true;
                    }
                    // Every other URL is reloaded into the same view; returning true tells the
                    // WebView that this method has already handled the navigation.
                    view.loadUrl(url);
                    System.out.println("---------------->download start shouldOverrideUrlLoading-->"+url);
                    return true;
                }
            });
            webViewNative.loadUrl(url);
            webViewNative.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // The page never saves the file itself: the URL is opened with ACTION_VIEW so
                    // another app handles it, and a failure such as no matching app is caught and
                    // printed.
                    if (url != null) {
                        try {
                            Uri web_uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, web_uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        vtitle.setText(getString(R.string.title_authorize_operator_rong360));
        vbackbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Unregistering stops CacheManager's observer list from keeping and notifying this activity
     * after it is gone.
     */
    @Override
    protected void onDestroy() {
        //反注册消息监听
        CacheManager.me().deleteObserver(this);

        // uninstall web view
        if (null != webViewNative) {
            CommonUtils.uninstallWebView(webViewNative);
        }
        super.onDestroy();
    }

    /**
     * 判断是否为 短信/电话 消息
     */
    private boolean isTelOrSmsMsg(final String url) {
        // A null URL counts as neither scheme, so it falls through to a normal load.
        if (url == null) {
            return false;
        } else if (url.startsWith("sms:")) {
            return true;
        } else if (url.startsWith("tel:")) {
            return true;
        }
        return false;
    }

    /**
     * 转交tel/sms协议给拨号App
     */
    private void forwardTelOrSms(final String url) {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise; a parse or start failure is printed rather than thrown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(url != null){
                        Uri web_uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, web_uri);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void update(Observable o, Object arg) {
        // Only MessageBean payloads are examined, and only the
        // MT_HANDLER_ID_11_RONG360_OPERATOR_CLOSE type closes the screen; any other notification
        // is ignored.
        if (arg instanceof MessageBean) {
            MessageBean messageBean = (MessageBean) arg;
            if (messageBean.getMessageType() == MessageType.MT_HANDLER_ID_11_RONG360_OPERATOR_CLOSE) {
                finish();
            }
        }
    }

}
