/*
 * Shows a liveness failure screen with an optional reason text and a reset button that restarts
 * the OCR flow. initViews reads the reason and a NativeBaseParam from the intent. The reset button
 * posts that param through MetadataRequestHelper.postApplyTicketNoAuthorized. On success it opens
 * RongOcrEntryActivity with the param and closes this screen; on failure it shows a toast. Leaving
 * through the header back box or the hardware back key calls RongOcrEntryActivity.backFragment
 * with the stored NativeParamRongOcr.
 */
package com.seldanix.borrower.activity.rongocr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.seldanix.BaseActivity;
import com.seldanix.R;
import com.seldanix.borrower.network.IOkHttpResult;
import com.seldanix.borrower.network.MetadataRequestHelper;
import com.seldanix.constants.ConstErrors;
import com.seldanix.utils.CommonUtils;
import com.seldanix.utils.bridge.params.NativeBaseParam;
import com.seldanix.utils.bridge.params.NativeParamRongOcr;

import okhttp3.Response;

/**
 * 活体识别失败界面
 */
public class RongLiveResultFailureActivity extends BaseActivity {

    /**
     * Set only when the intent param is a NativeParamRongOcr; otherwise it stays null and
     * backFragment receives null.
     */
    NativeParamRongOcr nativeParamRongOcr;

    /**
     * Bound only when the intent carries the param extra; without that extra the reset button gets
     * no listener.
     */
    View vauthreset;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ronglive_result_failure);
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        vbackbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules the close, so this activity is still usable as the context
                // passed to backFragment on the next line.
                finish();
                RongOcrEntryActivity.backFragment(RongLiveResultFailureActivity.this, nativeParamRongOcr);
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("KEY_FAILURE_REASON_FOR_FAILURE_STATUS")) {
                // A missing or empty reason leaves the layout's default failure text in place.
                String failureReason = intent.getStringExtra("KEY_FAILURE_REASON_FOR_FAILURE_STATUS");
                // 设置文案
                if (failureReason != null && failureReason.length() > 0) {
                    ((TextView)findViewById(R.id.vauth_failure)).setText(failureReason);
                }
            }

            // 重置逻辑
            if (intent.hasExtra("KEY_PARAM_FOR_FAILURE_STATUS")) {
                // Captured as final so the click listener and both request callbacks use this same
                // object, even when it is not a NativeParamRongOcr.
                final NativeBaseParam param = (NativeBaseParam)intent.getSerializableExtra("KEY_PARAM_FOR_FAILURE_STATUS");
                if (param instanceof NativeParamRongOcr) {
                    nativeParamRongOcr = (NativeParamRongOcr)param;
                }

                // [重置]
                vauthreset = findViewById(R.id.vauthreset);
                vauthreset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no usable param a click does nothing and no request is sent.
                        if (param == null) {
                            return;
                        }
                        final Activity activity = RongLiveResultFailureActivity.this;
                        // The success path switches to the UI thread and checks isFinishing there,
                        // so a screen closed while the request was in flight opens nothing.
                        MetadataRequestHelper.postApplyTicketNoAuthorized(RongLiveResultFailureActivity.this, param, new IOkHttpResult(){
                            @Override
                            public void onSuccess(@Nullable String s) {
                                final Intent resultIntent = new Intent(activity, RongOcrEntryActivity.class);
                                // The param is passed on under KEY_RONG_OCR_LIVE for the entry
                                // activity.
                                resultIntent.putExtra("KEY_RONG_OCR_LIVE", param);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isFinishing()) {
                                            return;
                                        }
                                        startActivity(resultIntent);
                                        // 结束当前界面
                                        finish();
                                    }
                                });
                            }
                            @Override
                            public void onFailure(@Nullable Response response) {
                                // A screen already closing shows no error toast.
                                if (isFinishing()) {
                                    return;
                                }
                                CommonUtils.toast(ConstErrors.ERESET_RULE_NOSTART_FAILURE.getMsg());
                            }
                        });

                    }
                });
            }

        }
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // Both branches return the superclass result; the back key only adds the backFragment call
        // before the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RongOcrEntryActivity.backFragment(RongLiveResultFailureActivity.this, nativeParamRongOcr);
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
