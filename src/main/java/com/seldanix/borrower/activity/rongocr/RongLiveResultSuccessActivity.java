/*
 * Shows the success message from ConstErrors.EAUTH_OK in a loading dialog for 2000 ms and then
 * closes the page. The back box closes it at once.
 */
package com.seldanix.borrower.activity.rongocr;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.seldanix.BaseActivity;
import com.seldanix.R;
import com.seldanix.constants.ConstErrors;
import com.seldanix.dialogs.LoadingDialog;

/**
 * 融ocr活体检测-认证成功
 */
public class RongLiveResultSuccessActivity extends BaseActivity {
@Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ronglive_result);
    final LoadingDialog loadingDialog=new LoadingDialog(RongLiveResultSuccessActivity.this);
    loadingDialog.setProgressTitle(ConstErrors.EAUTH_OK.getMsg());
    loadingDialog.show();
        // Posted through the back box view, so the dismissal and finish run on the UI thread 2000
        // ms after onCreate.
        vbackbox.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                finish();
            }
        }, 2000L);

}

    @Override
    protected void initHeader() {
        super.initHeader();
        vbackbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without dismissing the dialog; the delayed runnable still runs later.
                finish();

            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();

    }

}
