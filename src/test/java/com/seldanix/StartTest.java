/*
 * Resolves the app's launcher activity from the package manager with a MAIN/LAUNCHER intent,
 * starts it under Robolectric with that intent, and checks the result. The checks cover the
 * application instance returned by LydApplication.me(), the app name, the first URL the home
 * WebView loaded, and an INativeWebHandle bound as LydNativeHandler.
 */
package com.seldanix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import com.seldanix.utils.CommonUtils;
import com.seldanix.utils.bridge.INativeWebHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: the manifest's launcher in Robolectric, with the real LydApplication. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHybridHomeWithNativeHandler() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first matching activity; with no launcher declared, get(0) throws and the test
        // fails.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcherClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, main).setup().get();

        // The cast also requires the launcher to be MainActivity; any other class fails here with
        // ClassCastException.
        WebView webView = (WebView) ((MainActivity) activity).homeWebView;
        String url = shadowOf(webView).getLastLoadedUrl();
        Object handler = shadowOf(webView).getJavascriptInterface("LydNativeHandler");
        // The printed lines only report what was found before the assertions run.
        System.out.println("launcher: " + launcherClass.getName());
        System.out.println("loaded: " + url);
        System.out.println("LydNativeHandler installed: " + (handler instanceof INativeWebHandle));

        assertSame(RuntimeEnvironment.getApplication(), LydApplication.me());
        assertEquals("Seldanix", CommonUtils.getAppName());
        // The query carries appId, platform and appName, the last equal to getAppName above.
        assertEquals("http://www.office-host.example:8082/saas/index.html?appId=com.zdbt&platform=0&appName=Seldanix", url);
        assertTrue(handler instanceof INativeWebHandle);
    }
}
