/*
 * Hosts the steps of the identity check in the vframe container and holds the data they share.
 * onCreate turns the KEY_RONG_OCR_LIVE extra into a NativeParamRongOcr, copying mobno, token and
 * userId when a geo-location or phone-book param arrives instead. On first creation it shows the
 * ID-card fragment. The static helpers swap the ID-card and video fragments, and they act only
 * when given this activity. Back presses post MT_REALNAME_AUTH_BACK through CacheManager with this
 * activity's param.
 */
package com.seldanix.borrower.activity.rongocr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.seldanix.BaseActivity;
import com.seldanix.R;
import com.seldanix.borrower.model.CacheManager;
import com.seldanix.borrower.model.OcrObject;
import com.seldanix.borrower.model.message.MessageBean;
import com.seldanix.borrower.model.message.MessageType;
import com.seldanix.dto.response.body.RongOcrIdcardResponseBody;
import com.seldanix.utils.bridge.params.NativeParamGeoLocation;
import com.seldanix.utils.bridge.params.NativeParamRongOcr;
import com.seldanix.utils.bridge.params.NativeParamUploadPhoneBook;

import java.io.Serializable;

/**
 * 融ocr-融慧眼 - 入口
 */
public class RongOcrEntryActivity extends BaseActivity {

    /**
     * Tags given to each replace, so the current fragment can be looked up by tag in the fragment
     * manager.
     */
    final static String FRAGMENT_IDCARD = "FRAGMENT_IDCARD";
    final static String FRAGMENT_TEXT = "FRAGMENT_TEXT";
    final static String FRAGMENT_VIDEO = "FRAGMENT_VIDEO";
    /**
     * Null until setOcrObject is called; read back through getOcrObject.
     */
    private OcrObject ocrObject=null;

    /**
     * Filled from the intent extra in onCreate; null when the extra is absent or of an unhandled
     * type, and then it is sent as a null payload in the back message.
     */
    private NativeParamRongOcr nativeParamRongOcr=null;

    public void setOcrObject(OcrObject ocrObjcet){
        this.ocrObject=ocrObjcet;
    }

    public OcrObject getOcrObject(){
        return ocrObject;
    }

    public NativeParamRongOcr getNativeParamRongOcr(){
        return nativeParamRongOcr;
    }

    /**
     * Holds an ID-card response body set through its setter; null until then.
     */
    private RongOcrIdcardResponseBody rongOcrIdcardResponseBody;

    public void setRongOcrIdcardResponseBody(RongOcrIdcardResponseBody rongOcrIdcardResponseBody){
        this.rongOcrIdcardResponseBody=rongOcrIdcardResponseBody;
    }

    public RongOcrIdcardResponseBody getRongOcrIdcardResponseBody(){
        return rongOcrIdcardResponseBody;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rongocr);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("KEY_RONG_OCR_LIVE")) {
            Serializable serializable = intent.getSerializableExtra("KEY_RONG_OCR_LIVE");
            // Each accepted type ends up as a NativeParamRongOcr, so later code reads a single
            // type.
            if (serializable != null) {
                if (serializable instanceof NativeParamRongOcr) {
                    nativeParamRongOcr = (NativeParamRongOcr) serializable;
                }
                if (serializable instanceof NativeParamGeoLocation) {
                    NativeParamGeoLocation nativeParamGeoLocation = (NativeParamGeoLocation) serializable;
                    // Only mobno, token and userId are copied; any other fields keep the defaults
                    // of a new NativeParamRongOcr.
                    NativeParamRongOcr nrp = new NativeParamRongOcr();
                    nrp.mobno = nativeParamGeoLocation.mobno;
                    nrp.token = nativeParamGeoLocation.token;
                    nrp.userId = nativeParamGeoLocation.userId;
                    nativeParamRongOcr = nrp;
                }
                if (serializable instanceof NativeParamUploadPhoneBook) {
                    NativeParamUploadPhoneBook nativeParamUploadPhoneBook = (NativeParamUploadPhoneBook) serializable;
                    NativeParamRongOcr nrp = new NativeParamRongOcr();
                    nrp.mobno = nativeParamUploadPhoneBook.mobno;
                    nrp.token = nativeParamUploadPhoneBook.token;
                    nrp.userId = nativeParamUploadPhoneBook.userId;
                    nativeParamRongOcr = nrp;
                }
            }

        }
        // A recreated activity keeps the step that its fragment manager restored.
        if (savedInstanceState == null) {
            replaceOcrIDcardFragment(this);
        }
    }

    @Override
    protected void initHeader() {
        super.initHeader();
    }

    /**
     * Any other activity type is ignored; replace drops whatever fragment is in vframe, and commit
     * schedules the swap rather than running it at once.
     */
    public static void replaceOcrIDcardFragment(Activity activity) {
        if (!(activity instanceof RongOcrEntryActivity)) {
            return;
        }
        ((RongOcrEntryActivity) activity).getSupportFragmentManager().beginTransaction().replace(R.id.vframe, new RongOcrIDcardFragment(), FRAGMENT_IDCARD).commit();
    }

    /**
     * Moves to the video step the same way, tagged FRAGMENT_VIDEO.
     */
    public static void replaceOcrVedioFragment(Activity activity) {
        if (!(activity instanceof RongOcrEntryActivity)) {
            return;
        }
        ((RongOcrEntryActivity) activity).getSupportFragmentManager().beginTransaction().replace(R.id.vframe, new RongOcrVedioFragment(), FRAGMENT_VIDEO).commit();
    }

    @Deprecated
    private static void replaceOcrTextFragment(Activity activity) {
    }

    /**
     * The message payload is taken from getNativeParamRongOcr of the entry activity; for any other
     * activity messageBean stays null and that null is what gets notified.
     */
    public static void backFragment(Activity activity,NativeParamRongOcr nrp) {
        MessageBean messageBean = null;
        if (activity instanceof RongOcrEntryActivity) {
            NativeParamRongOcr nativeParamRongOcr=((RongOcrEntryActivity) activity).getNativeParamRongOcr();
            messageBean = new MessageBean(MessageType.MT_REALNAME_AUTH_BACK, nativeParamRongOcr);
        }

        CacheManager.me().notifyMessage(messageBean);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Posts the back message before the default handling closes the page, so listeners
                // receive it first.
                backFragment(RongOcrEntryActivity.this,nativeParamRongOcr);
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
