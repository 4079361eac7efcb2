/*
 * JavaScript bridge entry point through which page script sends a handler id and a JSON payload.
 */
package com.seldanix.utils.bridge;

import android.support.annotation.Keep;
import android.webkit.JavascriptInterface;

/**
 * description：h5与native交互的核心handler入口
 */
public interface INativeWebHandle {
    @JavascriptInterface
    @Keep
    void send(String handlerId, String json);
}
