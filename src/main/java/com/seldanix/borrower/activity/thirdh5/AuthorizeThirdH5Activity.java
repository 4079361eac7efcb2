package com.seldanix.borrower.activity.thirdh5;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldanix.BaseActivity;
import com.seldanix.R;
import com.seldanix.utils.AppOpenHelper;
import com.seldanix.utils.CommonUtils;

/**
 * Shows a third-party H5 page whose URL comes from the KEY_WEBINFO_URL extra; the header title
 * comes from KEY_WEBINFO_TITLE.
 */
public class AuthorizeThirdH5Activity extends BaseActivity {
    WebView webViewNative;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thirdh5);
    }

    @Override
    public void initViews() {
        super.initViews();
        webViewNative = findViewById(R.id.webView);
        // This runs before the extras check, so the view is configured even when no page ends up
        // loading.
        CommonUtils.configureNativeWebView(webViewNative);

        Intent intent = getIntent();
        // With a missing or empty URL the method returns early: nothing loads and no client or
        // listener is attached.
        if (intent == null || !intent.hasExtra("KEY_WEBINFO_URL")) {
            return;
        }
        String strUrl = intent.getStringExtra("KEY_WEBINFO_URL");
        if (strUrl == null || strUrl.length() == 0) {
            return;
        }
        webViewNative.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Empty hrefs and the "javascript:;" placeholder are consumed, so the WebView stays
                // on the current page.
                if (isEmptyLinkHref(url)) {
                    System.out.println("系统链接空,里头有其他内容" + url);
                    return true;
                }

                // sms: and tel: links are handed to the system instead of being loaded in the
                // page.
                if (isTelOrSmsMsg(url)) {
                    forwardTelOrSms(url);
                    return true;
                }

                // Alipay links open outside the app and this screen closes, so coming back from
                // Alipay skips this page.
                if ( AppOpenHelper.isAlipayUrl(url) ) {
                    AppOpenHelper.openAlipay(getBaseContext(), url);
                    finish();
                    return true;
                }

                view.loadUrl(url);
                System.out.println("---------------->download start shouldOverrideUrlLoading-->" + url);

                return true;
            }
        });
        webViewNative.loadUrl(strUrl);


        // Downloads are not saved here. The URL goes to whichever app handles ACTION_VIEW, and a
        // failure such as no matching app is only printed.
        webViewNative.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                if (url != null) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        AuthorizeThirdH5Activity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        webViewNative.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                System.out.println("New-onConsoleMessage#" + consoleMessage.lineNumber() + "#" + consoleMessage.sourceId() + "#" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onConsoleMessage(String theMessage, int theLinenumber, String theSourceID) {
                System.out.println("Old-onConsoleMessage#" + theLinenumber + "#" + theSourceID + "#" + theMessage);
                super.onConsoleMessage(theMessage, theLinenumber, theSourceID);
            }
        });
    }

    @Override
	protected void initHeader() {
		super.initHeader();
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("KEY_WEBINFO_TITLE")) {
            String strTitle = intent.getStringExtra("KEY_WEBINFO_TITLE");
            vtitle.setText(strTitle);
        }

		vbackbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                finish();
			}
		});
	}

    @Override
    protected void onDestroy() {
        // The field may never have been assigned if initViews did not run.
        if ( webViewNative != null ) {
            CommonUtils.uninstallWebView(webViewNative);
        }

        super.onDestroy();
    }

    private boolean isEmptyLinkHref(String url) {
        return url == null || url.length() == 0 || url.equals("javascript:;");
    }

    /**
     * True only for the exact lowercase prefixes "sms:" and "tel:". Null gives false.
     */
    private boolean isTelOrSmsMsg(String url){
        if ( url != null ) {
            if ( ( url.startsWith( "sms:" ) ) ||
                    (url.startsWith("tel:")) ) {
                return true;
            }
        }

        return false;
    }

    private void forwardTelOrSms(final String smsCall){
        // runOnUiThread runs the block at once when already on the UI thread, and otherwise posts
        // it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (smsCall != null) {
                        Uri uri = Uri.parse(smsCall);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        AuthorizeThirdH5Activity.this.startActivity(intent);
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
