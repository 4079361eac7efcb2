package com.seldanix.borrower.activity.userphonebook;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.seldanix.BaseActivity;
import com.seldanix.R;
import com.seldanix.constants.ConstErrors;
import com.seldanix.dialogs.LoadingDialog;

/**
 * Shows the EAUTH_OK message in a loading dialog, then closes itself after 2000 ms (2 seconds).
 */
public class UserPhoneBookSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userphonebook);

		final LoadingDialog loadingDialog = new LoadingDialog(this);
		loadingDialog.setProgressTitle(ConstErrors.EAUTH_OK.getMsg());
		loadingDialog.show();

		// vbackbox only hosts the delayed post here, so it must already be non-null once
		// setContentView returns.
		vbackbox.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadingDialog.dismiss();
				finish();
			}
		}, 2000L);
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
	}
}
