/*
 * Stand-in for the app's remote server (LydConstants.HOST, ".../app-server"). It is NOT part of the
 * app: tests and runs start it on 127.0.0.1 and reach it through the JVM proxy setting
 * http.proxyHost=127.0.0.1 / http.proxyPort=<its port> (set by start()), which OkHttp honours. The
 * request line then carries the whole URL; calls are routed by the path after "/app-server".
 * It answers the app's POST JSON with the app's envelope {respCode, respMsg, result} and keeps its
 * state in memory, per borrower and per rule id (AuthorizeStatus codes, MetaAuthStatus values).
 * Refusals: E001 missing field, E002 unknown rule, E003 unknown order, E004 invalid data.
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.seldanix.borrower.model.AuthorizeStatus;
import com.seldanix.borrower.model.MetaAuthStatus;
import com.seldanix.constants.ConstErrors;
import com.seldanix.dto.entity.AppVersionDTOBean;
import com.seldanix.dto.entity.BorrowerApplyInfo;
import com.seldanix.dto.request.body.*;
import com.seldanix.dto.response.body.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class AppServer {
    private static final String PREFIX = "/app-server";
    private static final String MEMBER_ID = "8000000001";
    private static final String OCR = AuthorizeStatus.AUTHORIZE_OCR.getCode();

    /** A request received: path after "/app-server", headers token and sign, raw JSON body. */
    public static final class Call {
        public final String path, token, sign, body;

        Call(String path, String token, String sign, String body) {
            this.path = path;
            this.token = token;
            this.sign = sign;
            this.body = body;
        }

        @Override
        public String toString() {
            return path + " " + body;
        }
    }

    /** A refusal: answered with HTTP 200 and a respCode other than "000". */
    private static final class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final AtomicLong seq = new AtomicLong(10000);
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private final Map<String, String[]> status = new ConcurrentHashMap<>();  // borrower|rule -> {status, remarks}
    private final Set<String> processing = ConcurrentHashMap.newKeySet();    // borrower|rule being verified
    private final Map<String, String> userByMobile = new ConcurrentHashMap<>();
    private final Map<String, String> mobileByUser = new ConcurrentHashMap<>();
    private final Map<String, String> orderOwner = new ConcurrentHashMap<>(); // orderId -> borrower
    private final Map<String, String> preOrderOwner = new ConcurrentHashMap<>();
    private final Map<String, RongOcrIdcardRequestBody> idCards = new ConcurrentHashMap<>();
    private final Map<String, UserLocationRequestBody> positions = new ConcurrentHashMap<>();
    private final Map<String, JsonElement> contacts = new ConcurrentHashMap<>();
    private final Map<String, String> heijingResults = new ConcurrentHashMap<>();
    private final Map<String, BorrowerApplyInfo> applies = new ConcurrentHashMap<>();

    private AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Binds 127.0.0.1 on a free port, starts, and points the JVM's HTTP proxy at it. */
    public static AppServer start() throws IOException {
        AppServer s = new AppServer();
        s.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.getPort()));
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public void setStatus(String borrowerUserId, String ruleId, String st, String remarks) {
        String key = borrowerUserId + "|" + ruleId;
        processing.remove(key);
        status.put(key, new String[]{st, remarks});
    }

    public String getStatus(String borrowerUserId, String ruleId) {
        String[] s = status.get(borrowerUserId + "|" + ruleId);
        return s == null ? MetaAuthStatus.ST_AUTH_NOSTART : s[0];
    }

    public List<Call> calls() {
        return new ArrayList<>(calls);
    }

    public Call lastCall(String path) {
        List<Call> all = calls();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) return all.get(i);
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String reply;
        try {
            String path = ex.getRequestURI().getPath();
            path = path.startsWith(PREFIX + "/") ? path.substring(PREFIX.length()) : path;
            String body = read(ex.getRequestBody());
            calls.add(new Call(path, ex.getRequestHeaders().getFirst("token"),
                    ex.getRequestHeaders().getFirst("sign"), body));
            try {
                Object result = route(path, body);
                if (result == null) {
                    code = 404;
                    reply = "{\"error\":\"not found\"}";
                } else {
                    reply = envelope(ConstErrors.SUCCESS.getCode(), ConstErrors.SUCCESS.getMsg(), result);
                }
            } catch (Refusal r) {
                reply = envelope(r.code, r.getMessage(), null);
            } catch (JsonParseException | IllegalStateException e) {
                code = 400;
                reply = "{\"error\":\"bad request\"}";
            }
        } catch (RuntimeException e) {
            code = 500;
            reply = "{\"error\":\"" + e + "\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private String envelope(String respCode, String respMsg, Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("respCode", respCode);
        m.put("respMsg", respMsg);
        m.put("result", result);
        return gson.toJson(m);
    }

    /** Returns the result object of the call, or null for an unknown path. */
    private Object route(String path, String body) {
        switch (path) {
            case "/borrower_login": return login(parse(body, LoginRequestBody.class));
            case "/appInit": return appInit(parse(body, AppInitRequestBody.class));
            case "/auth_query": return authQuery(parse(body, AuthQueryRequestBody.class));
            case "/change_auth_status": return resetStatus(parse(body, AuthorizeStatusResetRequestBody.class));
            case "/borrower_user_position": return position(parse(body, UserLocationRequestBody.class));
            case "/userMobileContactAdd": return contacts(parse(body, JsonObject.class));
            case "/idCardOcr": return idCardOcr(parse(body, RongOcrIdcardRequestBody.class));
            case "/livingPhoto": return livingPhoto(parse(body, RongLiveRequestBody.class));
            case "/borrower_judgment": return judgment(parse(body, BorrowerJudgmentRequestBody.class));
            case "/getHeijingParams": return heijingParams(parse(body, VelletixAssessmentParamRequestBody.class));
            case "/heijingDeviceToken": return heijingResult(parse(body, VelletixAssessmentResultRequestBody.class));
            default: return null;
        }
    }

    /** The body must be a JSON object (a null body arrives as "null"): else HTTP 400. */
    private <T> T parse(String body, Class<T> type) {
        JsonElement e = JsonParser.parseString(body);
        if (!e.isJsonObject()) throw new IllegalStateException("not an object");
        return gson.fromJson(e, type);
    }

    private static String need(String value, String name) {
        if (value == null || value.trim().isEmpty()) throw new Refusal("E001", "缺少参数：" + name);
        return value;
    }

    private static String needRule(String ruleId) {
        if (AuthorizeStatus.findAuthorizeItem(need(ruleId, "ruleId")) == null) {
            throw new Refusal("E002", "未知的认证项：" + ruleId);
        }
        return ruleId;
    }

    private String next(String prefix) {
        return prefix + seq.incrementAndGet();
    }

    private Object login(LoginRequestBody b) {
        need(b.mobile, "mobile");
        need(b.userPasswd, "userPasswd");
        LoginResponseBody r = new LoginResponseBody();
        r.appId = b.appId;
        r.mobile = b.mobile;
        r.borrowerUserId = userByMobile.computeIfAbsent(b.mobile, m -> next(""));
        mobileByUser.put(r.borrowerUserId, b.mobile);
        return r;
    }

    private Object appInit(AppInitRequestBody b) {
        AppInitResponseBody r = new AppInitResponseBody();
        r.appId = need(b.appId, "appId");
        r.appPlatform = need(b.appPlatform, "appPlatform");
        AppVersionDTOBean v = new AppVersionDTOBean();
        v.appPlatform = b.appPlatform;
        v.versionId = "1";
        v.appName = "借款";
        v.versionCode = "1";
        v.versionName = "1.0";
        v.versionDesc = "当前版本";
        v.updateMethod = "0";
        v.isCurrentVersion = "1";
        r.appVersionDTO = v;
        r.appResourceDTOS = new ArrayList<>();
        r.appProductDTOS = new ArrayList<>();
        return r;
    }

    private Object authQuery(AuthQueryRequestBody b) {
        String user = need(b.borrowerUserId, "borrowerUserId"), rule = needRule(b.ruleId);
        String key = user + "|" + rule;
        if (processing.remove(key)) status.put(key, new String[]{MetaAuthStatus.ST_AUTH_SUCCESS, null});
        String[] s = status.get(key);
        AuthQueryResponseBody r = new AuthQueryResponseBody();
        r.appId = b.appId;
        r.borrowerUserId = user;
        r.ruleId = rule;
        r.authStatus = s == null ? MetaAuthStatus.ST_AUTH_NOSTART : s[0];
        r.remarks = s == null ? null : s[1];
        return r;
    }

    private Object resetStatus(AuthorizeStatusResetRequestBody b) {
        String user = need(b.borrowerUserId, "borrowerUserId"), rule = needRule(b.ruleId);
        setStatus(user, rule, MetaAuthStatus.ST_AUTH_NOSTART, null);
        AuthorizeStatusResetResponseBody r = new AuthorizeStatusResetResponseBody();
        r.appId = b.appId;
        r.borrowerUserId = user;
        r.ruleId = rule;
        r.isSuccess = "1";
        return r;
    }

    private Object position(UserLocationRequestBody b) {
        String user = need(b.borrowerUserId, "borrowerUserId");
        try {
            Double.parseDouble(need(b.latitude, "latitude"));
            Double.parseDouble(need(b.longtitude, "longtitude"));
        } catch (NumberFormatException e) {
            throw new Refusal("E004", "经纬度无效");
        }
        positions.put(user, b);
        setStatus(user, AuthorizeStatus.AUTHORIZE_LOCATION.getCode(), MetaAuthStatus.ST_AUTH_SUCCESS, null);
        UserLocationResponseBody r = new UserLocationResponseBody();
        r.appId = b.appId;
        r.borrowerUserId = user;
        return r;
    }

    private Object contacts(JsonObject b) {
        String user = need(b.has("userId") && !b.get("userId").isJsonNull() ? b.get("userId").getAsString() : null, "userId");
        JsonElement list = b.get("userMobileContactList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw new Refusal("E004", "通讯录为空");
        }
        contacts.put(user, list);
        setStatus(user, AuthorizeStatus.AUTHORIZE_CONTACTS.getCode(), MetaAuthStatus.ST_AUTH_SUCCESS, null);
        UserContactsResponseBody r = new UserContactsResponseBody();
        r.userId = user;
        r.result = "1";
        return r;
    }

    private static boolean isImage(String base64) {
        try {
            return base64 != null && Base64.getDecoder().decode(base64.trim()).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private Object idCardOcr(RongOcrIdcardRequestBody b) {
        RongOcrIdcardResponseBody r = new RongOcrIdcardResponseBody();
        r.userId = need(b.userId, "userId");
        r.name = b.name;
        r.idNo = b.idNo;
        if (!isImage(b.idFront)) {
            r.result = "0";
            r.photoStatus = "1";
            r.msg = "身份证正面照片无效，请重拍";
        } else if (!isImage(b.idBack)) {
            r.result = "0";
            r.photoStatus = "2";
            r.msg = "身份证反面照片无效，请重拍";
        } else {
            r.result = "1";
            r.orderId = next("OCR");
            orderOwner.put(r.orderId, r.userId);
            idCards.put(r.userId, b);
        }
        return r;
    }

    private Object livingPhoto(RongLiveRequestBody b) {
        String user = need(b.userId, "userId");
        if (b.orderId == null || !user.equals(orderOwner.get(b.orderId))) {
            throw new Refusal("E003", "订单不存在：" + b.orderId);
        }
        RongLiveResponseBody r = new RongLiveResponseBody();
        r.userId = user;
        r.orderId = b.orderId;
        if (!isImage(b.livingPhoto)) {
            setStatus(user, OCR, MetaAuthStatus.ST_AUTH_FAILURE, "活体照片为空");
            r.result = "2";
            r.msg = "活体照片为空";
        } else {
            setStatus(user, OCR, MetaAuthStatus.ST_AUTH_PROCESSING, null);
            processing.add(user + "|" + OCR);
            r.result = "0";
            r.msg = "认证处理中";
        }
        return r;
    }

    private Object judgment(BorrowerJudgmentRequestBody b) {
        String user = need(b.borrowerUserId, "borrowerUserId");
        BorrowerApplyInfo info = applies.computeIfAbsent(user, u -> {
            BorrowerApplyInfo a = new BorrowerApplyInfo();
            a.applyId = next("APPLY");
            a.borrowerUserId = u;
            a.productId = b.productId;
            a.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            return a;
        });
        BorrowerJudgmentResponseBody r = new BorrowerJudgmentResponseBody();
        r.appId = b.appId;
        r.borrowerUserId = user;
        r.productId = info.productId;
        r.applyInfo = info;
        r.isOcrAuthFinished = MetaAuthStatus.ST_AUTH_SUCCESS.equals(getStatus(user, OCR)) ? "1" : "0";
        return r;
    }

    private Object heijingParams(VelletixAssessmentParamRequestBody b) {
        String user = need(b.borrowerUserId, "borrowerUserId");
        VelletixAssessmentParamResponseBody r = new VelletixAssessmentParamResponseBody();
        r.appId = b.appId;
        r.borrowerUserId = user;
        r.code = "0";
        r.msg = "成功";
        r.memberId = MEMBER_ID;
        r.terminalId = MEMBER_ID;
        r.pre_order_no = next("PRE");
        preOrderOwner.put(r.pre_order_no, user);
        r.phoneNo = mobileByUser.get(user);
        RongOcrIdcardRequestBody id = idCards.get(user);
        if (id != null) {
            r.idNo = id.idNo;
            r.idName = id.name;
        }
        return r;
    }

    private Object heijingResult(VelletixAssessmentResultRequestBody b) {
        String user = need(b.borrowerUserId, "borrowerUserId");
        String result = need(b.velletixResult, "velletixResult");
        try {
            JsonParser.parseString(result).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal("E004", "结果无效");
        }
        for (Map.Entry<String, String> e : preOrderOwner.entrySet()) {
            if (e.getValue().equals(user) && result.contains("\"" + e.getKey() + "\"")) {
                heijingResults.put(e.getKey(), result);
                VelletixAssessmentResultResponseBody r = new VelletixAssessmentResultResponseBody();
                r.appId = b.appId;
                r.borrowerUserId = user;
                r.code = "0";
                r.msg = "成功";
                return r;
            }
        }
        throw new Refusal("E003", "预订单不存在");
    }
}
