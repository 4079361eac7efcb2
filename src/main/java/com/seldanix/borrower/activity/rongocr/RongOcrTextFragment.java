/*
 * Collects a name and an ID-card number, but only after an ID-card quality license has been
 * fetched over the network. onActivityCreated binds the views, prefills them from the host
 * activity's OcrObject, then calls network(). network() hides the form behind a progress panel
 * while a worker thread fetches and checks the license. The result returns through UIAuthState to
 * authState on the UI thread, which either reveals the form or shows a retry button that runs
 * network() again. Submitting validates both fields, stores a new OcrObject on the host and asks
 * it to show the ID-card recognition fragment.
 */
package com.seldanix.borrower.activity.rongocr;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldanix.BaseFragment;
import com.seldanix.R;
import com.seldanix.borrower.model.OcrObject;
import com.seldanix.utils.CommonUtils;
import com.seldanix.utils.Validator;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;

/**
 * 荣360相关<br>
 * 姓名、身份证号正确性校验<br>
 */

@Deprecated
public class RongOcrTextFragment extends BaseFragment implements View.OnClickListener{

    public RongOcrTextFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_rongocr_text, container, false);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must come first because network reads the view fields that init assigns; with the
        // order reversed those fields would still be null.
        init();
        network();
    }

    private LinearLayout contentRel;
    private View loading_layout_barbox;
    private LinearLayout barLinear;
    private TextView WarrantyText;
    private ProgressBar WarrantyBar;
    private Button againWarrantyBtn;

    private EditText vname;
    private EditText videntity;

    /**
     * Runs from onActivityCreated because getView is only set after onCreateView has returned. It
     * caches the panel views and form fields used by network, authState and doCommit, sends the
     * retry and commit clicks to onClick, and gives the back area its own listener that finishes
     * the host.
     */
    private void init() {
        View rootView = getView();
        contentRel = rootView.findViewById(R.id.loading_layout_contentRel);
        loading_layout_barbox = rootView.findViewById(R.id.loading_layout_barbox);
        barLinear = rootView.findViewById(R.id.loading_layout_barLinear);
        WarrantyText = rootView.findViewById(R.id.loading_layout_WarrantyText);
        WarrantyBar = rootView.findViewById(R.id.loading_layout_WarrantyBar);
        againWarrantyBtn = rootView.findViewById(R.id.loading_layout_againWarrantyBtn);

        vname = rootView.findViewById(R.id.vname);
        videntity= rootView.findViewById(R.id.videntity);

        againWarrantyBtn.setOnClickListener(this);
        rootView.findViewById(R.id.vcommit).setOnClickListener(this);
        rootView.findViewById(R.id.vbackbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // 回填已保存的姓名和身份证号
        RongOcrEntryActivity activity =  (RongOcrEntryActivity)getActivity();
        // The host is cast without a check, so this fragment must sit in RongOcrEntryActivity;
        // when that activity holds no OcrObject the fields keep their layout defaults.
        OcrObject ocrObject = activity.getOcrObject();
        if(ocrObject != null){
            videntity.setText(ocrObject.identity);
            vname.setText(ocrObject.name);
        }

    }

    /**
     * Puts the screen in its loading state (form and retry hidden, spinner and message shown)
     * before the license thread starts, so nothing can be submitted until authState reveals the
     * form.
     */
    private void network() {
        contentRel.setVisibility(View.GONE);
        barLinear.setVisibility(View.VISIBLE);
        loading_layout_barbox.setVisibility(View.VISIBLE);
        againWarrantyBtn.setVisibility(View.GONE);
        WarrantyText.setText("正在联网授权中...");
        WarrantyBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Manager manager = new Manager(getActivity());
                IDCardQualityLicenseManager idCardLicenseManager = new IDCardQualityLicenseManager(getActivity());
                manager.registerLicenseManager(idCardLicenseManager);
                // The same literal identifier is given to takeLicenseFromNetwork and to getContext
                // in the log line below; all of this runs on the worker thread started above.
                manager.takeLicenseFromNetwork("13213214321424");
                Log.w("ceshi", "contextStr====" + manager.getContext("13213214321424"));
                Log.w("ceshi", "idCardLicenseManager.checkCachedLicense()===" + idCardLicenseManager.checkCachedLicense());
                // 判断非首次授权，是否可用
                long fristTime = idCardLicenseManager.checkCachedLicense();
                // Only a result greater than zero counts as success; 0 or any negative value leads
                // to the failure state with the retry button.
                if (fristTime > 0) {
                    // 授权成功就不提示，失败就友好提示
                    UIAuthState(true);
                } else {
                    UIAuthState(false);
                }
            }
        }).start();
    }

    /**
     * The license check runs on a worker thread, so view changes are posted to the UI thread here
     * instead of calling authState directly. Once the fragment has left its activity the result is
     * dropped.
     */
    private void UIAuthState(final boolean isSuccess) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                authState(isSuccess);
            }
        });
    }

    /**
     * Must run on the UI thread. On success it hides every loading view and shows the form. On
     * failure it keeps the panel, hides only the spinner, shows retry and the failure text, and
     * hides the form.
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

    @Override
    public void onClick(View v) {
        // Only the retry and commit buttons reach this switch; the back area has its own listener.
        switch (v.getId()) {
            //loading
            case R.id.loading_layout_againWarrantyBtn:
                network();
                break;

            case R.id.vcommit:
                doCommit();
                break;

        }
    }

    /**
     * Stops at the first problem with a toast: first an empty trimmed name, then the ID number.
     * Validator.checkIDcard returns the marker OK_CHECK when the number is accepted, and otherwise
     * a message that is shown as is. For example, a name of only spaces trims to length 0, so the
     * name prompt appears and the ID is never checked.
     */
    private void doCommit() {
        String name =  vname.getText().toString().trim();
        String identity = videntity.getText().toString().trim();
        if(name.length()==0){
            CommonUtils.toast("请填写姓名");
            return;
        }
        String checkIdentity =  Validator.checkIDcard(identity);
        if(!"OK_CHECK".equals(checkIdentity)){
            CommonUtils.toast(checkIdentity);
            return;
        }
        // The input is saved and the next fragment shown only when the host is a
        // RongOcrEntryActivity.
        if(getActivity() instanceof RongOcrEntryActivity){
            OcrObject ocrObject = new OcrObject();
            ocrObject.name=name;
            ocrObject.identity=identity;
            ((RongOcrEntryActivity)getActivity()).setOcrObject(ocrObject);
            // 进入身份证识别页
            RongOcrEntryActivity.replaceOcrIDcardFragment(getActivity());
        }
    }
}
