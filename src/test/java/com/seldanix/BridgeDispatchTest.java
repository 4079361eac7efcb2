/*
 * Drives the home screen's LydNativeHandler JavaScript interface under Robolectric the way the
 * page's script would, calling send with a handler id and a JSON string. Each test then checks
 * what that id leads to: a started activity and its extras, a MediaStore insert, a finished
 * screen, the SDK's start values, calls reaching AppServer, or a javascript: URL loaded back into
 * the home WebView. send idles the main looper before it reads the next started activity, and told
 * checks the last loaded URL and decodes the Base64 argument it carries.
 */
package com.seldanix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.WebView;

import appserver.AppServer;
import com.seldanix.borrower.activity.rong360.Rong360AuthorizeActivity;
import com.seldanix.borrower.activity.thirdh5.AuthorizeThirdH5Activity;
import com.seldanix.borrower.model.CacheManager;
import com.seldanix.borrower.model.message.MessageType;
import com.seldanix.constants.LydConstants;
import com.seldanix.utils.bridge.INativeWebHandle;
import com.velletix.bigdata.VelleTixSDK;
import com.velletix.bigdata.bean.StartParams;
import com.velletix.bigdata.newservice.MainActivityV1;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

/** Every handler id of LydNativeHandler reaches its job in the started launcher, as the page calls it. */
@RunWith(RobolectricTestRunner.class)
public class BridgeDispatchTest {
    /**
     * One URL reused for handlers 3 and 5 and for the extra of the Rong360 screen opened by hand.
     */
    private static final String U = "https://auth.example/page";
    private ActivityController<MainActivity> home;
    private WebView web;
    private INativeWebHandle page;

    /**
     * Builds a fresh MainActivity for each test; page is the object the activity registered on its
     * home WebView under the name LydNativeHandler, so calling it acts like a call from the page.
     */
    @Before public void start() {
        CacheManager.me().deleteObservers(); // no observer left by an earlier test
        home = Robolectric.buildActivity(MainActivity.class).setup();
        web = (WebView) home.get().homeWebView;
        page = (INativeWebHandle) shadowOf(web).getJavascriptInterface("LydNativeHandler");
    }

    @After public void end() { home.pause().stop().destroy(); }

    /** The page's call, dispatched; the activity the launcher started then, or null. */
    private Intent send(String id, String json) {
        // Idling the main looper runs whatever the handler posted there, so a started activity is
        // recorded before it is read; getNextStartedActivity also takes that intent out of the
        // queue, so each send sees only what it started itself.
        page.send(id, json);
        shadowOf(getMainLooper()).idle();
        return shadowOf(home.get()).getNextStartedActivity();
    }

    private static void assertStarted(Class<? extends Activity> c, Intent i) {
        // Compares fully qualified class names taken from the intent's explicit component.
        assertEquals(c.getName(), i.getComponent().getClassName());
    }

