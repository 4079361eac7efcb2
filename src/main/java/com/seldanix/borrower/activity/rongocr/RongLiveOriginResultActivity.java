/*
 * Shows the images returned by a liveness check when its result text equals the verify_success
 * string, and hides the image area otherwise. The launching bundle, passed in through
 * startActivity, carries a JSON "result" string, a "delta" string and a serializable "images" map
 * of byte arrays keyed by names such as image_best and image_env. imageVerify is a separate step:
 * it sends those images and the delta as a multipart POST to a remote comparison service and reads
 * confidence and threshold fields from the reply.
 */
package com.seldanix.borrower.activity.rongocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.seldanix.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RongLiveOriginResultActivity extends Activity {

    private ImageView envImage, bestImage;
    private LinearLayout ll_result_image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ronglive_origin_result);
        init();
    }

    /**
     * Called from onCreate after setContentView, so the view lookups find the inflated layout.
     */
    private void init() {
        ll_result_image = findViewById(R.id.ll_result_image);
        bestImage = findViewById(R.id.iv_best);
        envImage = findViewById(R.id.iv_env);
        Bundle bundle = getIntent().getExtras();
        String result = bundle.getString("result");
        // Only a JSONException is caught, from unparsable result text or a missing result key; in
        // that case neither visibility branch runs and the layout's default visibility remains.
        try {
            JSONObject json = new JSONObject(result);
            // An exact string comparison against the localized verify_success resource; any other
            // text, including a case difference, hides the image area.
            if (json.getString("result").equals(getResources().getString(R.string.verify_success))) {
                String delta = bundle.getString("delta");
                //从bundle中解析出界面上需要显示的照片
                Map<String, byte[]> images = (Map<String, byte[]>) bundle.getSerializable("images");
                //显示最优照片
                if (images.containsKey("image_best")) {
                    byte[] imageBest = images.get("image_best");
                    // A key that is present but maps to null or an empty array is skipped, so that
                    // ImageView keeps whatever it showed before.
                    if (null != imageBest && imageBest.length >0) {
                        // decodeByteArray returns null for bytes that are not a decodable image,
                        // and the view then shows no bitmap.
                        Bitmap img = BitmapFactory.decodeByteArray(imageBest, 0, imageBest.length);
                        bestImage.setImageBitmap(img);
                    }
                }
                //显示环境照片
                if (images.containsKey("image_env")) {
                    byte[] imageEnv = images.get("image_env");
                    if (null != imageEnv && imageEnv.length >0) {
                        Bitmap img = BitmapFactory.decodeByteArray(imageEnv, 0, imageEnv.length);
                        envImage.setImageBitmap(img);
                    }
                }
                // The area is made visible on success even when neither image key was present.
                ll_result_image.setVisibility(View.VISIBLE);
            } else {
                ll_result_image.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起HTTP请求，获取比对结果
     */
    public void imageVerify(Map<String, byte[]> images, String delta){
        // Builds the multipart request from fixed text fields, the delta, an optional reference
        // image stream and one stream per images entry.
        RequestParams params = new RequestParams();
        params.put("name", "身份证姓名");
        params.put("idcard", "身份证号码");
        // If the file cannot be opened, the exception is swallowed and the request is sent without
        // the image_ref1 part.
        try {
            FileInputStream fileInputStream = new FileInputStream(new File("image_idcard"));
            params.put("image_ref1", fileInputStream);
        } catch (Exception e) {
        }
        params.put("delta", delta);
        params.put("api_key", "API_KEY");
        params.put("api_secret", "API_SECRET");
        params.put("comparison_type", "1");
        params.put("face_image_type", "meglive");

        // Each map entry becomes a part named by its key, so image_best and image_env keep the
        // names used in the bundle.
        for(Map.Entry<String, byte[]> entry: images.entrySet()){
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(entry.getValue());
            params.put(entry.getKey(), byteArrayInputStream);
        }

        AsyncHttpClient client = new AsyncHttpClient();
        // The post is asynchronous: imageVerify returns at once, and one of the callbacks below
        // runs when the request completes.
        client.post("https://api.megvii.com/faceid/v2/verify", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                Log.i("result", "verify成功：" + result);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    //判断比对是否成功
                    if (!resultJson.has("error")) {
                        JSONObject faceIdResult = resultJson.getJSONObject("result_faceid");

                        double confidence = faceIdResult.getDouble("confidence");
                        JSONObject threshold = faceIdResult.getJSONObject("thresholds");
                        double e = threshold.getDouble("1e-3");
                        double e1 = threshold.getDouble("1e-4");
                        double e2 = threshold.getDouble("1e-5");

                        // The reference comparison is read inside its own try, so a reply without
                        // result_ref1 still reaches the face_genuineness fields below.
                        try {
                            JSONObject resultIdFront = resultJson.getJSONObject("result_ref1");
                            double idCardConfidence = resultIdFront.getDouble("confidence");
                            double idCardE = resultIdFront.getJSONObject("thresholds").getDouble("1e-3");
                            double idCardE1 = resultIdFront.getJSONObject("thresholds").getDouble("1e-4");
                            double idCardE2 = resultIdFront.getJSONObject("thresholds").getDouble("1e-5");
                        } catch (Exception ex){
                        }

                        // Unlike result_ref1, a missing face_genuineness object or field throws
                        // JSONException to the outer catch, where it is printed.
                        JSONObject resultGenuineness = resultJson.getJSONObject("face_genuineness");
                        double maskConfidence = resultGenuineness.getDouble("mask_confidence");
                        double maskThreshold = resultGenuineness.getDouble("mask_threshold");
                        double replayConfidence = resultGenuineness.getDouble("screen_replay_confidence");
                        double replayThreshold = resultGenuineness.getDouble("screen_replay_threshold");
                        double synthesisConfidence = resultGenuineness.getDouble("synthetic_face_confidence");
                        double synthesisThreshold = resultGenuineness.getDouble("synthetic_face_threshold");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("result", "verify失败");
            }
        });
    }

    /**
     * 静态方法，用于启动RongLiveOriginResultActivity
     */
    public static void startActivity(Context context, Bundle bundle){
        // The bundle is copied into the intent extras, so it must hold the result, delta and
        // images keys that init reads.
        Intent intent = new Intent(context, RongLiveOriginResultActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
