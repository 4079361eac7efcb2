// Stand-in for the velletix credit-data SDK (com.velletix.bigdata), which can't be had here.
package com.velletix.bigdata.view.lazy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

/** Shows one fragment of a given class with a Parcelable parameter (its argument "param"). */
public class SimpleFragmentActivity extends AppCompatActivity {
    static final String EXTRA_CLASS = "velletix.fragment";
    static final String EXTRA_PARAM = "param";

    public static class SimpleFIntentdata {
        private Class<? extends Fragment> toClazz;
        private Parcelable parcelableParam;

        public void setToClazz(Class<? extends Fragment> toClazz) { this.toClazz = toClazz; }
        public void setParcelableParam(Parcelable param) { this.parcelableParam = param; }
    }

    public static Intent createIntent(Context context, SimpleFIntentdata data) {
        return new Intent(context, SimpleFragmentActivity.class)
                .putExtra(EXTRA_CLASS, data.toClazz.getName())
                .putExtra(EXTRA_PARAM, data.parcelableParam);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null); // the fragment starts afresh after a recreation
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_PARAM, getIntent().getParcelableExtra(EXTRA_PARAM));
        Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_CLASS), args);
        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
    }
}
