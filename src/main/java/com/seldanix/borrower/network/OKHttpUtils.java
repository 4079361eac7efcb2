package com.seldanix.borrower.network;

import android.os.Handler;

import com.google.gson.Gson;
import com.seldanix.constants.LydConstants;
import com.seldanix.dto.BaseHeader;
import com.seldanix.dto.request.AppInitRequest;
import com.seldanix.dto.request.AuthQueryRequest;
import com.seldanix.dto.request.AuthorizeStatusResetRequest;
import com.seldanix.dto.request.BaseRequest;
import com.seldanix.dto.request.BorrowerJudgmentRequest;
import com.seldanix.dto.request.LoginRequest;
import com.seldanix.dto.request.RongLiveRequest;
import com.seldanix.dto.request.RongOcrIdcardRequest;
import com.seldanix.dto.request.UserContactsRequest;
import com.seldanix.dto.request.UserLocationRequest;
import com.seldanix.dto.request.VelletixAssessmentParamRequest;
import com.seldanix.dto.request.VelletixAssessmentResultRequest;
import com.seldanix.utils.CommonUtils;
import com.seldanix.utils.LogUtil;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OKHttpUtils {
    public static Gson newGson() {
        return new Gson();
    }

    private static final Handler uihandler = new Handler();
    private static final ExecutorService executeService = Executors.newCachedThreadPool();

    private static void addTask(Runnable task) {
        executeService.execute(task);
    }

    private static OkHttpClient buildDefaultOkHttpClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient().newBuilder();

        okHttpClientBuilder.connectTimeout(30000, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.writeTimeout(30000, TimeUnit.MILLISECONDS);

        return okHttpClientBuilder.build();
    }

    private static Request.Builder buildDefaultRequestBuilder(BaseHeader header) {
        Request.Builder builder = new Request.Builder();
        builder.header("content-type", "application/json");
        builder.header("charset", "utf-8");
        if (header != null && header.token != null) {
            builder.header("token", header.token);
        }
        if (header != null && header.sign != null) {
            builder.header("sign", header.sign);
        }
        return builder;
    }

    private static class RequestTask implements Runnable {
        OkHttpClient client;
        Request.Builder requestBuilder;
        IOkHttpResult result;

        public RequestTask(OkHttpClient client, Request.Builder requestBuilder, IOkHttpResult result) {
            this.client = client;
            this.requestBuilder = requestBuilder;
            this.result = result;
        }

        @Override
        public void run() {
            try {
                Response response = client.newCall(requestBuilder.build()).execute();
                LogUtil.println(response == null ? "没有response" : response.toString());
                dispatchResponse(response, result);
            } catch (IOException e) {
                e.printStackTrace();
                dispatchResponse(null, result);
            }
        }
    }

    private static void execute(Request.Builder requestBuilder, IOkHttpResult result) {
        execute(buildDefaultOkHttpClient(), requestBuilder, result);
    }

    private static void execute(OkHttpClient client, Request.Builder requestBuilder, IOkHttpResult result) {
        addTask(new RequestTask(client, requestBuilder, result));
    }

    private static RequestBody buildRequestBody(BaseRequest request) {
        String json = newGson().toJson(request.body);
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

    private static void runOnUiThread(Runnable runnable) {
        if (uihandler == null) {
            return;
        }
        uihandler.post(runnable);
    }

    private static void dispatchResponse(final Response response, final IOkHttpResult result) {
        if (response == null || !response.isSuccessful()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        result.onFailure(response);
                    } catch (Exception ex) {
                        CommonUtils.toast("[e1]本地处理出错");
                    }
                }
            });
        } else {
            try {
                final String bodyString = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            result.onSuccess(bodyString);
                        } catch (Exception ex) {
                            CommonUtils.toast("[e2]本地处理出错");
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        result.onFailure(response);
                    }
                });
            }
        }
    }

    public static void postUserLocation(BaseHeader header, UserLocationRequest request, IOkHttpResult result) {
        Request.Builder builder = buildDefaultRequestBuilder(header);
        builder.url(LydConstants.HOST + "/borrower_user_position");
        builder.post(buildRequestBody(request));
        execute(builder, result);
    }

    public static void postLogin(BaseHeader header, LoginRequest request, IOkHttpResult result) {
        Request.Builder builder = buildDefaultRequestBuilder(header);
        builder.url(LydConstants.HOST + "/borrower_login");
        builder.post(buildRequestBody(request));
        execute(builder, result);
    }

    public static void postUserPhonebook(BaseHeader header, UserContactsRequest request, IOkHttpResult result) {
        Request.Builder builder = buildDefaultRequestBuilder(header);
        builder.url(LydConstants.HOST + "/userMobileContactAdd");
        builder.post(buildRequestBody(request));
        execute(builder, result);
    }

    public static void postAppInit(BaseHeader header, AppInitRequest request, IOkHttpResult result) {
        Request.Builder builder = buildDefaultRequestBuilder(header);
        builder.url(LydConstants.HOST + "/appInit");
        builder.post(buildRequestBody(request));
        execute(builder, result);
    }

    public static void postAuthQuery(BaseHeader header, AuthQueryRequest request, IOkHttpResult result) {
        Request.Builder builder = buildDefaultRequestBuilder(header);
        builder.url(LydConstants.HOST + "/auth_query");
        builder.post(buildRequestBody(request));
        execute(builder, result);
    }

    //idCardOcr
    public static void postRongOcrIDcardImage(BaseHeader header, RongOcrIdcardRequest request, IOkHttpResult result) {
        Request.Builder builder = buildDefaultRequestBuilder(header);
        builder.url(LydConstants.HOST + "/idCardOcr");
        builder.post(buildRequestBody(request));
        //构建延时长的okhttpclient
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient().newBuilder();
        okHttpClientBuilder.connectTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        OkHttpClient client = okHttpClientBuilder.build();
        //使用延时长的okhttpclient
        execute(client, builder, result);
    }

    //livingPhoto
    public static void postRongLiveVideoImage(BaseHeader header, RongLiveRequest request, IOkHttpResult result) {
        Request.Builder builder = buildDefaultRequestBuilder(header);
        builder.url(LydConstants.HOST + "/livingPhoto");
        builder.post(buildRequestBody(request));
        //构建延时长的okhttpclient
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient().newBuilder();
        okHttpClientBuilder.connectTimeout(120 * 1000, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.writeTimeout(120 * 1000, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.readTimeout(120 * 1000, TimeUnit.MILLISECONDS);
        OkHttpClient client = okHttpClientBuilder.build();
        //使用延时长的okhttpclient
        execute(client, builder, result);
    }

    //borrower_judgment
    public static void postChangeApplyTicketStatus(BaseHeader header, BorrowerJudgmentRequest request, IOkHttpResult result) {
        Request.Builder builder = buildDefaultRequestBuilder(header);
        builder.url(LydConstants.HOST + "/borrower_judgment");
        builder.post(buildRequestBody(request));
        execute(builder, result);
    }


    public static void postApplyTicketNoAuthorized(BaseHeader header, AuthorizeStatusResetRequest request, IOkHttpResult result) {
        Request.Builder builder = buildDefaultRequestBuilder(header);
        builder.url(LydConstants.HOST + "/change_auth_status");
        builder.post(buildRequestBody(request));
        execute(builder, result);
    }

    public static void getVelletixHeijingParamsRequest(BaseHeader header, VelletixAssessmentParamRequest request, IOkHttpResult result) {
        Request.Builder builder = buildDefaultRequestBuilder(header);
        builder.url(LydConstants.HOST + "/getHeijingParams");
        builder.post(buildRequestBody(request));
        execute(builder, result);
    }

    public static void postVelletixHeijingResultRequest(BaseHeader header, VelletixAssessmentResultRequest request, IOkHttpResult result) {
        Request.Builder builder = buildDefaultRequestBuilder(header);
        builder.url(LydConstants.HOST + "/heijingDeviceToken");
        builder.post(buildRequestBody(request));
        execute(builder, result);
    }
}
