/*
 * Runs a credit assessment in three steps and reports the outcome through one
 * VelletixResultCallback. startVelletixAssessment first asks the server for assessment parameters
 * with a signed request. On a success respCode it passes them to initVelletixSdk, which starts the
 * third-party assessment SDK. The SDK's result string then goes to
 * postVelletixHeijingResultRequest, which reports back through resultCallback. A static timestamp
 * shared by all callers throttles how often the flow can start.
 */
package com.seldanix.borrower.activity.velletix;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.seldanix.borrower.network.IOkHttpResult;
import com.seldanix.borrower.network.OKHttpUtils;
import com.seldanix.constants.ConstErrors;
import com.seldanix.dialogs.LoadingDialog;
import com.seldanix.dto.BaseHeader;
import com.seldanix.dto.request.VelletixAssessmentParamRequest;
import com.seldanix.dto.request.VelletixAssessmentResultRequest;
import com.seldanix.dto.request.body.VelletixAssessmentParamRequestBody;
import com.seldanix.dto.request.body.VelletixAssessmentResultRequestBody;
import com.seldanix.dto.response.VelletixAssessmentParamResponse;
import com.seldanix.dto.response.VelletixAssessmentResultResponse;
import com.seldanix.dto.response.body.VelletixAssessmentParamResponseBody;
import com.seldanix.dto.sign.VelletixAssessmentParamSignParam;
import com.seldanix.dto.sign.VelletixAssessmentResultSignParam;
import com.seldanix.utils.CommonUtils;
import com.seldanix.utils.bridge.params.NativeParamVelletixAssessment;
import com.velletix.assessment.XYAssessmentSDK;
import com.velletix.assessment.listener.OnXYAssessResultListener;

import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Response;

/**
 * 信颜 信用评估
 */
public class VelletixAssessmentHelper {

    /**
     * Time in milliseconds of the last accepted start, shared by every call; 0 means no start has
     * been accepted yet.
     */
    private static AtomicLong requestTime = new AtomicLong(0);

    /**
     * 启动新颜评估
     * @param params 参数
     * @param activity activity
     * @param callback 回调        (callback里的第二个参数可以忽略)
     */
    public static void startVelletixAssessment(final NativeParamVelletixAssessment params,
                                             final Activity activity,
                                             final VelletixResultCallback callback) {

        final LoadingDialog dialog = null;

        final BaseHeader header = new BaseHeader();
        VelletixAssessmentParamRequest request = new VelletixAssessmentParamRequest();
        VelletixAssessmentParamRequestBody body = new VelletixAssessmentParamRequestBody();

        body.appId           = params.appId;
        body.borrowerUserId  = params.userId;

        request.body = body;

        // The signature covers only appId and borrowerUserId, copied from the body, and is carried
        // in the header next to the token.
        VelletixAssessmentParamSignParam signParam = new VelletixAssessmentParamSignParam();
        signParam.appId = body.appId;
        signParam.borrowerUserId = body.borrowerUserId;

        header.token  = params.token;
        header.sign   = CommonUtils.sign(signParam);


        // 距上次请求时间小于一定数值  不请求
        long tmpTime = requestTime.get();
        // A start within 1000 ms of the last accepted one returns at once, and the caller's
        // callback is never invoked. Example: accepted at 5000 ms, a call at 5800 gives 800 < 1000
        // and is dropped with the time kept at 5000; a call at 6100 gives 1100 and is accepted,
        // storing 6100.
        if (tmpTime == 0) {
            requestTime.set(System.currentTimeMillis());
        } else {
            long now = System.currentTimeMillis();
            if (now - tmpTime < 1000) {
                System.out.println("-------------新颜系统---参数开始获取-被挡住"+System.currentTimeMillis());
                return;
            } else {
                requestTime.set(now);
            }
        }

        System.out.println("-------------新颜系统---参数开始获取"+System.currentTimeMillis());

        // Every reply from here on arrives asynchronously, so each handler below re-checks the
        // activity before acting.
        OKHttpUtils.getVelletixHeijingParamsRequest(header, request, new IOkHttpResult() {

            @Override
            public void onSuccess(@Nullable String data) {

                // If the activity is gone or finishing, the reply is dropped without parsing and
                // no callback fires.
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // The JSON is mapped with Gson, and only a respCode equal to the SUCCESS code
                // moves on to the SDK; any other code ends the flow as a failure.
                VelletixAssessmentParamResponse paramResponse
                        = OKHttpUtils.newGson().fromJson(data, VelletixAssessmentParamResponse.class);

                // 失败
                if (!ConstErrors.SUCCESS.getCode().equals(paramResponse.respCode)) {
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // The second argument of onFinished is null on every path in this class.
                    if (callback != null) {
                        callback.onFinished(false, null);
                    }

                } else {

                    // These fields are passed straight to initVelletixSdk as SDK arguments.
                    VelletixAssessmentParamResponseBody responseBody
                            = paramResponse.result;

                    // Built before the SDK starts, this adapter turns the outcome of the result
                    // upload into the caller's true or false. The activity check is repeated
                    // because the SDK step and the upload can outlast the screen.
                    IOkHttpResult resultCallback = new IOkHttpResult() {

                        @Override
                        public void onSuccess(@Nullable String data) {

                            if (activity == null || activity.isFinishing()) {
                                return;
                            }

                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            if (callback != null) {
                                callback.onFinished(true, null);
                            }
                        }

                        @Override
                        public void onFailure(@Nullable Response response) {

                            if (activity == null || activity.isFinishing()) {
                                return;
                            }

                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            if (callback != null) {
                                callback.onFinished(false, null);
                            }
                        }
                    };

                    // 开始新颜合作
                    initVelletixSdk(activity, responseBody, new OnXYAssessResultListener() {

                        // The SDK's raw result string is sent to the server unchanged, together
                        // with the original app and user ids.
                        @Override
                        public void callBack(String result) {

                            // 向我们服务器发送请求
                            postVelletixHeijingResultRequest(params,
                                    result,
                                    resultCallback);
                        }
                    });
                }
            }

            @Override
            public void onFailure(@Nullable Response response) {

                // Transport failure of the parameter request ends the flow with onFinished(false,
                // null), again only while the activity is alive.
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                if (dialog != null) {
                    dialog.dismiss();
                }

                if (callback != null) {
                    callback.onFinished(false, null);
                }
            }
        });
    }

