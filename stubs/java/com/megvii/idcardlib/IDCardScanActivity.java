/*
 * Stand-in for the Megvii ID-card scanner (a camera device), which can't be had here: there is no camera, so it ends at
 * once with RESULT_CANCELED.
 */
package com.megvii.idcardlib;

import android.app.Activity;
import android.os.Bundle;

public class IDCardScanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
