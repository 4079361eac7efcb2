/*
 * Lets the user capture the front and back of an ID card with a scan activity, previews both, and
 * uploads them for a quality check. Opening the fragment starts a license authorization on a
 * worker thread, and the capture content stays hidden behind a progress overlay until it succeeds;
 * a retry button reruns it. mSide records which side is being captured, and it survives the camera
 * permission prompt and the scan activity round trip. Once both images are held, the commit button
 * is enabled. Committing posts both images Base64-encoded with a signed header; the fragment then
 * moves to the video step, or offers a retake dialog chosen by the server's photoStatus.
 */
package com.seldanix.borrower.activity.rongocr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldanix.BaseFragment;
import com.seldanix.R;
import com.seldanix.borrower.network.IOkHttpResult;
import com.seldanix.borrower.network.OKHttpUtils;
import com.seldanix.constants.ConstErrors;
import com.seldanix.dialogs.ConfirmDialog;
import com.seldanix.dialogs.LoadingDialog;
import com.seldanix.dialogs.RongOcrTutoriseDialog;
import com.seldanix.dto.BaseHeader;
import com.seldanix.dto.request.RongOcrIdcardRequest;
import com.seldanix.dto.request.body.RongOcrIdcardRequestBody;
import com.seldanix.dto.response.RongOcrIdcardResponse;
import com.seldanix.dto.response.body.RongOcrIdcardResponseBody;
import com.seldanix.dto.sign.RongOcrIdcardSignParam;
import com.seldanix.utils.CommonUtils;
import com.seldanix.utils.bridge.params.NativeParamRongOcr;
import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.idcardlib.util.Util;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;

import okhttp3.Response;

import org.apache.commons.codec.binary.Base64;

/**
 * 融 OCR
 * 第一步  上传正反面照片，后台判断照片质量
 *
 */
