package com.seldanix.borrower.network;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.seldanix.borrower.model.AuthorizeStatus;
import com.seldanix.borrower.model.MetaAuthStatus;
import com.seldanix.constants.ConstErrors;
import com.seldanix.dialogs.LoadingDialog;
import com.seldanix.dto.BaseHeader;
import com.seldanix.dto.request.AuthQueryRequest;
import com.seldanix.dto.request.AuthorizeStatusResetRequest;
import com.seldanix.dto.request.BorrowerJudgmentRequest;
import com.seldanix.dto.request.body.AuthQueryRequestBody;
import com.seldanix.dto.request.body.AuthorizeStatusResetRequestBody;
import com.seldanix.dto.request.body.BorrowerJudgmentRequestBody;
import com.seldanix.dto.response.AuthQueryResponse;
import com.seldanix.dto.response.AuthorizeStatusResetResponse;
import com.seldanix.dto.sign.AuthQuerySignParam;
import com.seldanix.dto.sign.AuthorizeStatusResetSignParam;
import com.seldanix.dto.sign.BorrowerJudgmentSignParam;
import com.seldanix.utils.CommonUtils;
import com.seldanix.utils.LogUtil;
import com.seldanix.utils.bridge.params.NativeBaseParam;
import com.seldanix.utils.bridge.params.NativeParamGeoLocation;
import com.seldanix.utils.bridge.params.NativeParamRongOcr;
import com.seldanix.utils.bridge.params.NativeParamUploadPhoneBook;

import okhttp3.Response;

/**
 * 原子授权相关请求:状态查询、状态重置、实名结果
 */
public class MetadataRequestHelper {

    /**
     * 参数对应的认证项编号
     */
    private static String getRuleId(NativeBaseParam param) {
        if (param instanceof NativeParamGeoLocation) {
            return AuthorizeStatus.AUTHORIZE_LOCATION.getCode();
        }
        if (param instanceof NativeParamUploadPhoneBook) {
            return AuthorizeStatus.AUTHORIZE_CONTACTS.getCode();
        }
        if (param instanceof NativeParamRongOcr) {
            return AuthorizeStatus.AUTHORIZE_OCR.getCode();
        }
        return null;
    }

    /**
     * 请求头:参数中的token,签名参数的签名
     */
    public static BaseHeader buildHeader(NativeBaseParam param, Object signParam) {
        BaseHeader header = new BaseHeader();
        header.token = param.token;
        header.sign = CommonUtils.sign(signParam);
        return header;
    }

    /**
     * 查询认证状态,按状态回调
     */
    public static void requestAuthQuery(final Activity activity, NativeBaseParam param,
                                        final IAuthQueyrResult result, boolean showLoading) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AuthQueryRequestBody body = new AuthQueryRequestBody();
        body.appId = param.appId;
        body.borrowerUserId = param.userId;
        body.ruleId = getRuleId(param);

        AuthQueryRequest request = new AuthQueryRequest();
        request.body = body;

        AuthQuerySignParam signParam = new AuthQuerySignParam();
        signParam.appId = body.appId;
        signParam.borrowerUserId = body.borrowerUserId;


        final LoadingDialog dialog = showLoading ? new LoadingDialog(activity) : null;
        if (dialog != null) {
            dialog.show();
        }

        OKHttpUtils.postAuthQuery(buildHeader(param, signParam), request, new IOkHttpResult() {
            @Override
            public void onSuccess(@Nullable String data) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (activity.isFinishing()) {
                    return;
                }
                AuthQueryResponse response = OKHttpUtils.newGson().fromJson(data, AuthQueryResponse.class);
                if (!ConstErrors.SUCCESS.getCode().equals(response.respCode)) {
                    CommonUtils.toast(response.respMsg);
                    return;
                }
                String authStatus = response.result == null ? null : response.result.authStatus;
                if (!MetaAuthStatus.isValid(authStatus)) {
                    CommonUtils.toast(ConstErrors.EMETA_STATUS_CODE.getMsg());
                    return;
                }
                switch (authStatus) {
                    case MetaAuthStatus.ST_AUTH_NOSTART:
                        result.onAuthNoStart();
                        break;
                    case MetaAuthStatus.ST_AUTH_PROCESSING:
                        result.onAuthProcessing();
                        break;
                    case MetaAuthStatus.ST_AUTH_SUCCESS:
                        result.onAuthSuccess();
                        break;
                    case MetaAuthStatus.ST_AUTH_FAILURE:
                        result.onAuthFailure(response.result.remarks);
                        break;
                }
            }

            @Override
            public void onFailure(@Nullable Response response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (activity.isFinishing()) {
                    return;
                }
                CommonUtils.toast(ConstErrors.ENETWORK.getMsg());
            }
        });
    }

    /**
     * 认证项重置为未认证
     */
    public static void postApplyTicketNoAuthorized(Activity activity, NativeBaseParam param, final IOkHttpResult result) {
        AuthorizeStatusResetRequestBody body = new AuthorizeStatusResetRequestBody();
        body.appId = param.appId;
        body.borrowerUserId = param.userId;
        body.ruleId = getRuleId(param);

        AuthorizeStatusResetRequest request = new AuthorizeStatusResetRequest();
        request.body = body;

        AuthorizeStatusResetSignParam signParam = new AuthorizeStatusResetSignParam();
        signParam.appId = body.appId;
        signParam.borrowerUserId = body.borrowerUserId;
        signParam.ruleId = body.ruleId;


        OKHttpUtils.postApplyTicketNoAuthorized(buildHeader(param, signParam), request, new IOkHttpResult() {
            @Override
            public void onSuccess(@Nullable String data) {
                AuthorizeStatusResetResponse response = OKHttpUtils.newGson().fromJson(data, AuthorizeStatusResetResponse.class);
                if (ConstErrors.SUCCESS.getCode().equals(response.respCode)) {
                    result.onSuccess(data);
                } else {
                    result.onFailure(null);
                }
            }

            @Override
            public void onFailure(@Nullable Response response) {
                result.onFailure(response);
            }
        });
    }

    /**
     * 实名认证完成,更新进件状态
     */
    public static void postChangeApplyTicketStatus(Activity activity, NativeParamRongOcr param) {
        BorrowerJudgmentRequestBody body = new BorrowerJudgmentRequestBody();
        body.appId = param.appId;
        body.borrowerUserId = param.userId;
        body.productId = param.productId;

        BorrowerJudgmentRequest request = new BorrowerJudgmentRequest();
        request.body = body;

        BorrowerJudgmentSignParam signParam = new BorrowerJudgmentSignParam();
        signParam.appId = body.appId;
        signParam.borrowerUserId = body.borrowerUserId;
        signParam.productId = body.productId;


        OKHttpUtils.postChangeApplyTicketStatus(buildHeader(param, signParam), request, new IOkHttpResult() {
            @Override
            public void onSuccess(@Nullable String data) {
                LogUtil.println("borrower_judgment: " + data);
            }

            @Override
            public void onFailure(@Nullable Response response) {
                LogUtil.println("borrower_judgment failed: " + response);
            }
        });
    }
}
