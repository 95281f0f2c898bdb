/*
 * Checks that launching the app loads a page ending in /index.html, that www/index.html exists
 * among the assets, and that the plug-in named Alipay is the Alipay class.
 */
package com.ralbevex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.alipay.Alipay;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startOpensTheStartPageWithTheAlipayPlugin() throws Exception {
        MainActivity activity = AppStart.start();
        CordovaWebView appView = AppStart.webView(activity);
        assertTrue(shadowOf((WebView) appView.getView()).getLastLoadedUrl().endsWith("/index.html"));
        // open throws if the asset is missing, which fails the test; the stream is closed at once.
        activity.getAssets().open("www/index.html").close();
        assertTrue(appView.getPluginManager().getPlugin("Alipay") instanceof Alipay);
    }
}
