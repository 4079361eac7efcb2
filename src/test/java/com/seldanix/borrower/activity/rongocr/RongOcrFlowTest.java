/*
 * Drives RongOcrEntryActivity's ID-card and liveness steps and the result screens that follow them
 * under Robolectric. A fresh AppServer per test records each request and holds per-user
 * authorization status. Tests click real views and hand scanner and liveness results straight to
 * the fragments through onActivityResult. They then check the recorded requests, started intents,
 * dialogs and toasts. Network work finishes off the main thread, so waitFor idles the main looper
 * in a loop until the expected state appears. Camera permission is granted before each test, and
 * only the recreation test denies it again.
 */
package com.seldanix.borrower.activity.rongocr;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import appserver.AppServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.livenesslib.LivenessActivity;
import com.seldanix.R;
import com.seldanix.borrower.model.AuthorizeStatus;
import com.seldanix.borrower.model.CacheManager;
import com.seldanix.borrower.model.message.MessageBean;
import com.seldanix.borrower.model.message.MessageType;
import com.seldanix.dialogs.ConfirmDialog;
import com.seldanix.dialogs.RongOcrTutoriseDialog;
import com.seldanix.dto.response.body.RongOcrIdcardResponseBody;
import com.seldanix.dto.sign.RongOcrIdcardSignParam;
import com.seldanix.utils.CommonUtils;
import com.seldanix.utils.bridge.params.NativeParamRongOcr;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Handler 4's real-name flow behind the (always refusing) Megvii licence, against the app-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RongOcrFlowTest {
    /**
     * Rule code that keys the server's per-user status, which the failure-screen test sets to F
     * and then reads back.
     */
    private static final String OCR = AuthorizeStatus.AUTHORIZE_OCR.getCode();
    private AppServer server;

    @Before public void setUp() throws Exception {
        // A new server per test means lastCall and calls() only see this test's requests; tearDown
        // stops it again.
        server = AppServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After public void tearDown() { server.stop(); }

    /**
     * The userId "u1" and token "tk1" set here are what the tests later compare against request
     * bodies, the token header and the recomputed sign.
     */
    private static NativeParamRongOcr param() {
        NativeParamRongOcr p = new NativeParamRongOcr();
        p.appId = "A1"; p.userId = "u1"; p.token = "tk1"; p.productId = "P1";
        return p;
    }

    private static ActivityController<RongOcrEntryActivity> entryController() {
        // The failure-screen test checks that its restart intent carries the parameters under this
        // same extra key.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RongOcrEntryActivity.class).putExtra("KEY_RONG_OCR_LIVE", param());
        // setup() runs create, start and resume, so the fragments are attached. The controller is
        // returned rather than the activity so a test can recreate it.
        return Robolectric.buildActivity(RongOcrEntryActivity.class, i).setup();
    }

    private static RongOcrEntryActivity entry() {
        RongOcrEntryActivity a = entryController().get();
        // Idling runs the posted fragment transactions, so that shown() can find the first
        // fragment by its tag.
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private static Fragment shown(RongOcrEntryActivity a, String tag) {
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Idles the main looper (and lets worker threads run) until cond holds. */
    private static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
        // The loop allows 15 s, sleeping 20 ms between checks so worker threads can post their
        // results. Each idle runs whatever they posted to the main looper before the condition is
        // tested.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
        }
        // Failing with the description tells which step stalled instead of letting a later
        // assertion fail on stale state.
        fail("timed out waiting for " + what);
    }

    /**
     * Each test image is a solid 4x4 PNG, so different colors give different bytes and the base64
     * checks can tell front, back and face apart.
     */
    private static byte[] png(int color) {
        Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Standard base64 with padding; the request fields are expected to match this encoding
     * exactly.
     */
    private static String b64(byte[] b) { return Base64.getEncoder().encodeToString(b); }

    /**
     * c.body is the raw JSON request body as the server recorded it.
     */
    private static JsonObject body(AppServer.Call c) { return JsonParser.parseString(c.body).getAsJsonObject(); }

    /** A liveness SDK result bundle: "result" JSON and the Serializable images map. */
    private static Intent liveness(String result, byte[] best, byte[] env) {
        // A HashMap is Serializable, so putExtra stores it through the Serializable overload.
        HashMap<String, byte[]> images = new HashMap<>();
        images.put("image_best", best);
        // With env null the "image_env" key is absent, so the bundle carries only the best image.
        if (env != null) images.put("image_env", env);
        // The "result" extra is a JSON string of the form {"result":"..."}, and the given text is
        // inserted without escaping.
        return new Intent().putExtra("result", "{\"result\":\"" + result + "\"}").putExtra("images", images);
    }

    /** Confirms the latest tutorial dialog; the scanner must be started for side; hands its result back. */
    private static void confirmTutorialAndScan(Fragment f, int side, byte[] img) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The tutorial must be the most recently shown dialog and still on screen when the test
        // clicks it.
        assertTrue(d instanceof RongOcrTutoriseDialog && d.isShowing());
        d.findViewById(R.id.vcommit).performClick();
        // idleFor advances the paused looper's clock by 20 ms and runs every task that falls due
        // by then, not only those already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent scan = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(IDCardScanActivity.class.getName(), scan.getComponent().getClassName());
        // The default of -1 makes a missing "side" extra fail the comparison.
        assertEquals(side, scan.getIntExtra("side", -1));
        // Request code 100 with an "idcardImg" extra is delivered straight to the fragment in
        // place of the scanner's real reply.
        f.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("idcardImg", img));
    }

    private static void scan(Fragment f, int addButton, int side, byte[] img) {
        // The add button for a side opens the tutorial, and confirmTutorialAndScan carries it
        // through to the scan result.
        f.getView().findViewById(addButton).performClick();
        confirmTutorialAndScan(f, side, img);
    }

    /** Waits for the refused state, retries (the check runs again: progress shown, retry hidden), refused again. */
    private static void refusedThenRetry(View root, String refused, String progress) throws InterruptedException {
        TextView text = root.findViewById(R.id.loading_layout_WarrantyText);
        View retry = root.findViewById(R.id.loading_layout_againWarrantyBtn);
        // Round 0 waits for the first refusal and clicks retry; round 1 waits for the second
        // refusal, so the check runs exactly twice.
        for (int round = 0; round < 2; round++) {
            // The licence check completes off the main thread, so the refused state has to be
            // polled for.
            waitFor("licence refused", () -> retry.getVisibility() == View.VISIBLE);
            assertEquals(refused, text.getText().toString());
            if (round == 0) {
                retry.performClick();
                // These asserts come right after the click with no idling, so the hidden retry
                // button and progress text must be set during the click itself.
                assertEquals(View.GONE, retry.getVisibility());
                assertEquals(progress, text.getText().toString());
            }
        }
    }

    @Test public void bothFragmentsShowTheRefusedLicenceAndRetry() throws Exception {
        RongOcrEntryActivity a = entry();
        View id = shown(a, RongOcrEntryActivity.FRAGMENT_IDCARD).getView();
        // The ID-card fragment is expected to show literal texts, while the video fragment's texts
        // come from string resources.
        refusedThenRetry(id, "联网授权失败！请检查网络或找服务商", "正在联网授权中...");
        // The content area stays hidden while the licence is refused.
        assertEquals(View.GONE, id.findViewById(R.id.loading_layout_contentRel).getVisibility());

        RongOcrEntryActivity.replaceOcrVedioFragment(a);
        // Idling commits the fragment replacement before the video fragment is looked up by tag.
        shadowOf(getMainLooper()).idle();
        View video = shown(a, RongOcrEntryActivity.FRAGMENT_VIDEO).getView();
        refusedThenRetry(video, a.getString(R.string.meglive_auth_failed), a.getString(R.string.meglive_auth_progress));
        // The liveness button stays hidden while the licence is refused.
        assertEquals(View.GONE, video.findViewById(R.id.loading_layout_livenessBtn).getVisibility());
    }

    @Test public void scansUploadThenLivenessPollsToSuccessAndPostsMt12() throws Exception {
        RongOcrEntryActivity a = entry();
        Fragment f = shown(a, RongOcrEntryActivity.FRAGMENT_IDCARD);
        TextView commit = f.getView().findViewById(R.id.vcommit);
        byte[] front = png(Color.RED), back = png(Color.BLUE), face = png(Color.GREEN);
        scan(f, R.id.viconfrontadder, RongOcrIDcardFragment.SIDE_FRONT, front);
        // With only the front scanned, commit stays disabled; both sides are needed to enable it.
        assertFalse(commit.isEnabled());
        scan(f, R.id.viconbackadder, RongOcrIDcardFragment.SIDE_BACK, back);
        assertTrue(commit.isEnabled());
        assertEquals("下一步", commit.getText().toString());

        commit.performClick();
        // The video fragment only appears after the upload has been answered, so it is polled for.
        waitFor("video step", () -> shown(a, RongOcrEntryActivity.FRAGMENT_VIDEO) != null);
        AppServer.Call ocr = server.lastCall("/idCardOcr");
        JsonObject ob = body(ocr);
        assertEquals(b64(front), ob.get("idFront").getAsString());
        assertEquals(b64(back), ob.get("idBack").getAsString());
        assertEquals("tk1", ocr.token);
        RongOcrIdcardSignParam sp = new RongOcrIdcardSignParam();
        sp.idFront = b64(front); sp.idBack = b64(back); sp.userId = "u1";
        // The expected sign is recomputed from the same idFront, idBack and userId the app sent,
        // so the two must match character for character.
        assertEquals(CommonUtils.sign(sp), ocr.sign);

        shown(a, RongOcrEntryActivity.FRAGMENT_VIDEO).onActivityResult(100, Activity.RESULT_OK,
                liveness(a.getString(R.string.verify_success), face, null));
        waitFor("processing screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        JsonObject live = body(server.lastCall("/livingPhoto"));
        assertEquals(b64(face), live.get("livingPhoto").getAsString());
        // The orderId kept from the OCR answer must be sent back with the living photo.
        assertEquals(a.getRongOcrIdcardResponseBody().orderId, live.get("orderId").getAsString());
        Intent toProcessing = shadowOf(a).getNextStartedActivity();
        assertEquals(RongLiveResultProcessingActivity.class.getName(), toProcessing.getComponent().getClassName());
        // The entry activity finishes itself once it hands over to the processing screen.
        assertTrue(a.isFinishing());

        // Building from the captured intent gives the processing screen the extras that the entry
        // activity put there.
        RongLiveResultProcessingActivity proc = Robolectric.buildActivity(RongLiveResultProcessingActivity.class, toProcessing).setup().get();
        // The processing screen polls /auth_query; after the liveness upload the server's status
        // for u1 is S, so it moves on.
        waitFor("poll answered S", () -> shadowOf(proc).peekNextStartedActivity() != null);
        assertEquals("u1", body(server.lastCall("/auth_query")).get("borrowerUserId").getAsString());
        Intent toSuccess = shadowOf(proc).getNextStartedActivity();
        assertEquals(RongLiveResultSuccessLinearActivity.class.getName(), toSuccess.getComponent().getClassName());
        assertTrue(proc.isFinishing());
        // The counter text is expected to show a single attempt after one poll answered S.
        assertEquals("尝试重新获取认证结果1次", ((TextView) proc.findViewById(R.id.vtime)).getText().toString());

        List<MessageType> seen = new ArrayList<>();
        // The observer records the message type of each notification, or null when the argument is
        // null.
        Observer o = (obs, arg) -> seen.add(arg == null ? null : ((MessageBean) arg).getMessageType());
        // CacheManager.me() returns one instance that outlives the test, so the observer is
        // removed in finally.
        CacheManager.me().addObserver(o);
        try {
            Activity ok = Robolectric.buildActivity(RongLiveResultSuccessLinearActivity.class, toSuccess).setup().get();
            // The success screen must not notify within 1.9 s, but must within 2.1 s of setup.
            // This pins its display time between those bounds.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
            assertFalse(seen.contains(MessageType.MT_REALNAME_AUTH_LINEAR_RESULT));
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            assertTrue(seen.contains(MessageType.MT_REALNAME_AUTH_LINEAR_RESULT));
            // The screen finishes itself at the same time as it notifies.
            assertTrue(ok.isFinishing());
            // Left early by the back box: told once, not again when the display time ends.
            Activity left = Robolectric.buildActivity(RongLiveResultSuccessLinearActivity.class, toSuccess).setup().get();
            left.findViewById(R.id.vbackbox).performClick();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
            // The count of 2 is one notification from the first screen plus exactly one from the
            // back-box exit; the timer of the second screen adds none.
            assertEquals(2, Collections.frequency(seen, MessageType.MT_REALNAME_AUTH_LINEAR_RESULT));
        } finally {
            CacheManager.me().deleteObserver(o);
        }
    }

    @Test public void retakeDialogByPhotoStatusLeadsToTheSideTutorial() throws Exception {
        RongOcrEntryActivity a = entry();
        Fragment f = shown(a, RongOcrEntryActivity.FRAGMENT_IDCARD);
        // An empty front image is what the first expected retake hint refers to.
        scan(f, R.id.viconfrontadder, RongOcrIDcardFragment.SIDE_FRONT, new byte[0]);
        scan(f, R.id.viconbackadder, RongOcrIDcardFragment.SIDE_BACK, png(Color.BLUE));
        String[] hints = {"身份证正面照片无效，请重拍", "身份证反面照片无效，请重拍"};
        // side is both the loop index and the expected scanner side, so SIDE_FRONT and SIDE_BACK
        // are taken to be 0 and 1. Round 0 fixes the front and then re-scans the back empty
        // through its retake button. Round 1 fixes the back.
        for (int side = 0; side < 2; side++) {
            f.getView().findViewById(R.id.vcommit).performClick();
            waitFor("retake dialog", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals(hints[side], ((TextView) d.findViewById(R.id.vhint)).getText().toString());
            // The same hint has to appear both in the dialog and in a toast.
            assertEquals(hints[side], ShadowToast.getTextOfLatestToast());
            // Confirming the retake dialog leads to the tutorial for the side that was rejected.
            d.findViewById(R.id.vcommit).performClick();
            confirmTutorialAndScan(f, side, png(Color.RED));
            if (side == 0) scan(f, R.id.viconback, RongOcrIDcardFragment.SIDE_BACK, new byte[0]);
        }
        // No final commit follows the last valid scan, so the flow never reaches the video step.
        assertNull(shown(a, RongOcrEntryActivity.FRAGMENT_VIDEO));
    }

    @Test public void videoStepSurvivesRecreationAndGetsTheCameraGrant() {
        ActivityController<RongOcrEntryActivity> c = entryController();
        // The video fragment replaces the ID-card one before recreation, and the recreated
        // activity must restore it instead of adding the first step again.
        RongOcrEntryActivity.replaceOcrVedioFragment(c.get());
        shadowOf(getMainLooper()).idle();
        c.recreate();
        shadowOf(getMainLooper()).idle();
        RongOcrEntryActivity a = c.get();
        assertNull(shown(a, RongOcrEntryActivity.FRAGMENT_IDCARD));
        Fragment v = shown(a, RongOcrEntryActivity.FRAGMENT_VIDEO);

        // With the permission denied, the liveness button has to request it instead of starting
        // the camera straight away.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        v.getView().findViewById(R.id.loading_layout_livenessBtn).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The permission screen's intent is taken off the queue, so the next started activity read
        // is the liveness one.
        shadowOf(a).getNextStartedActivity(); // the system's permission screen
        // Granting through the recorded request code lets the fragment continue and start
        // LivenessActivity.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(LivenessActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void failedLivenessAsksForTheCameraAgain() throws Exception {
        RongOcrEntryActivity a = entry();
        RongOcrEntryActivity.replaceOcrVedioFragment(a);
        shadowOf(getMainLooper()).idle();
        Fragment v = shown(a, RongOcrEntryActivity.FRAGMENT_VIDEO);
        String ok = a.getString(R.string.verify_success);
        // Not verified; verified without a best image; verified but refused by the server (unknown order).
        Intent[] bundles = {liveness("活体检测失败", png(Color.GREEN), null), liveness(ok, new byte[0], null), liveness(ok, png(Color.GREEN), null)};
        RongOcrIdcardResponseBody unknown = new RongOcrIdcardResponseBody();
        unknown.orderId = "OCR-UNKNOWN";
        // An orderId the server does not know makes it refuse the third upload, even though the
        // result is verified and the image is valid.
        a.setRongOcrIdcardResponseBody(unknown);
        for (Intent data : bundles) {
            v.onActivityResult(100, Activity.RESULT_OK, data);
            waitFor("liveness camera again", () -> shadowOf(a).peekNextStartedActivity() != null);
            assertEquals(LivenessActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // A single recorded call shows that the first two bundles were rejected on the device and
        // never uploaded.
        assertEquals(1, server.calls().size());
        assertEquals("/livingPhoto", server.calls().get(0).path);
        // The entry activity stays open so the user can try liveness again.
        assertFalse(a.isFinishing());
    }

    @Test public void failureScreenResetOpensTheEntryAgain() throws Exception {
        // The server starts with status F, and the reset click must bring it back to U through
        // /change_auth_status.
        server.setStatus("u1", OCR, "F", "人脸比对不通过");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RongLiveResultFailureActivity.class)
                .putExtra("KEY_PARAM_FOR_FAILURE_STATUS", param()).putExtra("KEY_FAILURE_REASON_FOR_FAILURE_STATUS", "人脸比对不通过");
        Activity fa = Robolectric.buildActivity(RongLiveResultFailureActivity.class, i).setup().get();
        assertEquals("人脸比对不通过", ((TextView) fa.findViewById(R.id.vauth_failure)).getText().toString());
        fa.findViewById(R.id.vauthreset).performClick();
        waitFor("entry started", () -> shadowOf(fa).peekNextStartedActivity() != null);
        Intent e = shadowOf(fa).getNextStartedActivity();
        assertEquals(RongOcrEntryActivity.class.getName(), e.getComponent().getClassName());
        // The restart intent must pass on the same parameters that the failure screen received.
        assertEquals("u1", ((NativeParamRongOcr) e.getSerializableExtra("KEY_RONG_OCR_LIVE")).userId);
        assertEquals("U", server.getStatus("u1", OCR));
        assertEquals("tk1", server.lastCall("/change_auth_status").token);
        assertTrue(fa.isFinishing());
    }

    @Test public void textFragmentCommitChecksNameAndNumberThenOpensIdCardStep() throws Exception {
        RongOcrEntryActivity a = entry();
        RongOcrTextFragment t = new RongOcrTextFragment();
        // commitNow attaches the fragment synchronously, so its view exists immediately.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.vframe, t, RongOcrEntryActivity.FRAGMENT_TEXT).commitNow();
        View root = t.getView();
        // Waiting until the licence check has reported lets it settle before any input is typed.
        waitFor("licence refused", () -> root.findViewById(R.id.loading_layout_againWarrantyBtn).getVisibility() == View.VISIBLE);
        EditText name = root.findViewById(R.id.vname), number = root.findViewById(R.id.videntity);
        // Each row holds a name, a number and the toast expected for them. The first row has a
        // blank name with a good number. The second row's number differs from the good one only in
        // its last character.
        String[][] bad = {{"  ", "440304198001010017", "请填写姓名"}, {"张三", "440304198001010018", "身份证号错误"}};
        for (String[] c : bad) {
            name.setText(c[0]);
            number.setText(c[1]);
            root.findViewById(R.id.vcommit).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // A rejected commit must store no OCR object on the activity.
            assertNull(a.getOcrObject());
        }
        // Surrounding spaces are accepted, and the stored identity is expected trimmed. The name
        // is still the one from the last row.
        number.setText(" 440304198001010017 ");
        root.findViewById(R.id.vcommit).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("张三", a.getOcrObject().name);
        assertEquals("440304198001010017", a.getOcrObject().identity);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.vframe) instanceof RongOcrIDcardFragment);
    }

    @Test public void originResultShowsBestAndEnvImages() {
        // Any started activity can serve as host; it is only needed to call startActivity from.
        Activity host = Robolectric.buildActivity(RongLiveResultFailureActivity.class).setup().get();
        // Only the extras of the liveness bundle are passed, with both a best and an environment
        // image.
        RongLiveOriginResultActivity.startActivity(host, liveness(host.getString(R.string.verify_success), png(Color.RED), png(Color.BLUE)).getExtras());
        Activity r = Robolectric.buildActivity(RongLiveOriginResultActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The image area is shown, and both image views get a drawable.
        assertEquals(View.VISIBLE, r.findViewById(R.id.ll_result_image).getVisibility());
        assertNotNull(((ImageView) r.findViewById(R.id.iv_best)).getDrawable());
        assertNotNull(((ImageView) r.findViewById(R.id.iv_env)).getDrawable());
    }
}
