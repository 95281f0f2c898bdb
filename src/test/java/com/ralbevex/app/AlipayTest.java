/*
 * Checks the Alipay plug-in of a started app. A pay call with one order object keeps the order and
 * the callback in Alipay's static fields and starts PayDemoActivity for result with request code
 * 200, and it answers nothing yet. An unknown action or an empty argument list answers an error at
 * once and starts nothing.
 */
package com.ralbevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.sdk.pay.merchant.PayDemoActivity;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.apache.cordova.alipay.Alipay;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest {

    /**
     * JUnit builds a new instance for each test, so each test starts its own MainActivity and
     * callback.
     */
    private final MainActivity activity = AppStart.start();
    private final CordovaWebView appView = AppStart.webView(activity);
    private final CordovaPlugin plugin = appView.getPluginManager().getPlugin("Alipay");
    private final AppStart.Callback callback = new AppStart.Callback(appView);

    @Test
    public void payKeepsTheOrderAndOpensThePayScreen() throws Exception {
        assertTrue(plugin.execute("pay", new JSONArray("[{\"num\":\"A1\",\"name\":\"Tea\",\"detail\":\"Green\",\"price\":\"0.01\"}]"), callback));
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PayDemoActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(200, started.requestCode);
        assertEquals("A1 Tea Green 0.01", Alipay.Num + " " + Alipay.Name + " " + Alipay.Detail + " " + Alipay.Price);
        assertSame(callback, Alipay.Callback);
        // The callback is answered only later, when the pay screen reports.
        assertNull(callback.result);
    }

    @Test
    public void otherActionsAndMissingOrdersAnswerErrors() throws Exception {
        assertFalse(plugin.execute("refund", new JSONArray("[{}]"), callback));
        assertEquals(PluginResult.Status.ERROR.ordinal(), callback.result.getStatus());
        // The message is the JSON form of the string, hence the quotes.
        assertEquals("\"Invalid action\"", callback.result.getMessage());

        assertFalse(plugin.execute("pay", new JSONArray(), callback));
        assertEquals(PluginResult.Status.ERROR.ordinal(), callback.result.getStatus());
        // The error carries the message of the failed read of the missing first element.
        assertTrue(callback.result.getMessage().contains("Index 0 out of range"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
