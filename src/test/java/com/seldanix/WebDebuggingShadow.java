package com.seldanix;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Keeps the last WebView.setWebContentsDebuggingEnabled argument, which Robolectric's own shadow drops. */
@Implements(WebView.class)
public class WebDebuggingShadow extends ShadowWebView {
    public static Boolean enabled;

    @Implementation
    public static void setWebContentsDebuggingEnabled(boolean on) {
        enabled = on;
    }
}
