package com.seldanix.borrower.activity.userphonebook;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.seldanix.BaseActivity;
import com.seldanix.R;
import com.seldanix.borrower.model.CacheManager;
import com.seldanix.borrower.model.message.MessageType;
import com.seldanix.borrower.network.IOkHttpResult;
import com.seldanix.borrower.network.MetadataRequestHelper;
import com.seldanix.constants.ConstErrors;
import com.seldanix.utils.CommonUtils;
import com.seldanix.utils.bridge.params.NativeBaseParam;

import okhttp3.Response;

/**
 * Failure screen for phonebook upload. The reset button posts the NativeBaseParam that the caller
 * put in KEY_PARAM_FOR_FAILURE_STATUS.
 */
public class UserPhoneBookFailureActivity extends BaseActivity {
	private View vauthreset;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userphonebook_failure);
	}

	@Override
	protected void initHeader() {
		super.initHeader();
		vbackbox.setVisibility(View.VISIBLE);
		vbackbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initViews() {
		super.initViews();

		final Intent in = getIntent();
		if ((in != null) && (in.hasExtra("KEY_FAILURE_REASON_FOR_FAILURE_STATUS"))) {
			String failureReason = in.getStringExtra("KEY_FAILURE_REASON_FOR_FAILURE_STATUS");
			// The reason replaces the layout text only when it is non-empty; otherwise the default
			// text stays.
			if (failureReason != null && failureReason.length() > 0) {
				TextView vStatus = findViewById(R.id.vauth_failure);
				vStatus.setText(failureReason);
			}
		}

		vauthreset = findViewById(R.id.vauthreset);
		vauthreset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the param extra is missing or null, a tap does nothing.
				if ((in == null) || (!in.hasExtra("KEY_PARAM_FOR_FAILURE_STATUS"))) {
					return;
				}

				final NativeBaseParam param = (NativeBaseParam) in.getSerializableExtra("KEY_PARAM_FOR_FAILURE_STATUS");
				if (param != null) {
					MetadataRequestHelper.postApplyTicketNoAuthorized(UserPhoneBookFailureActivity.this, param, new IOkHttpResult() {
						@Override
						public void onSuccess(@Nullable String s) {
							// Closes first, then sends MT_UPLOAD_PHONEBOOK with the same param.
							finish();
							CacheManager.me().notifyMessage(MessageType.MT_UPLOAD_PHONEBOOK, param);
						}

						@Override
						public void onFailure(@Nullable Response response) {
							// On failure the screen stays open, so the user can tap reset again.
							CommonUtils.toast(ConstErrors.ERESET_RULE_NOSTART_FAILURE.getMsg());
						}
					});
				}
			}
		});
	}
}
