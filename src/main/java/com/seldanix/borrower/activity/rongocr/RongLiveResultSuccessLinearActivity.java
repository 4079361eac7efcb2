/*
 * Shows the success message in a loading dialog for 2000 ms, then sends
 * MT_REALNAME_AUTH_LINEAR_RESULT through CacheManager and closes. The back box sends the same
 * message and closes at once, while the back key instead builds a new param marked isFromLogin and
 * calls RongOcrEntryActivity.backFragment before the default back handling.
 */
package com.seldanix.borrower.activity.rongocr;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.seldanix.BaseActivity;
import com.seldanix.R;
import com.seldanix.borrower.model.CacheManager;
import com.seldanix.borrower.model.message.MessageBean;
import com.seldanix.borrower.model.message.MessageType;
import com.seldanix.constants.ConstErrors;
import com.seldanix.dialogs.LoadingDialog;
import com.seldanix.utils.bridge.params.NativeParamRongOcr;

/**
 * 融ocr活体检测-认证成功
 */
public class RongLiveResultSuccessLinearActivity extends BaseActivity {
@Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ronglive_result);
    // Titled with the EAUTH_OK message and shown at once, before the delayed close is posted.
    final LoadingDialog loadingDialog=new LoadingDialog(RongLiveResultSuccessLinearActivity.this);
    loadingDialog.setProgressTitle(ConstErrors.EAUTH_OK.getMsg());
    loadingDialog.show();
        // After 2000 ms the dialog is dismissed, the linear result is broadcast, and the page
        // closes, in that order, unless the back box has already closed it.
        vbackbox.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                loadingDialog.dismiss();

                notifyRealnameAuthLinearSuccess();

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

                // Sends the result before closing, so it goes out whether the page closes here or
                // after the delay.
                notifyRealnameAuthLinearSuccess();
                finish();

            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    /**
     * The message carries only its type and a null payload; CacheManager.me() delivers it.
     */
    private void notifyRealnameAuthLinearSuccess(){
        MessageBean messageBean=new MessageBean(MessageType.MT_REALNAME_AUTH_LINEAR_RESULT,null);
        CacheManager.me().notifyMessage(messageBean);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // This page reads no intent extra, so a new param is built and marked as coming
                // from login.
                NativeParamRongOcr nativeParamRongOcr=new NativeParamRongOcr();
                nativeParamRongOcr.isFromLogin=true;
                RongOcrEntryActivity.backFragment(this,nativeParamRongOcr);
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
