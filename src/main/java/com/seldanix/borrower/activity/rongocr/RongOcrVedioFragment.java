/*
 * Runs a face liveness check and sends its best frame to the server for verification. After the
 * views are bound, netWorkWarranty fetches a liveness license on a worker thread and reports
 * through mHandler, which shows either the start button or a retry button. Start requests camera
 * permission if needed and launches LivenessActivity for a result. onActivityResult hands the
 * returned extras to RongLiveResultController, whose callback either starts a new capture or
 * uploads the Base64 image, the user id and the order id taken from the host RongOcrEntryActivity
 * in a signed request. The server reply leads to a processing screen, a success screen after a
 * ticket status update, or another capture.
 */
package com.seldanix.borrower.activity.rongocr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldanix.BaseFragment;
import com.seldanix.R;
import com.seldanix.borrower.network.IOkHttpResult;
import com.seldanix.borrower.network.MetadataRequestHelper;
import com.seldanix.borrower.network.OKHttpUtils;
import com.seldanix.constants.ConstErrors;
import com.seldanix.dialogs.LoadingDialog;
import com.seldanix.dto.BaseHeader;
import com.seldanix.dto.request.RongLiveRequest;
import com.seldanix.dto.request.body.RongLiveRequestBody;
import com.seldanix.dto.response.RongLiveResponse;
import com.seldanix.dto.response.body.RongLiveResponseBody;
import com.seldanix.dto.response.body.RongOcrIdcardResponseBody;
import com.seldanix.dto.sign.RongLiveSignParam;
import com.seldanix.utils.CommonUtils;
import com.seldanix.utils.bridge.params.NativeParamRongOcr;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;
import com.megvii.livenesslib.util.ConUtil;
import com.megvii.livenesslib.util.SharedUtil;

import okhttp3.Response;

import org.apache.commons.codec.binary.Base64;

/**
 * 荣360相关<br>
 * 活体检测，正确性校验<br>
 */

public class RongOcrVedioFragment extends BaseFragment implements View.OnClickListener{

