/*
 * Decides whether a liveness check passed, using the bundle the check produced, and reports the
 * outcome to an OnLiveResultHandler. init stores the activity and handler and serializes every
 * bundle entry to JSON with the project's Gson. It then calls uploadBestImageWithSuccess with the
 * best image bytes and that JSON when the result text matches verify_success and a non-empty
 * image_best exists. In every other case it calls retryWithError. imageVerify sends the same
 * remote comparison request as RongLiveOriginResultActivity and does not depend on init.
 */
package com.seldanix.borrower.activity.rongocr;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.seldanix.R;
import com.seldanix.borrower.network.OKHttpUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活体检测结果控制类<br>
 * 判断活体结果成功或者失败，并回调OnLiveResultHandler
 */
public class RongLiveResultController{

	// ======================================
	// Variables
	// ======================================
	Activity context = null;

	// ----------------------------------------
	OnLiveResultHandler resultHandler;

	// ======================================
	// Interface
	// ======================================
	/**
	 * OnLiveResultHandler
	 */
	public interface OnLiveResultHandler {

		/**
		 * 当活体检测失败时调用该方法
		 */
		void retryWithError();

		/**
		 * 当活体检测成功时调用该方法，返回最优图和活体结果
		 *
		 * @param binaryBestImage 最优图
		 * @param resultText 活体结果文本
		 */
		void uploadBestImageWithSuccess(byte[] binaryBestImage, String resultText);
	}

	// ======================================

	/**
	 * 初始化
	 */
	public void init(Activity context, Bundle bundle, OnLiveResultHandler onLiveResultHandler) {

		// Both fields are set before any dispatch, because dispatchLiveSuccess and
		// dispatchLiveFailure read resultHandler.
		this.context = context;
		this.resultHandler = onLiveResultHandler;

		//初始化方法
		String result = bundle.getString("result");

		byte[] best_image_binary;
		//将传递过来的活体结果和BundleInfo转换为json对象便于序列化
		Set<String> keySet = bundle.keySet();
		// Every bundle key is copied with bundle.get, so the JSON handed to the success callback
		// carries all the bundle's entries, not just the result.
		Map<String, Object> jsonMap = new HashMap<>();
		for (String key : keySet) {
			jsonMap.put(key, bundle.get(key));
		}
		Gson gson = OKHttpUtils.newGson();
		String resultJson = gson.toJson(jsonMap);
		System.out.println("系统到resultJson为" + resultJson);
		//出现异常时按失败处理
		try {
			// Any exception here, such as result text that is not JSON or a missing images map, is
			// caught below and treated as failure.
			JSONObject json = new JSONObject(result);

			Resources resources = context.getResources();
			String verify_success = resources.getString(R.string.verify_success);
			// A match needs the exact localized verify_success text; any other value leaves the
			// best image null.
			boolean verifySuccess = json.getString("result").equals(verify_success);
			if (verifySuccess) {

				//从bundle中解析出最优图
				Map<String, byte[]> images = (Map<String, byte[]>) bundle.getSerializable("images");
				// A key that is present but maps to null also ends as null here.
				if(images.containsKey("image_best"))
					best_image_binary = images.get("image_best");
				else
					best_image_binary = null;

			} else {
				best_image_binary = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			best_image_binary = null;
		}

		// An empty array also fails: an image_best of length 0 takes the retry path even when the
		// result text matched.
		if ((best_image_binary != null && best_image_binary.length > 0)) {
			dispatchLiveSuccess(best_image_binary,resultJson);
		} else {
			dispatchLiveFailure();
		}
	}

	/**
	 * 发起HTTP请求，获取比对结果
	 */
	public void imageVerify(Map<String, byte[]> images, String delta){
		// Fixed fields, the delta, an optional reference file stream and one stream per image
		// entry, named by its map key.
		RequestParams params = new RequestParams();
		params.put("name", "身份证姓名");
		params.put("idcard", "身份证号码");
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

		for(Map.Entry<String, byte[]> entry: images.entrySet()){
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(entry.getValue());
			params.put(entry.getKey(), byteArrayInputStream);
		}

		// Asynchronous: the method returns before the reply arrives, and the handler below parses
		// it.
		AsyncHttpClient client = new AsyncHttpClient();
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

						// Kept in its own try so that a reply lacking result_ref1 still gets its
						// face_genuineness fields read.
						try {
							JSONObject resultIdFront = resultJson.getJSONObject("result_ref1");
							double idCardConfidence = resultIdFront.getDouble("confidence");
							double idCardE = resultIdFront.getJSONObject("thresholds").getDouble("1e-3");
							double idCardE1 = resultIdFront.getJSONObject("thresholds").getDouble("1e-4");
							double idCardE2 = resultIdFront.getJSONObject("thresholds").getDouble("1e-5");
						} catch (Exception ex){
						}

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

	private void dispatchLiveSuccess(byte[] best_image_binary,String resultText) {

		// With a null handler the outcome is dropped without error; dispatchLiveFailure below does
		// the same.
		if (resultHandler != null) {
			resultHandler.uploadBestImageWithSuccess(best_image_binary,resultText);
		}
	}

	private void dispatchLiveFailure() {

		if(resultHandler != null){
			resultHandler.retryWithError();
		}
	}

}
