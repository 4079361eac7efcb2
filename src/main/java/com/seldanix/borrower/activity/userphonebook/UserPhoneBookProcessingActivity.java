package com.seldanix.borrower.activity.userphonebook;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.seldanix.BaseActivity;
import com.seldanix.R;

/**
 * Static processing screen for phonebook upload. It adds no logic beyond the base class, and back
 * simply closes it.
 */
public class UserPhoneBookProcessingActivity extends BaseActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userphonebook_processing);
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
