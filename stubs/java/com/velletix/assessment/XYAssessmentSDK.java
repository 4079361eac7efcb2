// Stand-in for the velletix risk-assessment SDK (com.velletix.assessment), which can't be had here.
package com.velletix.assessment;

import android.app.Activity;

import com.velletix.assessment.listener.OnXYAssessResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Runs an assessment for a pre-order and calls back with its result JSON: responseCode,
 * responseDesc, deviceInfo {sign, token} and radarInfo (trans_id = the pre order no, the person's
 * id_no, id_name, phone_no, and loan_black {loan_black}).
 */
public class XYAssessmentSDK {
    private static final XYAssessmentSDK INSTANCE = new XYAssessmentSDK();
    private String memberId;

    public static XYAssessmentSDK getInstents() {
        return INSTANCE;
    }

    public void init(Activity activity, String memberId) {
        this.memberId = memberId;
    }

    public void startAssessment(String preOrderNo, String certNo, String name, String bankCardNo,
                                String phone, String extra, OnXYAssessResultListener listener) {
        String token = UUID.randomUUID().toString().replace("-", "");
        try {
            JSONObject result = new JSONObject()
                    .put("responseCode", "0000")
                    .put("responseDesc", "评估完成")
                    .put("deviceInfo", new JSONObject()
                            .put("sign", Integer.toHexString((memberId + token).hashCode()))
                            .put("token", token))
                    .put("radarInfo", new JSONObject()
                            .put("trade_no", "T" + System.currentTimeMillis())
                            .put("trans_id", preOrderNo)
                            .put("code", "0")
                            .put("desc", "查询成功")
                            .put("versions", "1.0.0")
                            .put("fee", "Y")
                            .put("id_no", certNo)
                            .put("id_name", name)
                            .put("phone_no", phone)
                            .put("loan_black", new JSONObject().put("loan_black", "0")));
            listener.callBack(result.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e); // only strings are put: never happens
        }
    }
}