public class RongOcrIDcardFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code given to startActivityForResult in enterNextPage and matched in
     * onActivityResult to recognise a finished scan.
     */
    private static final int INTO_IDCARDSCAN_PAGE = 100;

    /**
     * The adder views are placeholders for a side that has not been captured; onActivityResult
     * hides the matching adder and puts the captured bitmap into viconfront or viconback.
     */
    ImageView viconbackadder;
    ImageView viconfrontadder;
    ImageView viconfront;
    ImageView viconback;
    Button vcommit;
    /**
     * Side being captured, SIDE_FRONT or SIDE_BACK; set in requestCameraPerm so the permission
     * callback and onActivityResult know which slot a result fills.
     */
    int mSide = 0;
    public static final int SIDE_FRONT = 0;
    public static final int SIDE_BACK = 1;
    /**
     * Raw image bytes returned by the scan activity, null until that side is captured; both
     * non-null is the only state in which showCommitButton enables the commit button.
     */
    byte[] strFront = null;
    byte[] strBack = null;
    /**
     * Request code for the CAMERA permission request, matched in onRequestPermissionsResult.
     */
    public static final int EXTERNAL_STORAGE_REQ_CAMERA_CODE = 10;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_rongocr_idcard, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init wires the capture views and disables commit; network then covers that content with
        // the authorization overlay until the license check reports back.
        init();
        network(getView());
    }

    /**
     * Binds the capture views from the inflated layout and routes their clicks to onClick;
     * showCommitButton starts the button disabled because both image fields are still null.
     */
    private void init() {
        View view = getView();
        viconbackadder = view.findViewById(R.id.viconbackadder);
        viconfrontadder = view.findViewById(R.id.viconfrontadder);
        viconfront = view.findViewById(R.id.viconfront);
        viconback = view.findViewById(R.id.viconback);
        vcommit = view.findViewById(R.id.vcommit);

        viconbackadder.setOnClickListener(this);
        viconfrontadder.setOnClickListener(this);
        viconback.setOnClickListener(this);
        viconfront.setOnClickListener(this);
        vcommit.setOnClickListener(this);

        showCommitButton();

        View vheader = view.findViewById(R.id.vheader);
        View vbackbox = vheader.findViewById(R.id.vbackbox);
        // The header back box finishes the host activity and then asks RongOcrEntryActivity to go
        // back with a null argument.
        vbackbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                RongOcrEntryActivity.backFragment(getActivity(), null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Re-applies the button state from the current image fields before dispatching; the fields
        // themselves only change in onActivityResult.
        showCommitButton();

        switch (v.getId()) {
            // Each side has two clickable views, the preview and its adder placeholder, and both
            // open the same tutorial dialog.
            case R.id.vcommit:
                uploadOcrImage();
                break;
            case R.id.viconback: {
                showBackDialog();
                break;
            }
            case R.id.viconbackadder: {
                showBackDialog();
                break;
            }
            case R.id.viconfront: {
                showFrontDialog();
                break;
            }
            case R.id.viconfrontadder: {
                showFrontDialog();
                break;
            }
        }
    }

    /**
     * Shows the tutorial dialog with the front icon; its commit posts a 10 ms delayed task on the
     * fragment view that requests camera permission for SIDE_FRONT, which leads on to the scan
     * activity.
     */
    private void showFrontDialog() {
        RongOcrTutoriseDialog ocrTutoriseDialog = new RongOcrTutoriseDialog(getActivity());
        ocrTutoriseDialog.useIconFront();
        ocrTutoriseDialog.show();
        ocrTutoriseDialog.setOnCommitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestCameraPerm(SIDE_FRONT);
                    }
                }, 10);
            }
        });
    }

    /**
     * Same flow as showFrontDialog but for SIDE_BACK, using the dialog's userIconBack variant.
     */
    private void showBackDialog() {
        RongOcrTutoriseDialog ocrTutoriseDialog = new RongOcrTutoriseDialog(getActivity());
        ocrTutoriseDialog.userIconBack();
        ocrTutoriseDialog.show();
        ocrTutoriseDialog.setOnCommitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestCameraPerm(SIDE_BACK);
                    }
                }, 10);

            }
        });
    }

    /**
     * Enabled only when both sides are held; otherwise the button is disabled and asks the user to
     * upload the ID card.
     */
    private void showCommitButton() {
        if (strFront == null || strBack == null) {
            vcommit.setEnabled(false);
            vcommit.setBackgroundResource(R.drawable.btn_ocr_disable);
            vcommit.setText("请上传身份证");
        } else {
            vcommit.setEnabled(true);
            vcommit.setBackgroundResource(R.drawable.btn_ocr_enable);
            vcommit.setText("下一步");
        }
    }

    /**
     * Assumes the host is a RongOcrEntryActivity, since it casts getActivity(). Checks run in
     * order: front image, back image, native params; the first missing item toasts its error and
     * nothing is sent.
     */
    private void uploadOcrImage() {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        RongOcrEntryActivity rongOcrEntryActivity = (RongOcrEntryActivity) getActivity();
        final NativeParamRongOcr nativeParamRongOcr = rongOcrEntryActivity.getNativeParamRongOcr();
        if (strFront == null) {
            CommonUtils.toast(ConstErrors.RONG_OCR_IDCARD_FRONT_LOST.getMsg());
            return;
        }
        if (strBack == null) {
            CommonUtils.toast(ConstErrors.RONG_OCR_IDCARD_BACK_LOST.getMsg());
            return;
        }
        if (nativeParamRongOcr == null) {
            CommonUtils.toast(ConstErrors.RONG_OCR_H5_LOST.getMsg());
            return;
        }
        RongOcrIdcardRequestBody body = new RongOcrIdcardRequestBody();

        // The single-argument encodeBase64 produces unchunked output, 4 characters for every 3
        // bytes, so a 3000-byte image becomes a 4000-character string.
        body.idBack = new String(Base64.encodeBase64(strBack));
        body.idFront = new String(Base64.encodeBase64(strFront));
        body.userId = nativeParamRongOcr.userId;

        // The sign parameters copy exactly the three body values, so the signature covers what is
        // sent; the header adds that signature plus the token from the native params.
        RongOcrIdcardSignParam signParam = new RongOcrIdcardSignParam();
        signParam.idBack = body.idBack;
        signParam.idFront = body.idFront;
        signParam.userId = body.userId;

        BaseHeader header = new BaseHeader();
        header.sign = CommonUtils.sign(signParam);
        header.token = nativeParamRongOcr.token;

        RongOcrIdcardRequest request = new RongOcrIdcardRequest();
        request.body = body;

        // The loading dialog stays up until onSuccess or onFailure dismisses it; both return early
        // without dismissing if the activity is gone or finishing.
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();

        OKHttpUtils.postRongOcrIDcardImage(header, request, new IOkHttpResult() {
            @Override
            public void onSuccess(@Nullable String res) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                loadingDialog.dismiss();
                RongOcrIdcardResponse response = OKHttpUtils.newGson().fromJson(res, RongOcrIdcardResponse.class);
                boolean isSuccess = false;
                // Success needs both respCode equal to the SUCCESS code and result.result equal to
                // "1". Otherwise a toast shows the server's msg if present, or the generic error;
                // for example, a failed respCode with a null result toasts the generic error and
                // then opens the default retake dialog.
                if (ConstErrors.SUCCESS.getCode().equals(response.respCode)) {
                    if (response.result != null && "1".equals(response.result.result)) {
                        isSuccess = true;
                    } else if (response.result != null && response.result.msg != null) {
                        CommonUtils.toast(response.result.msg);
                    } else {
                        CommonUtils.toast(ConstErrors.RONG_OCR_IDCARD_ERROR.getMsg());
                    }
                } else {
                    CommonUtils.toast(ConstErrors.RONG_OCR_IDCARD_ERROR.getMsg());
                }

                if (isSuccess) {

                    // Stores the server result on the host activity for later steps before
                    // swapping in the video fragment.
                    RongOcrEntryActivity rongOcrEntryActivity = (RongOcrEntryActivity) getActivity();
                    rongOcrEntryActivity.setRongOcrIdcardResponseBody(response.result);

                    //跳转到下一页
                    RongOcrEntryActivity.replaceOcrVedioFragment(getActivity());
                } else {
                    // Both stay null when result is null, which sends showRetakePhotoDialog to its
                    // default branch.
                    String photoStatus = null;
                    String msg = null;
                    if (response.result != null) {
                        photoStatus = response.result.photoStatus;
                    }
                    if (response.result != null) {
                        msg = response.result.msg;
                    }

                    showRetakePhotoDialog(photoStatus, msg);
                }
            }

            @Override
            public void onFailure(@Nullable Response res) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                loadingDialog.dismiss();
                CommonUtils.toast(ConstErrors.ENETWORK.getMsg());
            }
        });
    }

    /**
     * photoStatus "1" means the front is unclear, and the dialog's commit reopens the front
     * tutorial. "2" does the same for the back. Any other value, including null, shows a generic
     * hint with no commit action. A non-null msg always replaces the default hint.
     */
    private void showRetakePhotoDialog(final String photoStatus, final String msg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("1".equals(photoStatus)) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                    confirmDialog.setContentHint(msg == null ? "反面上传完毕，正面图片不清晰" : msg);
                    confirmDialog.show();
                    confirmDialog.setOnCommitListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFrontDialog();
                        }
                    });
                } else if ("2".equals(photoStatus)) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                    confirmDialog.setContentHint(msg == null ? "正面上传完毕，反面图片不清晰" : msg);
                    confirmDialog.show();
                    confirmDialog.setOnCommitListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showBackDialog();
                        }
                    });
                } else {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                    confirmDialog.setContentHint(msg == null ? "身份证有污损或图片不清晰，请重新尝试" : msg);
                    confirmDialog.show();
                }
            }
        });
    }

    /**
     * Stores the side before anything else, because on API 23+ without camera permission the scan
     * is started later from onRequestPermissionsResult, which reads mSide. With the permission
     * held, or below API 23, the scan starts at once.
     */
    private void requestCameraPerm(int side) {
        mSide = side;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        EXTERNAL_STORAGE_REQ_CAMERA_CODE);
            } else {
                enterNextPage(side);
            }
        } else {
            enterNextPage(side);
        }
    }

    private void enterNextPage(int side) {
        // Launches the scan activity with the side (0 front, 1 back) and isvertical false; its
        // image comes back to onActivityResult under INTO_IDCARDSCAN_PAGE.
        Intent intent = new Intent(getActivity(), IDCardScanActivity.class);
        intent.putExtra("side", side);
        intent.putExtra("isvertical", false);
        startActivityForResult(intent, INTO_IDCARDSCAN_PAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case EXTERNAL_STORAGE_REQ_CAMERA_CODE:
                // grantResults can be empty when the permission interaction is cancelled, so the
                // length check comes before reading the first entry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    enterNextPage(mSide);
                } else {
                    Util.showToast(getActivity(), "获取相机权限失败");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTO_IDCARDSCAN_PAGE && resultCode == Activity.RESULT_OK) {
            // The bytes are decoded into a bitmap only for the preview; the raw bytes are what get
            // stored and later uploaded.
            byte[] idcardImg = data.getByteArrayExtra("idcardImg");
            Bitmap bmp = BitmapFactory.decodeByteArray(idcardImg, 0, idcardImg.length);

            // mSide picks the slot; capturing the same side again replaces its earlier bytes and
            // preview.
            if (mSide == SIDE_FRONT) {
                strFront = idcardImg;
                viconfront.setImageBitmap(bmp);
                viconfrontadder.setVisibility(View.GONE);

                showCommitButton();

            } else if (mSide == SIDE_BACK) {
                strBack = idcardImg;
                viconback.setImageBitmap(bmp);
                viconbackadder.setVisibility(View.GONE);

                showCommitButton();

            }
        }
    }

    /**
     *
     * 初始化控件，SDK 授权使用
     *
     */
    private View contentRel;
    /**
     * Views of the license authorization overlay, bound by initSdkView; contentRel holds the
     * capture UI that authState shows only after authorization succeeds.
     */
    private View loading_layout_barbox;
    private LinearLayout barLinear;
    private TextView WarrantyText;
    private ProgressBar WarrantyBar;
    private Button againWarrantyBtn;

    /**
     * Rebinds the overlay views each time network runs, including from the retry button, which
     * itself calls network again.
     */
    private void initSdkView(View view) {
        contentRel = view.findViewById(R.id.loading_layout_contentRel);
        loading_layout_barbox = view.findViewById(R.id.loading_layout_barbox);
        barLinear = view.findViewById(R.id.loading_layout_barLinear);
        WarrantyText = view.findViewById(R.id.loading_layout_WarrantyText);
        WarrantyBar = view.findViewById(R.id.loading_layout_WarrantyBar);
        againWarrantyBtn = view.findViewById(R.id.loading_layout_againWarrantyBtn);
        againWarrantyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                network(getView());
            }
        });
    }

    /**
     * Shows the in-progress state on the UI thread, then on a new thread registers the ID card
     * quality license manager with the license manager and fetches a license over the network.
     * Views are not touched on the worker thread; the outcome goes back to the UI thread through
     * UIAuthState.
     */
    private void network(View view) {
        initSdkView(view);
        contentRel.setVisibility(View.GONE);
        barLinear.setVisibility(View.VISIBLE);
        loading_layout_barbox.setVisibility(View.VISIBLE);
        againWarrantyBtn.setVisibility(View.GONE);
        WarrantyText.setText("正在联网授权中...");
        WarrantyBar.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                final Manager manager = new Manager(getActivity());
                final IDCardQualityLicenseManager idCardLicenseManager = new IDCardQualityLicenseManager(getActivity());
                manager.registerLicenseManager(idCardLicenseManager);
                // The same urlpath value is passed to both takeLicenseFromNetwork and getContext.
                String urlpath = "13213214321424";
                manager.takeLicenseFromNetwork(urlpath);
                String contextStr = manager.getContext(urlpath);
                Log.w("ceshi", "contextStr====" + contextStr);
                Log.w("ceshi", "idCardLicenseManager.checkCachedLicense()===" + idCardLicenseManager.checkCachedLicense());
                // A positive value from checkCachedLicense counts as authorized; zero or negative
                // leads to the failure state with a retry button.
                if (idCardLicenseManager.checkCachedLicense() > 0) {
                    UIAuthState(true);
                } else {
                    UIAuthState(false);
                }
            }
        }).start();
    }

    /**
     * Drops the result if the activity is gone or finishing; otherwise posts authState to the UI
     * thread, since this is called from the worker thread.
     */
    private void UIAuthState(final boolean isSuccess) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                authState(isSuccess);
            }
        });
    }

    /**
     * Success hides the whole overlay and reveals the capture content. Failure keeps the overlay,
     * hides the progress bar, shows the retry button and sets the failure text.
     */
    private void authState(boolean isSuccess) {
        if (isSuccess) {
            loading_layout_barbox.setVisibility(View.GONE);
            barLinear.setVisibility(View.GONE);
            WarrantyBar.setVisibility(View.GONE);
            againWarrantyBtn.setVisibility(View.GONE);
            contentRel.setVisibility(View.VISIBLE);
        } else {
            loading_layout_barbox.setVisibility(View.VISIBLE);
            barLinear.setVisibility(View.VISIBLE);
            WarrantyBar.setVisibility(View.GONE);
            againWarrantyBtn.setVisibility(View.VISIBLE);
            contentRel.setVisibility(View.GONE);
            WarrantyText.setText("联网授权失败！请检查网络或找服务商");
        }
    }

}
