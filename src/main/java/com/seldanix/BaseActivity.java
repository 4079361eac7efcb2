package com.seldanix;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.seldanix.utils.ActivityController;

public class BaseActivity extends FragmentActivity {
    protected TextView vtitle;
    protected View vbackbox;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityController.me().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initHeader();
        initViews();
    }

    protected void initHeader() {
        vtitle = findViewById(R.id.vtitle);
        vbackbox = findViewById(R.id.vbackbox);
    }

    public void initViews() {
    }

    @Override
    protected void onDestroy() {
        ActivityController.me().finishActivity(this);
        super.onDestroy();
    }
}
