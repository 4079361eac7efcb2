/*
 * Shows a waiting page after live detection and polls the authentication result on a background
 * thread until an answer is final. onCreate reads the NativeParamRongOcr extra and starts a
 * TaskRong thread. The thread wakes every 2000 ms and, when no query is outstanding, bumps the
 * attempt label and posts MetadataRequestHelper.requestAuthQuery to the UI thread. Volatile flags
 * shared between the thread and the UI-thread callbacks hold back a new query while one is open
 * and end the loop on a final answer. Success opens RongLiveResultSuccessLinearActivity, failure
 * opens RongLiveResultFailureActivity with the reason, and onDestroy or a finishing page stops the
 * polling.
 */
package com.seldanix.borrower.activity.rongocr;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.seldanix.BaseActivity;
import com.seldanix.R;
import com.seldanix.borrower.network.IAuthQueyrResult;
import com.seldanix.borrower.network.MetadataRequestHelper;
import com.seldanix.utils.bridge.params.NativeParamRongOcr;

import java.io.Serializable;

/**
 * 融ocr活体检测-结果处理中
 */
public class RongLiveResultProcessingActivity extends BaseActivity {

    /**
     * Attempt label found in initViews; setTextTime writes it only on the UI thread and
     * null-checks it.
     */
    TextView vtime;

    /**
     * Stays null when the extra is missing or of another type, and then no query is sent.
     */
    private NativeParamRongOcr nativeParamRongOcr=null;

    /**
     * Poller started at the end of onCreate and stopped through cancel in onDestroy.
     */
    TaskRong taskRong =null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ronglive_result_processing);

        Intent intent=getIntent();

        if(intent!=null && intent.hasExtra("KEY_RONG_OCR_LIVE")){
            Serializable serializable=intent.getSerializableExtra("KEY_RONG_OCR_LIVE");
            if(serializable instanceof NativeParamRongOcr){
                nativeParamRongOcr= (NativeParamRongOcr) serializable;
            }
        }
        // Started after the param is read, so the thread's first check sees it.
        taskRong=new TaskRong();
        taskRong.start();
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        // The back box closes this page and then sends the back message through
        // RongOcrEntryActivity.backFragment with this activity.
        vbackbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                RongOcrEntryActivity.backFragment(RongLiveResultProcessingActivity.this,nativeParamRongOcr);
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        vtime=findViewById(R.id.vtime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel only clears the loop flag and does not interrupt, so the thread leaves after its
        // current 2000 ms sleep at the latest.
        if(taskRong!=null){
            taskRong.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Sends the back message first, then lets the default back handling close the
                // page.
                RongOcrEntryActivity.backFragment(RongLiveResultProcessingActivity.this,nativeParamRongOcr);
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    class TaskRong extends Thread{
        /**
         * These flags are volatile because the UI-thread callbacks write them while this thread
         * reads them.
         */
        volatile boolean isRunnging=true;
        volatile boolean isRequesting=false;
        volatile boolean isRequestSuccess=false;
        /**
         * Touched only by this thread; it counts queries sent, not ticks.
         */
        int count=0;
        @Override
        public void run() {
            super.run();
            while (isRunnging){
                try {
                    // Sleeping first means the first query goes out about 2000 ms after start.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    // An interrupt only logs; the flag checks below still decide whether to stop.
                    e.printStackTrace();
                }
                if(!isRunnging){
                    break;
                }

                // A query is still open; only the processing and not-started callbacks clear this
                // flag, so ticks are skipped until then.
                if(isRequesting){
                    continue;
                }

                if(isRequestSuccess){
                    break;
                }

                // Stops polling once the page is closing, for example after the back box.
                if(isFinishing()){
                    break;
                }

                // Set before posting so the next tick cannot send a second query while this one
                // runs.
                isRequesting=true;

                // Example: on the third sent query count becomes 3 and the label shows 3.
                count++;
                setTextTime(count);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Checked again because the page may close between the post and this run.
                        if(isFinishing()){
                            return;
                        }


                        IAuthQueyrResult iAuthQueyrResult=new IAuthQueyrResult() {
                            @Override
                            public void onAuthSuccess() {
                                // A final answer: clearing isRunnging ends the loop at its next
                                // check.
                                isRequestSuccess=true;
                                isRunnging=false;

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(isFinishing()){
                                            return;
                                        }

                                        // Finishing after the start keeps this waiting page out of
                                        // the back stack.
                                        Intent intent=new Intent(RongLiveResultProcessingActivity.this.getBaseContext(),RongLiveResultSuccessLinearActivity.class);
                                        RongLiveResultProcessingActivity.this.startActivity(intent);
                                        RongLiveResultProcessingActivity.this.finish();
                                    }
                                });
                            }
                            @Override
                            public void onAuthFailure(String reason) {
                                //认证失败—实人认证异常 退出到失败页面
                                isRequestSuccess=true;
                                isRunnging=false;

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The failure page receives both the original param and
                                        // the reason text as extras.
                                        Intent intent=new Intent(RongLiveResultProcessingActivity.this.getBaseContext(),RongLiveResultFailureActivity.class);
                                        intent.putExtra("KEY_PARAM_FOR_FAILURE_STATUS",nativeParamRongOcr);
                                        intent.putExtra("KEY_FAILURE_REASON_FOR_FAILURE_STATUS",reason);
                                        RongLiveResultProcessingActivity.this.startActivity(intent);
                                        RongLiveResultProcessingActivity.this.finish();
                                    }
                                });
                            }
                            // Processing and not-started are the only outcomes that clear
                            // isRequesting, which lets the next tick query again.
                            @Override
                            public void onAuthProcessing() {
                                //处理中 下一次定时器
                                isRequesting=false;
                            }
                            @Override
                            public void onAuthNoStart() {
                                //未开始 下一次定时器
                                isRequesting=false;
                            }
                        };

                        if (nativeParamRongOcr != null) {
                            // The outcome arrives later through the callback and decides whether
                            // polling goes on.
                            MetadataRequestHelper.requestAuthQuery(RongLiveResultProcessingActivity.this, nativeParamRongOcr, iAuthQueyrResult,false);
                        }
                    }
                });

            }
        }

        private void cancel() {
            isRunnging = false;
        }

        /**
         * Checks finishing on the calling thread, then posts the label update to the UI thread;
         * count is captured as a final copy.
         */
        private void setTextTime(final int count){
            if(isFinishing()){
                return;
            }
            RongLiveResultProcessingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(vtime!=null){
                        vtime.setText("尝试重新获取认证结果"+count+"次");
                    }
                }
            });
        }




    }
}
