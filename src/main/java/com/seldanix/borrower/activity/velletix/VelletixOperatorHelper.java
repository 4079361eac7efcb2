/*
 * Starts the third-party carrier data-collection flow for one user. startOperator takes the API
 * credentials, task id and identity fields from the native params. It initialises the SDK
 * singleton, fills a StartParams of type "carrier" with fixed display options, and starts the
 * flow. Results are only printed, and any error shows a generic network toast.
 */
package com.seldanix.borrower.activity.velletix;

import android.app.Activity;

import com.seldanix.constants.ConstErrors;
import com.seldanix.constants.LydConstants;
import com.seldanix.utils.CommonUtils;
import com.seldanix.utils.bridge.params.NativeParamVelletixOperator;
import com.velletix.bigdata.VelleTixSDK;
import com.velletix.bigdata.bean.StartParams;
import com.velletix.bigdata.bean.VelletixCallBackData;
import com.velletix.bigdata.callback.XYBDResultCallback;

/**
 * 信颜运营商
 */
public class VelletixOperatorHelper {

    public static void startOperator(final Activity activity, NativeParamVelletixOperator paramVelletix) {

        String apiKey = paramVelletix.apiKey;
        String apiUser = paramVelletix.apiUser;
        String taskId = paramVelletix.taskId;


        // The singleton must be initialised with the credentials before start is called further
        // down.
        VelleTixSDK.getInstance().init(activity, apiUser, apiKey);

        StartParams params = new StartParams();
        params.setType("carrier");
        params.setRealname(paramVelletix.userName); // 真实姓名
        params.setIdcard(paramVelletix.idNumber); // 身份证号
        params.setPhoneNum(paramVelletix.phone); // 手机号
        params.setPhoneServerCode(null);                        // 运营商选择 传 null
        params.setCarrierCanInput("NO");                        // 服务密码
        params.setCarrierIDandNameShow("YES");                   // 身份证号
        params.setTitleConfig(null);                            // 标题

        params.setNewService(true);   // 新流程需调用

        params.setTaskId(taskId);

        // Notify URLs are set only in debug mode; otherwise they are left unset here.
        if (LydConstants.IS_DEBUG_MODE) {

            params.setDataNotifyUrl("http://callback.example/merchantServer/taobaoVelletixCallback");
            params.setReportNotifyUrl("http://callback.example/merchantServer/taobaoVelletixCallback");

        }

        VelleTixSDK.getInstance().start(activity, params, new XYBDResultCallback() {

            @Override
            public void onCallBack(VelletixCallBackData callbackData) {
                // Callback data leaves this class only through stdout, not to any caller.
                System.out.println("VelletixOperatorHelper--onCallback" + callbackData);
            }

            // 失败后回调的函数
            @Override
            public void onError(Throwable throwable) {
                // The toast always shows the ENETWORK message, whatever the throwable holds.
                CommonUtils.toast(ConstErrors.ENETWORK.getMsg());
            }
        });
    }
}
