package com.seldanix.borrower.activity.velletix;

import android.app.Activity;

import com.seldanix.constants.ConstErrors;
import com.seldanix.constants.LydConstants;
import com.seldanix.utils.CommonUtils;
import com.seldanix.utils.bridge.params.NativeParamVelletixTaobaoAuth;
import com.velletix.bigdata.VelleTixSDK;
import com.velletix.bigdata.bean.StartParams;
import com.velletix.bigdata.bean.VelletixCallBackData;
import com.velletix.bigdata.callback.XYBDResultCallback;

/**
 * 信颜淘宝授权
 */
public class VelletixTaobaoHelper {

    /**
     * Starts the Taobao authorization flow with apiUser, apiKey and taskId from the caller; the SDK
     * notifies our server through XY_DATA_NOTIFY_URL / XY_REPORT_NOTIFY_URL. Results are only
     * logged and errors only toasted.
     */
    public static void startTaobao(Activity activity, NativeParamVelletixTaobaoAuth param) {

        // init must run before start. Both use the same activity.
        VelleTixSDK.getInstance().init(activity, param.apiUser, param.apiKey);

        StartParams params = new StartParams();
        params.setType("taobao");
        params.setRealname(param.userName); // 真实姓名
        params.setIdcard(param.idNumber); // 身份证号
        params.setPhoneNum(param.phone); // 手机号
        params.setTitleConfig(null);                            // 标题
        params.setNewService(true);   // 新流程需调用
        params.setTaskId(param.taskId);
        params.setDataNotifyUrl(LydConstants.XY_DATA_NOTIFY_URL);
        params.setReportNotifyUrl(LydConstants.XY_REPORT_NOTIFY_URL);

        VelleTixSDK.getInstance().start(activity, params, new XYBDResultCallback() {

            @Override
            public void onCallBack(VelletixCallBackData callbackData) {
                System.out.println("VelletixTaobaoHelper--onCallback" + callbackData);
            }

            // 失败后回调的函数
            @Override
            public void onError(Throwable throwable) {
                CommonUtils.toast(ConstErrors.ENETWORK.getMsg());
            }
        });
    }
}
