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

    /**
     * Draws the view into a bitmap of its size; a view that has none of its own (a WebView whose
     * engine sizes it, as under Robolectric) gets its parent's. Null if there is no size.
     */
    public static Bitmap captureView(View view) {
        if (view == null) return null;
        View sized = view.getWidth() > 0 || !(view.getParent() instanceof View) ? view : (View) view.getParent();
        if (sized.getWidth() <= 0 || sized.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(sized.getWidth(), sized.getHeight(), Bitmap.Config.ARGB_8888);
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