    public RongOcrVedioFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_rongocr_video, container, false);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        netWorkWarranty();
    }

    private View loading_layout_barbox;
    private LinearLayout barLinear;
    private TextView WarrantyText;
    private ProgressBar WarrantyBar;
    private Button againWarrantyBtn;
    private Button btn;
    /**
     * Called from onActivityCreated, when getView and getActivity are both set. It also fills
     * uuid, which netWorkWarranty passes to the license fetch, so it must run before that method.
     */
    private void init() {
        View rootView = getView();
        FragmentActivity  activity = getActivity();
        mSharedUtil = new SharedUtil(activity);
        uuid = ConUtil.getUUIDString(activity);
        loading_layout_barbox = rootView.findViewById(R.id.loading_layout_barbox);
        barLinear = rootView.findViewById(R.id.loading_layout_barLinear);
        WarrantyText = rootView.findViewById(R.id.loading_layout_WarrantyText);
        WarrantyBar = rootView.findViewById(R.id.loading_layout_WarrantyBar);
        againWarrantyBtn = rootView.findViewById(R.id.loading_layout_againWarrantyBtn);
        againWarrantyBtn.setOnClickListener(this);
        btn = rootView.findViewById(R.id.loading_layout_livenessBtn);
        btn.setOnClickListener(this);
        rootView.findViewById(R.id.vbackbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                RongOcrEntryActivity.backFragment(getActivity(),null);
            }
        });
    }

    /**
     * 联网授权
     */
    private SharedUtil mSharedUtil;
    /**
     * Identifier from ConUtil.getUUIDString, set in init and used as the license request
     * identifier.
     */
    private String uuid ;
    /**
     * Resets to the loading state (start and retry hidden, progress and the auth message shown),
     * then checks the license off the UI thread. The worker thread touches no views; it only sends
     * message 1 for success or 2 for failure to mHandler.
     */
    private void netWorkWarranty() {
        btn.setVisibility(View.GONE);
        barLinear.setVisibility(View.VISIBLE);
        loading_layout_barbox.setVisibility(View.VISIBLE);
        againWarrantyBtn.setVisibility(View.GONE);
        WarrantyText.setText(R.string.meglive_auth_progress);
        WarrantyBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Manager manager = new Manager(getActivity());
                LivenessLicenseManager licenseManager = new LivenessLicenseManager(getActivity());
                manager.registerLicenseManager(licenseManager);
                manager.takeLicenseFromNetwork(uuid);
                // 判断非首次授权，是否可用
                long fristTime = licenseManager.checkCachedLicense();
                // Only a cached-license value above zero counts as success; 0 or a negative value
                // sends message 2.
                if (fristTime > 0) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }
        }).start();
    }
    /**
     * handler收到消息后:UI展示
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that constructs this
            // fragment, and the view changes here require that to be the UI thread. Message 1
            // shows the start button and hides the panel. Message 2 stops the spinner and shows
            // retry and the failure text; it relies on netWorkWarranty having already made
            // barLinear visible. Any other code is ignored.
            switch (msg.what) {
                case 1:
                    // 联网授权成功
                    btn.setVisibility(View.VISIBLE);
                    barLinear.setVisibility(View.GONE);
                    loading_layout_barbox.setVisibility(View.GONE);
                    break;
                case 2:
                    // 联网授权失败
                    againWarrantyBtn.setVisibility(View.VISIBLE);
                    WarrantyText.setText(R.string.meglive_auth_failed);
                    WarrantyBar.setVisibility(View.GONE);
                    loading_layout_barbox.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Start leads into the permission check and capture; retry runs the whole license check
        // again.
        switch (v.getId()) {
            case R.id.loading_layout_livenessBtn:
                requestCameraPerm();
                break;

            case R.id.loading_layout_againWarrantyBtn:
                netWorkWarranty();
                break;
        }
    }
    /**
     * Request code for LivenessActivity; onActivityResult ignores results carrying any other code.
     */
    private static final int PAGE_INTO_LIVENESS = 100;
    /**
     * Request code for the camera prompt, matched in onRequestPermissionsResult.
     */
    public static final int EXTERNAL_STORAGE_REQ_CAMERA_CODE = 10;
    /**
     * Below API 23 the camera permission is granted at install time, so capture opens at once.
     * From API 23 on, a missing runtime permission is requested through the fragment's own
     * requestPermissions, so the answer arrives in this fragment's onRequestPermissionsResult,
     * which then continues. Every failed upload and retry also comes back here.
     */
    private void requestCameraPerm()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        EXTERNAL_STORAGE_REQ_CAMERA_CODE
                );
                return;
            } else {
                enterNextPage();
            }
        } else {
            enterNextPage();
        }
    }

    /**
     * Started from the fragment rather than the activity, so the result is delivered to this
     * fragment's onActivityResult under PAGE_INTO_LIVENESS.
     */
    private void enterNextPage(){
        Intent intent = new Intent(getActivity(), LivenessActivity.class);
        startActivityForResult(intent, PAGE_INTO_LIVENESS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case EXTERNAL_STORAGE_REQ_CAMERA_CODE:
                // 授权被中断时 grantResults 为空
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // A denial only shows a toast; pressing start again repeats the request.
                    ConUtil.showToast(getActivity(),"获取相机权限失败");
                } else {
                    enterNextPage();
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the liveness page is handled; a cancelled capture does nothing
        // here. RongLiveResultController receives the extras and calls back either
        // uploadBestImageWithSuccess, with the image bytes and a result string, or retryWithError.
        if (requestCode == PAGE_INTO_LIVENESS && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            RongLiveResultController proc = new RongLiveResultController();
            proc.init(getActivity(), bundle, new RongLiveResultController.OnLiveResultHandler() {
                @Override
                public void uploadBestImageWithSuccess(final byte[] bestImageData, String liveResults) {
                    RongOcrEntryActivity activity = (RongOcrEntryActivity)getActivity();
                    // The callback can arrive after the host has gone away; a missing or finishing
                    // activity ends the upload before any request is built.
                    if(activity==null || activity.isFinishing()){
                        return;
                    }
                    NativeParamRongOcr nativeParamRongOcr = activity.getNativeParamRongOcr();
                    RongOcrIdcardResponseBody ocrIdcardResponseBody = activity.getRongOcrIdcardResponseBody();
                    // Both objects must be present on the host: the parameters supply userId and
                    // token, and the ID-card response supplies orderId. Each missing object gets
                    // its own error toast.
                    if(nativeParamRongOcr==null){
                        CommonUtils.toast(ConstErrors.RONG_OCR_H5_LOST.getMsg());
                        return;
                    }
                    if(ocrIdcardResponseBody==null){
                        CommonUtils.toast(ConstErrors.RONG_OCR_IDCARD_ORDERID_LOST.getMsg());
                        return;
                    }
                    //POST数据
                    RongLiveRequestBody rongLiveRequestBody = new RongLiveRequestBody();
                    // The raw image bytes are Base64-encoded with Apache Commons Codec so they fit
                    // into the JSON body as a string.
                    rongLiveRequestBody.livingPhoto = new String(Base64.encodeBase64(bestImageData));
                    rongLiveRequestBody.userId = nativeParamRongOcr.userId;
                    rongLiveRequestBody.orderId = ocrIdcardResponseBody.orderId;
                    rongLiveRequestBody.liveResults = liveResults;
                    //sign
                    RongLiveSignParam rongLivingSignParam = new RongLiveSignParam();
                    rongLivingSignParam.livingPhoto = rongLiveRequestBody.livingPhoto;
                    rongLivingSignParam.userId = rongLiveRequestBody.userId;
                    rongLivingSignParam.orderId = rongLiveRequestBody.orderId;
                    BaseHeader baseHeader = new BaseHeader();
                    baseHeader.sign = CommonUtils.sign(rongLivingSignParam);
                    baseHeader.token = nativeParamRongOcr.token;
                    //Request
                    RongLiveRequest rongOcrRequest = new RongLiveRequest();
                    rongOcrRequest.body = rongLiveRequestBody;
                    final LoadingDialog loadingDialog = new LoadingDialog(activity);
                    loadingDialog.show();
                    // startTime is used only to print the elapsed time in onFailure.
                    final long startTime = System.currentTimeMillis();
                    OKHttpUtils.postRongLiveVideoImage(baseHeader, rongOcrRequest, new IOkHttpResult() {
                        @Override
                        public void onSuccess(@Nullable String stringResult) {
                            if(getActivity()==null || getActivity().isFinishing()){
                                return;
                            }
                            loadingDialog.dismiss();
                            RongLiveResponse rongLiveResponse = OKHttpUtils.newGson().fromJson(stringResult, RongLiveResponse.class);
                            // With a success respCode, result.result picks the outcome. "0" means
                            // still processing: the processing screen opens with the parameters
                            // and this activity finishes. "1" sets isRegfect. Anything else,
                            // including a null result, toasts result.msg. A non-success respCode
                            // toasts respMsg instead. For example, a success code with result "2"
                            // shows its msg and falls to the else branch below, which starts a new
                            // capture.
                            boolean isRegfect = false;
                            if (ConstErrors.SUCCESS.getCode().equals(rongLiveResponse.respCode)) {
                                if(rongLiveResponse.result!=null && "0".equals(rongLiveResponse.result.result)){
                                    // 结果处理中
                                    Intent intent = new Intent(getActivity(), RongLiveResultProcessingActivity.class);
                                    intent.putExtra("KEY_RONG_OCR_LIVE",nativeParamRongOcr);
                                    getActivity().startActivity(intent);
                                    getActivity().finish();
                                    return;
                                }else if(rongLiveResponse.result!=null && "1".equals(rongLiveResponse.result.result)){
                                    isRegfect = true;
                                }else {
                                    CommonUtils.toast((rongLiveResponse.result==null? null : rongLiveResponse.result.msg));
                                }
                            }else {
                                CommonUtils.toast(rongLiveResponse.respMsg);
                            }
                            // Only a confirmed result posts the ticket status change and opens the
                            // success screen; every other outcome that reaches this point starts a
                            // new capture.
                            if(isRegfect){

                                MetadataRequestHelper.postChangeApplyTicketStatus(getActivity(),nativeParamRongOcr);
                                getActivity().startActivity(new Intent(getActivity(), RongLiveResultSuccessLinearActivity.class));
                                getActivity().finish();
                            }else {
                                requestCameraPerm();
                            }
                        }

                        @Override
                        public void onFailure(@Nullable Response response) {
                            // The elapsed time is printed before the activity check, so it is
                            // logged even when the screen has already closed.
                            long endTime = System.currentTimeMillis();
                            System.out.println("OCR失败；耗时为" + (endTime - startTime));
                            if(getActivity()==null || getActivity().isFinishing()){
                                return;
                            }
                            loadingDialog.dismiss();
                            // 请求失败，请检查网络
                            CommonUtils.toast(ConstErrors.ENETWORK.getMsg());
                            // A network failure also leads to a fresh capture rather than
                            // resending the same image.
                            requestCameraPerm();
                        }
                    });
                }

                @Override
                public void retryWithError() {
                    //错误-需要重试
                    if(getActivity()==null || getActivity().isFinishing()){
                        return;
                    }
                    requestCameraPerm();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
