/*
 * Drives bridge handlers 0, 2 and 4 through MainActivity's LydNativeHandler against an AppServer
 * started per test, whose per-user status for each rule decides what a call does. The statuses
 * helper sets S, F and P in turn and expects the success, failure and processing screen for each.
 * Under U the handler does its real work: reading contacts or the location, posting it with the
 * page's token and opening the success screen, or opening the OCR entry. The Geocoder shadow and
 * the Contacts provider fix the device data, and await polls the main looper in real time until
 * each asynchronous step shows up.
 */
package com.seldanix.borrower;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.webkit.WebView;

import appserver.AppServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seldanix.MainActivity;
import com.seldanix.R;
import com.seldanix.borrower.activity.rongocr.*;
import com.seldanix.borrower.activity.userlocation.*;
import com.seldanix.borrower.activity.userphonebook.*;
import com.seldanix.borrower.model.AuthorizeStatus;
import com.seldanix.borrower.model.CacheManager;
import com.seldanix.constants.ConstErrors;
import com.seldanix.utils.bridge.INativeWebHandle;
import com.seldanix.utils.bridge.params.NativeBaseParam;
import com.seldanix.utils.bridge.params.NativeParamRongOcr;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Handlers 0, 2 and 4 as the page calls them, run by the launcher against the app-server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AuthorizationFlowTest.GeocoderShadow.class)
public class AuthorizationFlowTest {
    /**
     * USER must match the userId inside JSON, since statuses are set per user and the failure
     * screen's param is checked against it.
     */
    private static final String USER = "u7", JSON = "{\"appId\":\"A1\",\"userId\":\"u7\",\"token\":\"tk\"}";
    /**
     * The rule codes from AuthorizeStatus under which the server keeps one status per user:
     * location for handler 2, contacts for 0, OCR for 4.
     */
    private static final String LOC = AuthorizeStatus.AUTHORIZE_LOCATION.getCode(),
            BOOK = AuthorizeStatus.AUTHORIZE_CONTACTS.getCode(), OCR = AuthorizeStatus.AUTHORIZE_OCR.getCode();
    private AppServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private INativeWebHandle page;

