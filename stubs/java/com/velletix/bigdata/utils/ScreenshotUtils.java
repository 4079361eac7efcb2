// Stand-in for the velletix credit-data SDK (com.velletix.bigdata), which can't be had here.
package com.velletix.bigdata.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

public class ScreenshotUtils {
    public static final int SCREENSHOT_TYPE = 1;

    public interface ResultCallback {
        void onResult(String result);
    }

    /** Draws the view into a bitmap of its size; null if it has no size. */
    public static Bitmap captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The stand-in has no QR decoder: it reports null (nothing read). */
    public static void decodeQrCode(int type, Bitmap bitmap, ResultCallback callback) {
        callback.onResult(null);
    }

    /** The target of a QR link as the page gave it (URL-encoded): decoded; null for none. */
    public static void resolveQrUrl(String type, String qrUrl, ResultCallback callback) {
        callback.onResult(StringUtils.isBlank(qrUrl) ? null : Uri.decode(qrUrl));
    }
}