    /** Checks the home WebView's last URL calls window.pageName.funcName; the decoded param. */
    private String told(String pageName, String funcName) {
        // The expected script reads window.<pageName> into page and page.<funcName> into f, then
        // ends with fc('<Base64>'); for example, PageReload must appear as var
        // page=window.PageReload;.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:") && url.contains("var page=window." + pageName + ";")
                && url.contains("var f=page." + funcName + ";"));
        // The $ anchors the match to the end of the URL; the group captures the Base64 text
        // between the quotes, and its decoded bytes come back as the param string.
        Matcher m = Pattern.compile("fc\\('([^']*)'\\);$").matcher(url);
        assertTrue(url, m.find());
        return new String(Base64.decode(m.group(1), Base64.DEFAULT));
    }

    @Test public void cropImageSavedToPictures() {
        // Robolectric's WebView never takes its frame (its provider swallows setFrame): give it a device's size
        ReflectionHelpers.setField(web, "mRight", 320);
        ReflectionHelpers.setField(web, "mBottom", 470);
        // Handler 1 starts no activity; its outcome is a single JPEG inserted into MediaStore's
        // external images, with a display name beginning with crop_.
        assertNull(send("1", "{}"));
        ShadowContentResolver cr = shadowOf(home.get().getContentResolver());
        assertEquals(1, cr.getInsertStatements().size());
        ShadowContentResolver.InsertStatement insert = cr.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("image/jpeg", insert.getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertTrue(insert.getContentValues().toString(),
                insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("crop_"));
    }

    /**
     * Handler 3 opens Rong360AuthorizeActivity and handler 5 opens AuthorizeThirdH5Activity; both
     * pass the url as KEY_WEBINFO_URL, and handler 5 also passes the title as KEY_WEBINFO_TITLE.
     */
    @Test public void rong360AndThirdH5ScreensOpenTheUrl() {
        Intent i = send("3", "{\"url\":\"" + U + "\"}");
        assertStarted(Rong360AuthorizeActivity.class, i);
        assertEquals(U, i.getStringExtra("KEY_WEBINFO_URL"));
        i = send("5", "{\"url\":\"" + U + "\",\"title\":\"授权\"}");
        assertStarted(AuthorizeThirdH5Activity.class, i);
        assertEquals(U, i.getStringExtra("KEY_WEBINFO_URL"));
        assertEquals("授权", i.getStringExtra("KEY_WEBINFO_TITLE"));
    }

    /** Answers any query on the contacts with one row (张三, 13900000000) in the asked columns. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Builds the cursor from the projection the caller asked for and ignores the Uri,
         * selection and order; MatrixCursor.addRow needs exactly as many values as there are
         * columns, so this row fits only a two-column projection.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{"张三", "13900000000"});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Handler 6 starts ACTION_PICK on the phone content URI; the test returns RESULT_OK with the
     * URI of row 7, the contact is read through the provider registered here, and
     * PageSingleContact.doNativeSingleContact receives JSON holding the name and number.
     */
    @Test public void singleContactPickedGoesToThePage() {
        // Registering under ContactsContract.AUTHORITY sends the app's contact queries to Contacts
        // above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Intent pick = send("6", "{}");
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getData());
        shadowOf(home.get()).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")));
        String param = told("PageSingleContact", "doNativeSingleContact");
        assertTrue(param, param.contains("\"张三\"") && param.contains("\"13900000000\""));
    }

    /**
     * Handler 10 hands its url to the system as the data of an ACTION_VIEW intent.
     */
    @Test public void insurancePdfOpensWithActionView() {
        Intent i = send("10", "{\"url\":\"https://ins.example/policy.pdf\"}");
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://ins.example/policy.pdf", i.getDataString());
    }

    /**
     * Handler 11, sent through the home page's interface, finishes a separately started
     * Rong360AuthorizeActivity that is already open.
     */
    @Test public void handler11ClosesOpenRong360() {
        ActivityController<Rong360AuthorizeActivity> rong = Robolectric.buildActivity(Rong360AuthorizeActivity.class,
                new Intent().putExtra("KEY_WEBINFO_URL", U)).setup();
        assertFalse(rong.get().isFinishing());
        send("11", "{}");
        assertTrue(rong.get().isFinishing());
        rong.pause().stop().destroy();
    }

    /**
     * The messages are posted straight to CacheManager, with no page call:
     * MT_REALNAME_AUTH_LINEAR_RESULT makes the home page's
     * PageLoginRealnameAuth.remoteRealnameAuth run with {}, and MT_REALNAME_AUTH_BACK makes
     * PageReload.doNativeReloadPage run with {}; each needs the looper idled before the URL is
     * read.
     */
    @Test public void realnameResultAndBackTellThePage() {
        CacheManager.me().notifyMessage(MessageType.MT_REALNAME_AUTH_LINEAR_RESULT, null);
        shadowOf(getMainLooper()).idle();
        assertEquals("{}", told("PageLoginRealnameAuth", "remoteRealnameAuth"));
        CacheManager.me().notifyMessage(MessageType.MT_REALNAME_AUTH_BACK, null);
        shadowOf(getMainLooper()).idle();
        assertEquals("{}", told("PageReload", "doNativeReloadPage"));
    }

    /**
     * %s takes the task id, so the start values of the two calls can be told apart.
     */
    private static final String SDK = "{\"apiUser\":\"au\",\"apiKey\":\"ak\",\"taskId\":\"%s\",\"userName\":\"李四\","
            + "\"idNumber\":\"110101199003074514\",\"phone\":\"13800000000\"}";

    /**
     * Handlers 7 and 9 take the same JSON and both start the SDK's MainActivityV1; the SDK's start
     * type is taobao for 7 and carrier for 9, and the notify URLs come from LydConstants rather
     * than from the page.
     */
    @Test public void taobaoAndCarrierOpenTheSdkHost() {
        assertStarted(MainActivityV1.class, send("7", String.format(SDK, "task-7")));
        StartParams p = VelleTixSDK.getInstance().getStartParams();
        assertEquals("taobao", p.getType());
        assertEquals("task-7", p.getTaskId());
        assertEquals(LydConstants.XY_DATA_NOTIFY_URL, p.getDataNotifyUrl());
        assertEquals(LydConstants.XY_REPORT_NOTIFY_URL, p.getReportNotifyUrl());

        assertStarted(MainActivityV1.class, send("9", String.format(SDK, "task-9")));
        p = VelleTixSDK.getInstance().getStartParams();
        assertEquals("carrier", p.getType());
        assertEquals("task-9", p.getTaskId());
    }

    /**
     * Counts the calls AppServer recorded for one path, across the whole test.
     */
    private int count(AppServer s, String path) {
        int n = 0;
        for (AppServer.Call c : s.calls()) if (c.path.equals(path)) n++;
        return n;
    }

    /** Idles the main looper until the home WebView loaded a javascript: URL. */
    private void awaitPageTold() throws InterruptedException {
        // Polls in real time for up to 20 seconds, idling the main looper every 10 ms, because
        // handler 8 tells the page only after its calls to AppServer complete.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(getMainLooper()).idle();
            if (shadowOf(web).getLastLoadedUrl().startsWith("javascript:")) return;
        }
        fail("the page was not told");
    }

    /**
     * Handler 8 with a borrower userId fetches parameters from /getHeijingParams, runs the SDK,
     * posts its result to /heijingDeviceToken and reloads the page, and a second call within one
     * second is dropped, so each path is hit once. Without userId, /getHeijingParams is called a
     * second time, /heijingDeviceToken isn't, and the page is still reloaded.
     */
    @Test public void assessmentPostsSdkResultThrottlesAndTellsThePage() throws Exception {
        AppServer server = AppServer.start();
        try {
            new okhttp3.OkHttpClient(); // loads OkHttp, so that the second send comes well within 1 s of the first
            Thread.sleep(1100); // past the throttle window of any earlier start
            String json = "{\"appId\":\"A1\",\"userId\":\"U8\",\"token\":\"tk\"}";
            page.send("8", json);
            page.send("8", json); // within 1 s: dropped
            awaitPageTold();
            assertEquals("{}", told("PageReload", "doNativeReloadPage"));
            assertEquals(1, count(server, "/getHeijingParams"));
            assertEquals(1, count(server, "/heijingDeviceToken"));
            String posted = server.lastCall("/heijingDeviceToken").body; // the SDK's result for the server's pre-order
            // The borrower id is a plain field, while the SDK result is an escaped JSON string
            // whose trans_id starts with PRE, hence the backslash-escaped quotes in the match.
            assertTrue(posted, posted.contains("\"borrowerUserId\":\"U8\"") && posted.contains("trans_id\\\":\\\"PRE"));

            // Waits out the throttle again, so the third call isn't dropped.
            Thread.sleep(1100);
            // Replaces the last javascript: URL, so awaitPageTold waits for a new one instead of
            // returning at once on the first reload.
            web.loadUrl("about:blank");
            page.send("8", "{\"appId\":\"A1\",\"token\":\"tk\"}"); // no borrower: refused, the SDK never runs
            awaitPageTold();
            assertEquals("{}", told("PageReload", "doNativeReloadPage"));
            assertEquals(2, count(server, "/getHeijingParams"));
            assertEquals(1, count(server, "/heijingDeviceToken"));
        } finally {
            // Stops the server even when an assertion has failed.
            server.stop();
        }
    }
}