    /** The address the device's geocoder gives for any point. */
    @Implements(Geocoder.class)
    public static class GeocoderShadow {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address a = new Address(Locale.CHINA);
            a.setAdminArea("浙江省"); a.setLocality("杭州市"); a.setSubLocality("西湖区");
            a.setAddressLine(0, "文三路90号");
            return Collections.singletonList(a);
        }
    }

    /** ContactsContract's provider answering the Phone query with rows. */
    public static class Contacts extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; each test sets the rows before
         * the handler reads contacts, and they stay set for later tests.
         */
        static String[][] rows = {};
        public boolean onCreate() { return true; }
        /**
         * Fails unless the Phone content URI is queried, then returns one row per entry of rows in
         * the asked projection, so each entry needs as many values as there are columns.
         */
        public Cursor query(Uri u, String[] projection, String s, String[] a, String o) {
            assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, u);
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] row : rows) c.addRow(row);
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before public void setUp() throws Exception {
        server = AppServer.start();
        CacheManager.me().deleteObservers();  // launchers left by other tests
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The home WebView is reached as the first child of the content view.
        WebView home = (WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        page = (INativeWebHandle) shadowOf(home).getJavascriptInterface("LydNativeHandler");
    }

    @After public void tearDown() {
        // The activity is torn down before the server stops.
        controller.pause().stop().destroy();
        server.stop();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms, idling the main looper each time, until done holds; after 20 seconds
        // it fails with what was awaited and the latest toast, which shows where the flow stopped.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue(what + ", last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** The page's call, then the screen the launcher opens. */
    private Intent open(String handler, String json, Class<? extends Activity> screen) throws InterruptedException {
        page.send(handler, json);
        Intent[] next = new Intent[1];
        // The lambda stores each polled intent in a one-element array, since it can't assign a
        // local variable; getNextStartedActivity removes what it returns, so the screen checked is
        // the earliest one not yet consumed.
        await(screen.getSimpleName(), () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The page's call, then the toast it ends with. */
    private void toast(String handler, String json, String text) throws InterruptedException {
        // Counting toasts beforehand tells a new toast from one left by an earlier step, even when
        // both have the same text.
        int before = ShadowToast.shownToastCount();
        page.send(handler, json);
        await(text, () -> ShadowToast.shownToastCount() > before);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** S, F (param and reason handed on) and P of one handler. */
    private void statuses(String handler, String rule, Class<? extends Activity> s, Class<? extends Activity> f,
                          Class<? extends Activity> p) throws InterruptedException {
        // The status is set on the server before each call: S opens the success screen, F the
        // failure screen with the server's reason and the original param, P the processing screen.
        // Ending on U leaves the rule where the handler runs its real flow, which the calling test
        // goes on to drive.
        server.setStatus(USER, rule, "S", null);
        open(handler, JSON, s);
        server.setStatus(USER, rule, "F", "资料不符");
        Intent failure = open(handler, JSON, f);
        assertEquals("资料不符", failure.getStringExtra("KEY_FAILURE_REASON_FOR_FAILURE_STATUS"));
        assertEquals(USER, ((NativeBaseParam) failure.getSerializableExtra("KEY_PARAM_FOR_FAILURE_STATUS")).userId);
        server.setStatus(USER, rule, "P", null);
        Intent processing = open(handler, JSON, p);
        // The param passed as KEY_RONG_OCR_LIVE is checked only for the OCR processing screen.
        if (rule.equals(OCR)) assertEquals(USER, ((NativeBaseParam) processing.getSerializableExtra("KEY_RONG_OCR_LIVE")).userId);
        server.setStatus(USER, rule, "U", null);
    }

    private JsonObject posted(String path) {
        // Fails if the path was never called, checks the request carried the page's token tk, and
        // parses the body as a JSON object.
        AppServer.Call call = server.lastCall(path);
        assertNotNull(path, call);
        assertEquals("tk", call.token);
        return JsonParser.parseString(call.body).getAsJsonObject();
    }

    @Test public void locationFlow() throws Exception {
        // After the status screens, with fine-location permission, an enabled GPS provider and a
        // last known fix at 30.2741, 120.1551, handler 2 posts the fix and the geocoded address,
        // opens the success screen, and the server then reports S.
        statuses("2", LOC, UserLocationSuccessActivity.class, UserLocationFailureActivity.class, UserLocationProcessingActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2741); fix.setLongitude(120.1551); fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        open("2", JSON, UserLocationSuccessActivity.class);
        JsonObject body = posted("/borrower_user_position");
        assertEquals("A1", body.get("appId").getAsString());
        assertEquals(USER, body.get("borrowerUserId").getAsString());
        assertEquals("30.2741", body.get("latitude").getAsString());
        assertEquals("120.1551", body.get("longtitude").getAsString());
        // The four address fields, joined with spaces, must give the values of the Geocoder
        // shadow.
        assertEquals("浙江省 杭州市 西湖区 文三路90号", body.get("province").getAsString() + " " + body.get("city").getAsString()
                + " " + body.get("district").getAsString() + " " + body.get("address").getAsString());
        assertEquals("S", server.getStatus(USER, LOC));
    }

    @Test public void phonebookFlow() throws Exception {
        // With no contacts, handler 0 ends in the CONTACTS_EMPTY toast and posts nothing; with two
        // rows it posts them in provider order as name and mobile pairs, opens the success screen,
        // and the server reports S.
        statuses("0", BOOK, UserPhoneBookSuccessActivity.class, UserPhoneBookFailureActivity.class, UserPhoneBookProcessingActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Contacts.rows = new String[][]{};
        toast("0", JSON, ConstErrors.CONTACTS_EMPTY.getMsg());
        assertNull(server.lastCall("/userMobileContactAdd"));

        Contacts.rows = new String[][]{{"张三", "13900000001"}, {"李四", "13900000002"}};
        open("0", JSON, UserPhoneBookSuccessActivity.class);
        JsonObject body = posted("/userMobileContactAdd");
        assertEquals(USER, body.get("userId").getAsString());
        assertEquals("[{\"name\":\"张三\",\"mobile\":\"13900000001\"},{\"name\":\"李四\",\"mobile\":\"13900000002\"}]",
                body.get("userMobileContactList").toString());
        assertEquals("S", server.getStatus(USER, BOOK));
    }

    @Test public void realNameFlow() throws Exception {
        // Under U, handler 4 opens RongOcrEntryActivity with the whole param, so productId P9 from
        // the page reaches the entry screen.
        statuses("4", OCR, RongLiveResultSuccessActivity.class, RongLiveResultFailureActivity.class, RongLiveResultProcessingActivity.class);
        Intent entry = open("4", "{\"appId\":\"A1\",\"userId\":\"u7\",\"token\":\"tk\",\"productId\":\"P9\"}", RongOcrEntryActivity.class);
        assertEquals("P9", ((NativeParamRongOcr) entry.getSerializableExtra("KEY_RONG_OCR_LIVE")).productId);
    }

    /** The failure screen's reset makes the launcher run the flow again: now U, it asks for the permission; denied → toast. */
    @Test public void failureResetRerunsFlowAndDeniedPermissionToasts() throws Exception {
        server.setStatus(USER, LOC, "F", "定位失败");
        Intent failure = open("2", JSON, UserLocationFailureActivity.class);
        // Counts the /auth_query calls so far, so the test can check that the reset adds exactly
        // one.
        long queries = server.calls().stream().filter(c -> c.path.equals("/auth_query")).count();
        // Starts the failure screen from the intent the launcher produced, so it holds the same
        // param and reason.
        Activity screen = Robolectric.buildActivity(UserLocationFailureActivity.class, failure).setup().get();
        screen.findViewById(R.id.vauthreset).performClick();
        ShadowActivity shadow = shadowOf(main);
        // The permission request comes only after the reset's server round trip, so it is polled
        // for.
        await("permission asked", () -> shadow.getLastRequestedPermission() != null);
        assertTrue(screen.isFinishing());
        assertEquals("U", server.getStatus(USER, LOC));
        assertEquals(queries + 1, server.calls().stream().filter(c -> c.path.equals("/auth_query")).count());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);

        // Feeds the denial back to MainActivity with the request code it used; the flow ends with
        // the EDENY_PERMISSION toast, and no position is posted.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(ConstErrors.EDENY_PERMISSION.getMsg(), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastCall("/borrower_user_position"));
    }

    @Test public void invalidStatusAndServerRefusalToast() throws Exception {
        // An unknown status X ends in the EMETA_STATUS_CODE toast; a param without userId ends in
        // a toast with the server's refusal text, and neither case opens a screen.
        server.setStatus(USER, LOC, "X", null);
        toast("2", JSON, ConstErrors.EMETA_STATUS_CODE.getMsg());
        toast("2", "{\"appId\":\"A1\",\"token\":\"tk\"}", "缺少参数：borrowerUserId");
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