    /**
     * 用参数初始化信颜sdk
     */
    private static void initVelletixSdk(Activity activity,
                               VelletixAssessmentParamResponseBody body,
                               OnXYAssessResultListener callback) {

        // memberId is used only to init the SDK singleton, and the other five fields feed
        // startAssessment. Init runs first on each call. The sixth startAssessment argument is
        // passed as null.
        String mchId       = body.memberId;
        String preOrderNo  = body.pre_order_no;
        String certNo      = body.idNo;
        String name        = body.idName;
        String bankCardNo  = body.bankCardNo;
        String phone       = body.phoneNo;


        // 初始化
        XYAssessmentSDK.getInstents().init(activity, mchId);

        // 开始新颜
        XYAssessmentSDK.getInstents().startAssessment(preOrderNo,
                certNo,
                name,
                bankCardNo,
                phone,
                null,
                callback);

    }

    /**
     * 提交看黑净请求
     */
    private static void postVelletixHeijingResultRequest(NativeParamVelletixAssessment params,
                                                       String result ,
                                                       final IOkHttpResult callback) {

        // The result request reuses appId and userId from the original native params, so both
        // server calls refer to the same borrower.
        VelletixAssessmentResultRequest request = new VelletixAssessmentResultRequest();
        VelletixAssessmentResultRequestBody body    = new VelletixAssessmentResultRequestBody();

        body.appId          = params.appId;
        body.borrowerUserId = params.userId;
        body.velletixResult   = result;

        request.body = body;

        // velletixResult is not part of the signature.
        VelletixAssessmentResultSignParam signParam = new VelletixAssessmentResultSignParam();
        signParam.appId = body.appId;
        signParam.borrowerUserId = body.borrowerUserId;

        // The header is built the same way as for the parameter request: the caller's token plus a
        // signature over the two ids.
        BaseHeader header   = new BaseHeader();
        header.token        = params.token;
        header.sign =       CommonUtils.sign(signParam);

        OKHttpUtils.postVelletixHeijingResultRequest(header, request, new IOkHttpResult() {

            @Override
            public void onSuccess(@Nullable String data) {

                // A reply that parses but has a non-success respCode is reported as
                // onFailure(null). A transport failure passes its Response through instead.
                VelletixAssessmentResultResponse response
                        = OKHttpUtils.newGson().fromJson(data, VelletixAssessmentResultResponse.class);

                if (ConstErrors.SUCCESS.getCode().equals(response.respCode)) {

                    if (callback != null) {
                        callback.onSuccess(data);
                    }

                } else {

                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            }

            @Override
            public void onFailure(@Nullable Response response) {

                // A null callback makes every outcome of the upload silent.
                if (callback != null) {
                    callback.onFailure(response);
                }
            }
        });
    }

    /**
     * isSuccess is true only when the parameters were fetched, the SDK returned a result and the
     * server accepted that result.
     */
    public interface VelletixResultCallback {

        void onFinished(boolean isSuccess, Object data);
    }
}
