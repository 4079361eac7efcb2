package com.seldanix;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.seldanix.borrower.activity.rong360.Rong360AuthorizeActivity;
import com.seldanix.borrower.activity.rongocr.RongLiveResultFailureActivity;
import com.seldanix.borrower.activity.rongocr.RongLiveResultProcessingActivity;
import com.seldanix.borrower.activity.rongocr.RongLiveResultSuccessActivity;
import com.seldanix.borrower.activity.rongocr.RongOcrEntryActivity;
import com.seldanix.borrower.activity.thirdh5.AuthorizeThirdH5Activity;
import com.seldanix.borrower.activity.userlocation.UserLocationFailureActivity;
import com.seldanix.borrower.activity.userlocation.UserLocationProcessingActivity;
import com.seldanix.borrower.activity.userlocation.UserLocationSuccessActivity;
import com.seldanix.borrower.activity.userphonebook.UserPhoneBookFailureActivity;
import com.seldanix.borrower.activity.userphonebook.UserPhoneBookProcessingActivity;
import com.seldanix.borrower.activity.userphonebook.UserPhoneBookSuccessActivity;
import com.seldanix.borrower.activity.velletix.VelletixAssessmentHelper;
import com.seldanix.borrower.activity.velletix.VelletixOperatorHelper;
import com.seldanix.borrower.activity.velletix.VelletixTaobaoHelper;
import com.seldanix.borrower.model.CacheManager;
import com.seldanix.borrower.model.message.MessageBean;
import com.seldanix.borrower.network.IAuthQueyrResult;
import com.seldanix.borrower.network.IOkHttpResult;
import com.seldanix.borrower.network.MetadataRequestHelper;
import com.seldanix.borrower.network.OKHttpUtils;
import com.seldanix.borrower.network.URLConstant;
import com.seldanix.constants.ConstErrors;
import com.seldanix.constants.ConstVuePage;
import com.seldanix.dto.entity.UserContactBean;
import com.seldanix.dto.request.UserContactsRequest;
import com.seldanix.dto.request.UserLocationRequest;
import com.seldanix.dto.request.body.UserContactsRequestBody;
import com.seldanix.dto.request.body.UserLocationRequestBody;
import com.seldanix.dto.response.BaseResponse;
import com.seldanix.dto.response.UserContactsResponse;
import com.seldanix.dto.response.UserLocationResponse;
import com.seldanix.dto.sign.UserContactsSignParam;
import com.seldanix.dto.sign.UserLocationSignParam;
import com.seldanix.dtovue.VuePageParam;
import com.seldanix.dtovue.VueSingleContactParam;
import com.seldanix.utils.CommonUtils;
import com.seldanix.utils.bridge.NativeWebHandleImpl;
import com.seldanix.utils.bridge.NativeWebHandleImplBorrower;
import com.seldanix.utils.bridge.params.NativeBaseParam;
import com.seldanix.utils.bridge.params.NativeParamInsurancePDF;
import com.seldanix.utils.bridge.params.NativeParamRong360;
import com.seldanix.utils.bridge.params.NativeParamThirdH5;
import com.seldanix.utils.bridge.params.NativeParamVelletixAssessment;
import com.seldanix.utils.bridge.params.NativeParamVelletixOperator;
import com.seldanix.utils.bridge.params.NativeParamVelletixTaobaoAuth;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Response;

/**
 * 首页:H5首页的WebView,接收h5发来的消息并执行
 */
public class MainActivity extends BaseActivity implements Observer {
    static final int REQ_LOCATION = 1;
    static final int REQ_CONTACTS = 2;
    static final int REQ_SINGLE_CONTACT = 3;

