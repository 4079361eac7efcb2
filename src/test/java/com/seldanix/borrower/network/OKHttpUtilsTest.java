/*
 * Calls OKHttpUtils' public request methods against a local AppServer and checks what arrives
 * there and what comes back. run() makes one call with a fixed token and sign header. It idles the
 * main looper until a callback records its outcome and asserts that the callback ran on the main
 * thread. post() also checks the body and header values the server received and returns the
 * "result" object of the reply. Tests chain calls so that later requests use values from earlier
 * replies, such as the user ID and order ID.
 */
package com.seldanix.borrower.network;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import appserver.AppServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.seldanix.borrower.model.AuthorizeStatus;
import com.seldanix.dto.BaseHeader;
import com.seldanix.dto.entity.UserContactBean;
import com.seldanix.dto.request.*;
import com.seldanix.dto.request.body.*;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** OKHttpUtils' public calls against the app-server stand-in (stubs/server), reached through the JVM proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class OKHttpUtilsTest {
    private static final String APP = "A1";
    private AppServer server;
    /**
     * reply, failure, done and onMain are written by the callbacks and read by run(); run() clears
     * the first three before each call.
     */
    private String reply;
    private Response failure;
    private boolean done, onMain;

    /**
     * Caller adapts each OKHttpUtils method to a single shape, so run() can drive any of them with
     * its own header and callback.
     */
    interface Caller { void call(BaseHeader h, IOkHttpResult r); }

    @Before public void setUp() throws Exception { server = AppServer.start(); }

    @After public void tearDown() { server.stop(); }

    /** Runs one call, idling the main looper until a callback ran; the onSuccess body, or null after onFailure. */
    private String run(Caller c) throws InterruptedException {
        done = false; reply = null; failure = null;
        BaseHeader h = new BaseHeader();
        h.token = "tk"; h.sign = "sg";
        c.call(h, new IOkHttpResult() {
            public void onSuccess(String s) { reply = s; finish(); }
            public void onFailure(Response r) { failure = r; finish(); }
        });
        // The 20 s ceiling is longer than the slow test's 10.5 s server delay, so that test's
        // reply can still arrive in time.
        for (long end = System.currentTimeMillis() + 20000; !done && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("a callback ran", done);
        // onMain is set in finish(), so this checks the thread of whichever callback ran.
        assertTrue("on the main thread", onMain);
        // reply stays null when onFailure ran.
        return reply;
    }

    private void finish() {
        onMain = Looper.myLooper() == Looper.getMainLooper();
        done = true;
    }

    /** A call that reaches onSuccess: checks what reached path and the respCode; the envelope's result. */
    private JsonObject post(String path, String code, BaseRequest<?> req, Caller c) throws InterruptedException {
        String body = run(c);
        // A null body means onFailure ran, and the path is used as the assertion message.
        assertNotNull(path, body);
        AppServer.Call k = server.lastCall(path);
        // The received body must equal plain Gson serialization of req.body exactly, so field
        // order and dropped null fields follow Gson's defaults.
        assertEquals(new Gson().toJson(req.body), k.body);
        assertEquals("tk", k.token); assertEquals("sg", k.sign);
        JsonObject env = JsonParser.parseString(body).getAsJsonObject();
        // The whole reply is the message, so a wrong respCode shows what the server said.
        assertEquals(body, code, env.get("respCode").getAsString());
        // Gson returns null here when the envelope has no "result", which the failed login check
        // relies on.
        return env.getAsJsonObject("result");
    }

    private String status(String user, String rule) throws InterruptedException {
        AuthQueryRequest q = new AuthQueryRequest();
        q.body = new AuthQueryRequestBody();
        q.body.appId = APP; q.body.borrowerUserId = user; q.body.ruleId = rule;
        // Returns the authStatus for a user and rule, checking along the way that the query itself
        // succeeds with "000".
        return post("/auth_query", "000", q, (h, r) -> OKHttpUtils.postAuthQuery(h, q, r)).get("authStatus").getAsString();
    }

    /**
     * getBytes() uses the platform default charset; the inputs are ASCII, so the bytes do not
     * depend on it.
     */
    private static String b64(String s) { return Base64.getEncoder().encodeToString(s.getBytes()); }

    @Test public void loginAppInitAndAuthorizations() throws Exception {
        LoginRequest login = new LoginRequest();
        login.body = new LoginRequestBody();
        login.body.mobile = "13800000000"; login.body.appId = APP;
        // Without a password the login is answered with E001 and no result.
        assertNull(post("/borrower_login", "E001", login, (h, r) -> OKHttpUtils.postLogin(h, login, r)));
        login.body.userPasswd = "pw";
        String user = post("/borrower_login", "000", login, (h, r) -> OKHttpUtils.postLogin(h, login, r))
                .get("borrowerUserId").getAsString();

        AppInitRequest init = new AppInitRequest();
        init.body = new AppInitRequestBody();
        init.body.appId = APP; init.body.appPlatform = "android";
        JsonObject r0 = post("/appInit", "000", init, (h, r) -> OKHttpUtils.postAppInit(h, init, r));
        assertEquals("android", r0.getAsJsonObject("appVersionDTO").get("appPlatform").getAsString());

        String loc = AuthorizeStatus.AUTHORIZE_LOCATION.getCode(), book = AuthorizeStatus.AUTHORIZE_CONTACTS.getCode();
        // Location starts as U for a new user and must read S after the position upload.
        assertEquals("U", status(user, loc));
        UserLocationRequest pos = new UserLocationRequest();
        pos.body = new UserLocationRequestBody();
        pos.body.borrowerUserId = user;
        pos.body.latitude = "30.27"; pos.body.longtitude = "120.15";
        post("/borrower_user_position", "000", pos, (h, r) -> OKHttpUtils.postUserLocation(h, pos, r));
        assertEquals("S", status(user, loc));

        UserContactsRequest book1 = new UserContactsRequest();
        book1.body = new UserContactsRequestBody();
        book1.body.userId = user;
        UserContactBean c = new UserContactBean();
        c.name = "张三"; c.mobile = "13900000000";
        book1.body.userMobileContactList = Collections.singletonList(c);
        post("/userMobileContactAdd", "000", book1, (h, r) -> OKHttpUtils.postUserPhonebook(h, book1, r));
        assertEquals("S", status(user, book));

        AuthorizeStatusResetRequest reset = new AuthorizeStatusResetRequest();
        reset.body = new AuthorizeStatusResetRequestBody();
        reset.body.borrowerUserId = user; reset.body.ruleId = loc;
        // The reset reports isSuccess "1" and puts the location rule back to U.
        assertEquals("1", post("/change_auth_status", "000", reset,
                (h, r) -> OKHttpUtils.postApplyTicketNoAuthorized(h, reset, r)).get("isSuccess").getAsString());
        assertEquals("U", status(user, loc));
    }

    @Test public void realNameJudgmentAndHeijing() throws Exception {
        String user = "20001", ocrRule = AuthorizeStatus.AUTHORIZE_OCR.getCode();
        RongOcrIdcardRequest ocr = new RongOcrIdcardRequest();
        ocr.body = new RongOcrIdcardRequestBody();
        ocr.body.userId = user;
        ocr.body.idFront = b64("front"); ocr.body.idBack = b64("back");
        ocr.body.name = "张三"; ocr.body.idNo = "110101199003077777";
        JsonObject card = post("/idCardOcr", "000", ocr, (h, r) -> OKHttpUtils.postRongOcrIDcardImage(h, ocr, r));
        assertEquals("1", card.get("result").getAsString());

        RongLiveRequest live = new RongLiveRequest();
        live.body = new RongLiveRequestBody();
        live.body.userId = user;
        // The orderId from the OCR reply ties the living-photo upload to that OCR.
        live.body.orderId = card.get("orderId").getAsString();
        live.body.livingPhoto = b64("face");
        // The liveness reply carries result "0", yet the OCR rule reads S afterwards.
        assertEquals("0", post("/livingPhoto", "000", live,
                (h, r) -> OKHttpUtils.postRongLiveVideoImage(h, live, r)).get("result").getAsString());
        assertEquals("S", status(user, ocrRule));

        BorrowerJudgmentRequest judge = new BorrowerJudgmentRequest();
        judge.body = new BorrowerJudgmentRequestBody();
        judge.body.borrowerUserId = user; judge.body.productId = "P1";
        assertEquals("1", post("/borrower_judgment", "000", judge,
                (h, r) -> OKHttpUtils.postChangeApplyTicketStatus(h, judge, r)).get("isOcrAuthFinished").getAsString());

        VelletixAssessmentParamRequest params = new VelletixAssessmentParamRequest();
        params.body = new VelletixAssessmentParamRequestBody();
        params.body.borrowerUserId = user;
        JsonObject p = post("/getHeijingParams", "000", params,
                (h, r) -> OKHttpUtils.getVelletixHeijingParamsRequest(h, params, r));
        // The parameters echo the idNo sent in the OCR upload for the same user.
        assertEquals("110101199003077777", p.get("idNo").getAsString());

        VelletixAssessmentResultRequest res = new VelletixAssessmentResultRequest();
        res.body = new VelletixAssessmentResultRequestBody();
        res.body.borrowerUserId = user;
        // The result sent back embeds the pre_order_no just handed out.
        res.body.velletixResult = "{\"pre_order_no\":\"" + p.get("pre_order_no").getAsString() + "\"}";
        post("/heijingDeviceToken", "000", res, (h, r) -> OKHttpUtils.postVelletixHeijingResultRequest(h, res, r));
        res.body.borrowerUserId = "20002";
        // The same result sent under another user ID is answered with E003.
        post("/heijingDeviceToken", "E003", res, (h, r) -> OKHttpUtils.postVelletixHeijingResultRequest(h, res, r));
    }

    @Test public void httpErrorAndRefusedConnectionReachOnFailure() throws Exception {
        AuthQueryRequest q = new AuthQueryRequest();
        // A request with no body serializes to "null", and the server answers 400. onFailure then
        // receives that response, so failure holds it.
        assertNull(run((h, r) -> OKHttpUtils.postAuthQuery(h, q, r)));
        assertEquals(400, failure.code());
        assertEquals("null", server.lastCall("/auth_query").body);

        // Binding and then closing an ephemeral port yields a port that nothing listens on, so the
        // proxy connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        AppInitRequest init = new AppInitRequest();
        assertNull(run((h, r) -> OKHttpUtils.postAppInit(h, init, r)));
        // A refused connection reaches onFailure with a null Response, unlike the HTTP error
        // above.
        assertNull(failure);
    }

    @Test public void idCardUploadWaitsForASlowReply() throws Exception {
        String answer = "{\"respCode\":\"000\"}";
        // Port 0 lets the system pick a free port, which is read back for the proxy setting.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", ex -> {
            try {
                Thread.sleep(10500); // past OkHttp's 10 s default read timeout
            } catch (InterruptedException e) {
                // Leaving without a reply when interrupted lets stop end the handler early.
                return;
            }
            byte[] b = answer.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(b); }
        });
        slow.start();
        System.setProperty("http.proxyPort", String.valueOf(slow.getAddress().getPort()));
        try {
            RongOcrIdcardRequest req = new RongOcrIdcardRequest();
            // Getting the slow reply shows the ID-card upload is not limited by that default read
            // timeout.
            assertEquals(answer, run((h, r) -> OKHttpUtils.postRongOcrIDcardImage(h, req, r)));
        } finally {
            // A delay of 0 stops the server at once, even if the handler is still sleeping.
            slow.stop(0);
        }
    }
}
