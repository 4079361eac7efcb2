/*
 * Drives the SDK's login page under Robolectric. Each test starts VelleTixSDK from a bare
 * Activity, builds MainActivityV1 from the Intent that start fires, then works H5WebViewV1Fragment
 * through its views, its WebViewClient and its JavaScript bridge. The VelleTixSDK singleton
 * carries the params and callback from start to the host, so start must come before the host is
 * built. The result field receives whatever the callback reports.
 */
package com.velletix.bigdata.newservice.fragment.bycoo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.seldanix.WebDebuggingShadow;
import com.velletix.bigdata.R;
import com.velletix.bigdata.VelleTixSDK;
import com.velletix.bigdata.bean.StartParams;
import com.velletix.bigdata.bean.TitleConfig;
import com.velletix.bigdata.bean.VelletixCallBackData;
import com.velletix.bigdata.callback.XYBDResultCallback;
import com.velletix.bigdata.newservice.MainActivityV1;
import com.velletix.bigdata.widget.MTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebDebuggingShadow.class)
public class H5WebViewV1FragmentTest {
    private MainActivityV1 host;
    private WebView webView;
    private VelletixCallBackData result;

    @Before
    public void startHost() {
        // The static field is cleared before each start so the FALSE asserted later can only come
        // from this start.
        WebDebuggingShadow.enabled = null;
        StartParams params = new StartParams();
        params.setType("taobao");
        start(params);
    }

    private void start(StartParams params) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VelleTixSDK.getInstance().start(caller, params, new XYBDResultCallback() {
            @Override public void onCallBack(VelletixCallBackData data) { result = data; }
            // Any onError means start rejected the params, so the test fails at once.
            @Override public void onError(Throwable throwable) { fail(); }
        });
        // Robolectric records the Intent instead of launching it, so the host is built by hand
        // from that Intent.
        Intent started = shadowOf(caller).getNextStartedActivity();
        host = Robolectric.buildActivity(MainActivityV1.class, started).setup().get();
        idle();
        webView = host.findViewById(R.id.velletix_webview);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String agreeToast() {
        return host.getString(R.string.velletix_please_agree);
    }

    @Test
    public void pageTabsAgreementAndUrlInterception() throws Exception {
        String loginUrl = "https://login.sdk-provider.example/taobao";
        assertEquals(loginUrl, shadowOf(webView).getLastLoadedUrl());
        assertEquals(Boolean.FALSE, WebDebuggingShadow.enabled); // not a debuggable build
        Spanned agreement = (Spanned) ((TextView) host.findViewById(R.id.tv_agreement)).getText();
        assertTrue(agreement.toString().endsWith(host.getString(R.string.velletix_xy_agreement)));
        // With no TitleConfig the host falls back to theme colour #FF6600, which the first
        // agreement span must carry as opaque 0xFFFF6600.
        assertEquals(0xFFFF6600, agreement.getSpans(0, agreement.length(), ForegroundColorSpan.class)[0].getForegroundColor());

        MTabLayout tabs = host.findViewById(R.id.tabs);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("账号登录", ((TextView) tabs.getChildAt(0)).getText().toString());
        // Loading a blank page first proves that the tab click below reloads the login URL, rather
        // than the assertion seeing the earlier load.
        webView.loadUrl("about:blank");
        tabs.getChildAt(1).performClick();
        assertEquals(loginUrl, shadowOf(webView).getLastLoadedUrl());

        View checkBox = host.findViewById(R.id.cbchose);
        View refuseView = host.findViewById(R.id.refuseView);
        // The agreement starts ticked, so this click unticks it and uncovers refuseView, whose
        // click toasts a request to agree.
        checkBox.performClick();
        assertEquals(View.VISIBLE, refuseView.getVisibility());
        refuseView.performClick();
        assertEquals(agreeToast(), ShadowToast.getTextOfLatestToast());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Cleared so the next toast check can only pass through shouldOverrideUrlLoading, not
        // through the refuse view's earlier toast.
        ShadowToast.reset();
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://page.example/next"));
        assertEquals(agreeToast(), ShadowToast.getTextOfLatestToast());

        checkBox.performClick();
        assertEquals(View.GONE, refuseView.getVisibility());
        assertTrue(client.shouldOverrideUrlLoading(webView, "velletix://username=tester"));
        // pageHelper is private, so it is read by reflection; renaming the field breaks this test.
        Field helper = H5WebViewV1Fragment.class.getDeclaredField("pageHelper");
        helper.setAccessible(true);
        Fragment fragment = host.getSupportFragmentManager().getFragments().get(0);
        assertEquals("tester", ((PageHelper) helper.get(fragment)).getUsername());

        assertTrue(client.shouldOverrideUrlLoading(webView,
                "velletix://alipayQRCodeUrl=https%3A%2F%2Fqr.pay.example%2Fabc"));
        Intent pay = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("taobao://qr.pay.example/abc", pay.getDataString());
    }