    View homeWebView;
    /** 等待权限结果的参数 */
    NativeBaseParam pendingParam;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeWebView = NativeWebHandleImpl.createWebView(this);
        String url = URLConstant.getHybridHomeUrl();
        if (homeWebView instanceof android.webkit.WebView) {
            CommonUtils.configureNativeWebView((android.webkit.WebView) homeWebView);
            ((android.webkit.WebView) homeWebView).loadUrl(url);
        } else {
            CommonUtils.configureWebView((com.tencent.smtt.sdk.WebView) homeWebView);
            ((com.tencent.smtt.sdk.WebView) homeWebView).loadUrl(url);
        }
        NativeWebHandleImpl.installHybridHandler(homeWebView, new NativeWebHandleImplBorrower());
        setContentView(homeWebView);
        CacheManager.me().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        CacheManager.me().deleteObserver(this);
        CommonUtils.uninstallWebView(homeWebView);
        super.onDestroy();
    }

    @Override
    public void update(Observable o, Object arg) {
        if (!(arg instanceof MessageBean)) {
            return;
        }
        final NativeBaseParam param = ((MessageBean) arg).getNativeBaseParam();
        switch (((MessageBean) arg).getMessageType()) {
            case MT_UPLOAD_PHONEBOOK:
                queryAuth(param, UserPhoneBookSuccessActivity.class, UserPhoneBookFailureActivity.class,
                        UserPhoneBookProcessingActivity.class, new Runnable() {
                            @Override
                            public void run() {
                                uploadPhoneBook(param);
                            }
                        });
                break;
            case MT_GEO_LOCATION:
                queryAuth(param, UserLocationSuccessActivity.class, UserLocationFailureActivity.class,
                        UserLocationProcessingActivity.class, new Runnable() {
                            @Override
                            public void run() {
                                uploadLocation(param);
                            }
                        });
                break;
            case MT_RONG_OCR:
                queryAuth(param, RongLiveResultSuccessActivity.class, RongLiveResultFailureActivity.class,
                        RongLiveResultProcessingActivity.class, new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(MainActivity.this, RongOcrEntryActivity.class).putExtra("KEY_RONG_OCR_LIVE", param));
                            }
                        });
                break;
            case MT_CROP_IMAGE:
                Bitmap bitmap = CommonUtils.cropImage(homeWebView);
                if (bitmap != null) {
                    MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "crop_" + System.currentTimeMillis(), null);
                }
                break;
            case MT_OPERATOR_RONG360:
                startActivity(new Intent(this, Rong360AuthorizeActivity.class)
                        .putExtra("KEY_WEBINFO_URL", ((NativeParamRong360) param).url));
                break;
            case MT_THIRD_H5:
                startActivity(new Intent(this, AuthorizeThirdH5Activity.class)
                        .putExtra("KEY_WEBINFO_URL", ((NativeParamThirdH5) param).url)
                        .putExtra("KEY_WEBINFO_TITLE", ((NativeParamThirdH5) param).title));
                break;
            case MT_SINGLE_CONTACT:
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQ_SINGLE_CONTACT);
                break;
            case MT_HANDLER_ID_7_VELLETIX_TAOBAO:
                VelletixTaobaoHelper.startTaobao(this, (NativeParamVelletixTaobaoAuth) param);
                break;
            case MT_HANDLER_ID_8_VELLETIX_ASSESSMENT:
                VelletixAssessmentHelper.startVelletixAssessment((NativeParamVelletixAssessment) param, this,
                        new VelletixAssessmentHelper.VelletixResultCallback() {
                            @Override
                            public void onFinished(boolean isSuccess, Object data) {
                                ConstVuePage.change(homeWebView, ConstVuePage.PageNativeReloadFunc, new VuePageParam());
                            }
                        });
                break;
            case MT_HANDLER_ID_9_VELLETIX_OPERATOR:
                VelletixOperatorHelper.startOperator(this, (NativeParamVelletixOperator) param);
                break;
            case MT_HANDLER_ID_10_INSURANCE_PDF:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((NativeParamInsurancePDF) param).url)));
                break;
            case MT_REALNAME_AUTH_LINEAR_RESULT:
                ConstVuePage.change(homeWebView, ConstVuePage.PageLoginRealnameAuthFunc, new VuePageParam());
                break;
            case MT_REALNAME_AUTH_BACK:
                ConstVuePage.change(homeWebView, ConstVuePage.PageNativeReloadFunc, new VuePageParam());
                break;
            default:
                break;
        }
    }

    /**
     * 查询认证状态:成功、失败、处理中各进对应页面,未开始执行noStart
     */
    private void queryAuth(final NativeBaseParam param, final Class<? extends Activity> success,
                           final Class<? extends Activity> failure, final Class<? extends Activity> processing,
                           final Runnable noStart) {
        MetadataRequestHelper.requestAuthQuery(this, param, new IAuthQueyrResult() {
            @Override
            public void onAuthNoStart() {
                noStart.run();
            }

            @Override
            public void onAuthFailure(String msg) {
                startActivity(new Intent(MainActivity.this, failure)
                        .putExtra("KEY_PARAM_FOR_FAILURE_STATUS", param)
                        .putExtra("KEY_FAILURE_REASON_FOR_FAILURE_STATUS", msg));
            }

            @Override
            public void onAuthProcessing() {
                startActivity(new Intent(MainActivity.this, processing).putExtra("KEY_RONG_OCR_LIVE", param));
            }

            @Override
            public void onAuthSuccess() {
                startActivity(new Intent(MainActivity.this, success));
            }
        }, true);
    }

    /**
     * 没有权限时申请,结果到达后继续
     */
    private boolean checkPermission(String permission, int requestCode, NativeBaseParam param) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        pendingParam = param;
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQ_LOCATION && requestCode != REQ_CONTACTS) {
            return;
        }
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            CommonUtils.toast(ConstErrors.EDENY_PERMISSION.getMsg());
        } else if (requestCode == REQ_LOCATION) {
            uploadLocation(pendingParam);
        } else {
            uploadPhoneBook(pendingParam);
        }
    }

    /**
     * 上传最近一次定位及其地址
     */
    private void uploadLocation(NativeBaseParam param) {
        if (!checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, REQ_LOCATION, param)) {
            return;
        }
        UserLocationRequestBody body = new UserLocationRequestBody();
        body.appId = param.appId;
        body.borrowerUserId = param.userId;
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }
            body.latitude = String.valueOf(location.getLatitude());
            body.longtitude = String.valueOf(location.getLongitude());
            try {
                List<Address> addresses = new Geocoder(this, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    body.province = address.getAdminArea();
                    body.city = address.getLocality();
                    body.district = address.getSubLocality();
                    body.address = address.getAddressLine(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            break;
        }
        UserLocationRequest request = new UserLocationRequest();
        request.body = body;

        UserLocationSignParam signParam = new UserLocationSignParam();
        signParam.appId = body.appId;
        signParam.borrowerUserId = body.borrowerUserId;

        OKHttpUtils.postUserLocation(MetadataRequestHelper.buildHeader(param, signParam), request, successScreen(UserLocationSuccessActivity.class, UserLocationResponse.class));
    }

    /**
     * 上传通讯录
     */
    private void uploadPhoneBook(NativeBaseParam param) {
        if (!checkPermission(Manifest.permission.READ_CONTACTS, REQ_CONTACTS, param)) {
            return;
        }
        List<UserContactBean> contacts = new ArrayList<>();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                UserContactBean contact = new UserContactBean();
                contact.name = cursor.getString(0);
                contact.mobile = cursor.getString(1);
                contacts.add(contact);
            }
            cursor.close();
        }
        if (contacts.isEmpty()) {
            CommonUtils.toast(ConstErrors.CONTACTS_EMPTY.getMsg());
            return;
        }
        UserContactsRequestBody body = new UserContactsRequestBody();
        body.userId = param.userId;
        body.userMobileContactList = contacts;
        UserContactsRequest request = new UserContactsRequest();
        request.body = body;

        UserContactsSignParam signParam = new UserContactsSignParam();
        signParam.userId = body.userId;

        OKHttpUtils.postUserPhonebook(MetadataRequestHelper.buildHeader(param, signParam), request, successScreen(UserPhoneBookSuccessActivity.class, UserContactsResponse.class));
    }

    /**
     * 上传成功进入成功页,否则提示
     */
    private IOkHttpResult successScreen(final Class<? extends Activity> success, final Class<? extends BaseResponse<?>> replyType) {
        return new IOkHttpResult() {
            @Override
            public void onSuccess(@Nullable String data) {
                BaseResponse<?> response = OKHttpUtils.newGson().fromJson(data, replyType);
                if (ConstErrors.SUCCESS.getCode().equals(response.respCode)) {
                    startActivity(new Intent(MainActivity.this, success));
                } else {
                    CommonUtils.toast(response.respMsg);
                }
            }

            @Override
            public void onFailure(@Nullable Response response) {
                CommonUtils.toast(ConstErrors.ENETWORK.getMsg());
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_SINGLE_CONTACT || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Cursor cursor = getContentResolver().query(data.getData(),
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst()) {
            VueSingleContactParam param = new VueSingleContactParam();
            param.name = cursor.getString(0);
            param.phone = cursor.getString(1);
            ConstVuePage.change(homeWebView, ConstVuePage.PageSingleContactFunc, param);
        }
        cursor.close();
    }
}
