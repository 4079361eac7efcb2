/*
 * Opens Rong360AuthorizeActivity and AuthorizeThirdH5Activity with URL and title extras and checks
 * how each screen treats URLs. The start URL is loaded, tel: and sms: links and downloads go out
 * as ACTION_VIEW, and other http links load in the same WebView. A missing or empty start URL
 * loads nothing. WebDebuggingShadow records the last argument given to WebView debugging.
 */
package com.seldanix.borrower.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.seldanix.R;
import com.seldanix.WebDebuggingShadow;
import com.seldanix.borrower.activity.rong360.Rong360AuthorizeActivity;
import com.seldanix.borrower.activity.thirdh5.AuthorizeThirdH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The URL rules of the two web screens that the bridge opens (handlers 3 and 5). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebDebuggingShadow.class)
public class WebScreensTest {
    private static final String URL = "https://auth.example/start", NEXT = "https://auth.example/next",
            FILE = "https://auth.example/app.apk";

    private static Activity open(Class<? extends Activity> c, String url, String title) {
        Intent i = new Intent();
        // A null url or title leaves the extra out entirely, so the screen sees a missing extra
        // rather than a null value.
        if (url != null) i.putExtra("KEY_WEBINFO_URL", url);
        if (title != null) i.putExtra("KEY_WEBINFO_TITLE", title);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static WebView web(Activity a) { return a.findViewById(R.id.webView); }

    private static String title(Activity a) { return ((TextView) a.findViewById(R.id.vtitle)).getText().toString(); }

    private static void assertViewStarted(Activity a, String url) {
        // Consumes the next started intent, so each check sees only the intent the step just
        // before it started.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(url, i);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(url, i.getDataString());
    }

    /** tel:/sms: go to the system, a plain link loads in place, a download goes to ACTION_VIEW. */
    private static void assertCommonRules(Activity a) {
        WebView w = web(a);
        assertEquals(URL, shadowOf(w).getLastLoadedUrl());
        WebViewClient client = shadowOf(w).getWebViewClient();
        for (String u : new String[]{"tel:10086", "sms:10086"}) {
            // Returning true means the WebView doesn't load the link itself; the screen starts
            // ACTION_VIEW instead, and the loaded URL stays at the start page.
            assertTrue(u, client.shouldOverrideUrlLoading(w, u));
            assertViewStarted(a, u);
        }
        assertEquals(URL, shadowOf(w).getLastLoadedUrl());
        // A plain https link also returns true, but the client loads it into the same WebView and
        // starts nothing.
        assertTrue(client.shouldOverrideUrlLoading(w, NEXT));
        assertEquals(NEXT, shadowOf(w).getLastLoadedUrl());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Only the download URL matters here: it goes out as ACTION_VIEW data, whatever its mime
        // type.
        shadowOf(w).getDownloadListener().onDownloadStart(FILE, "ua", "attachment", "application/vnd.android.package-archive", 10);
        assertViewStarted(a, FILE);
        // The screen stays open after these cases, unlike after the alipays: link in
        // thirdH5UrlRules.
        assertFalse(a.isFinishing());
    }

    @Test public void rong360UrlRules() {
        // Resetting to null first means FALSE can only come from this screen's own call.
        WebDebuggingShadow.enabled = null;
        Activity a = open(Rong360AuthorizeActivity.class, URL, null);
        assertEquals(Boolean.FALSE, WebDebuggingShadow.enabled); // a release build
        assertEquals(a.getString(R.string.title_authorize_operator_rong360), title(a));
        assertNotNull(shadowOf(web(a)).getJavascriptInterface("LydNativeHandler")); // its page can close it (handler 11)
        assertCommonRules(a);

        // Both a null and an empty URL leave the WebView with nothing loaded and no
        // LydNativeHandler interface.
        for (String missing : new String[]{null, ""}) {
            Activity none = open(Rong360AuthorizeActivity.class, missing, null);
            assertNull(shadowOf(web(none)).getLastLoadedUrl());
            assertNull(shadowOf(web(none)).getJavascriptInterface("LydNativeHandler"));
        }
    }

    @Test public void thirdH5UrlRules() {
        Activity a = open(AuthorizeThirdH5Activity.class, URL, "第三方授权");
        assertEquals("第三方授权", title(a));
        assertCommonRules(a);

        WebView w = web(a);
        WebViewClient client = shadowOf(w).getWebViewClient();
        // An empty URL and javascript:; are swallowed: the client returns true, the WebView stays
        // at NEXT, and nothing starts.
        for (String empty : new String[]{"", "javascript:;"}) {
            assertTrue(client.shouldOverrideUrlLoading(w, empty));
            assertEquals(NEXT, shadowOf(w).getLastLoadedUrl());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        // An alipays: link goes to the system as ACTION_VIEW, and the screen then finishes.
        String alipay = "alipays://platformapi/startapp?appId=20000067";
        assertTrue(client.shouldOverrideUrlLoading(w, alipay));
        assertViewStarted(a, alipay);
        assertTrue(a.isFinishing());

        // A null or empty URL loads nothing here either.
        for (String missing : new String[]{null, ""}) {
            Activity none = open(AuthorizeThirdH5Activity.class, missing, null);
            assertNull(shadowOf(web(none)).getLastLoadedUrl());
        }
    }
}