    @Test
    public void emptyThemeColourKeepsTheDefaultColours() throws Exception {
        TitleConfig config = new TitleConfig();
        config.setThemecolor("");
        StartParams params = new StartParams();
        params.setType("taobao");
        params.setTitleConfig(config);
        // The singleton now holds these params, so a second host replaces the one @Before built,
        // and host and webView point at it.
        start(params);
        Spanned agreement = (Spanned) ((TextView) host.findViewById(R.id.tv_agreement)).getText();
        assertTrue(agreement.toString().endsWith(host.getString(R.string.velletix_xy_agreement)));
        // An empty theme colour leaves the agreement text without any colour span, while the login
        // page still loads.
        assertEquals(0, agreement.getSpans(0, agreement.length(), ForegroundColorSpan.class).length);
        assertEquals("https://login.sdk-provider.example/taobao", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void jsBridgeAndBack() throws Exception {
        // The bridge is found under the name Velletix; setAccessible lets the test call its
        // methods whatever their visibility.
        Object bridge = shadowOf(webView).getJavascriptInterface("Velletix");
        Method quickOpenAlipay = bridge.getClass().getDeclaredMethod("quickOpenAlipay", String.class);
        Method screenShot = bridge.getClass().getDeclaredMethod("screenShotAction", String.class);
        quickOpenAlipay.setAccessible(true);
        screenShot.setAccessible(true);

        quickOpenAlipay.invoke(bridge, "alipays://platformapi/startapp?appId=1");
        Intent alipay = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, alipay.getAction());
        assertEquals("alipays://platformapi/startapp?appId=1", alipay.getDataString());

        // Without the storage permission the screenshot asks for WRITE_EXTERNAL_STORAGE instead of
        // saving.
        screenShot.invoke(bridge, "");
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(host).getLastRequestedPermission().requestedPermissions);
        // Drained so that the next getNextStartedActivity returns the scan intent, not this one.
        shadowOf(host).getNextStartedActivity(); // the system's permission screen
        screenShot.invoke(bridge, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        dialog.dismiss();

        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowContentResolver resolver = shadowOf(host.getContentResolver());
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // the first insert of a test gets id 1
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), picture);
        screenShot.invoke(bridge, "");
        assertEquals("image/png", resolver.getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        // A PNG file starts with byte 0x89 followed by the ASCII letters PNG, so bytes 1 to 3
        // prove that a PNG was written.
        assertEquals("PNG", new String(picture.toByteArray(), 1, 3, "US-ASCII"));
        Intent scan = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, scan.getAction());
        assertEquals("taobao://tb.cn/n/scancode", scan.getDataString());

        // Back goes to the fragment's onBackAction, which reports code -3 through the callback and
        // finishes the host.
        host.onBackPressed();
        idle();
        assertEquals(-3, result.getCode());
        assertEquals("您未进行操作退出", result.getMessage());
        assertTrue(host.isFinishing());
    }
}
