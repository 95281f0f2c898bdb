/*
 * Drives the pay screen end to end. order() sends an order through the plug-in and builds
 * PayDemoActivity from the intent it started, then pressPay runs the pay thread until the screen
 * finishes. Without a shadow, PayTask answers unpaid and the result is an error. With PaidTask as
 * its shadow it answers paid, the result is success, and the order string it received is checked.
 */
package com.ralbevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.merchant.PayDemoActivity;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class PayDemoActivityTest {

    /** Makes the SDK's stand-in answer paid, as the wallet would. */
    @Implements(PayTask.class)
    public static class PaidTask {
        /**
         * Static, so the test can read what the shadowed call received without a handle on the
         * PayTask object.
         */
        static String orderInfo;

        @Implementation
        public String pay(String orderInfo, boolean isShowPayLoading) {
            PaidTask.orderInfo = orderInfo;
            // Holds resultStatus={9000}, the one status PayDemoActivity reports as success.
            return "resultStatus={9000};memo={};result={paid}";
        }
    }

    /**
     * Set by order(), so each test must call order() before reading it.
     */
    private AppStart.Callback callback;

    /** Orders through the app's plug-in and opens the pay screen with the intent that it started. */
    private PayDemoActivity order() throws Exception {
        MainActivity activity = AppStart.start();
        CordovaWebView appView = AppStart.webView(activity);
        callback = new AppStart.Callback(appView);
        appView.getPluginManager().getPlugin("Alipay").execute("pay",
                new JSONArray("[{\"num\":\"A7\",\"name\":\"Tea\",\"detail\":\"Green tea\",\"price\":\"0.01\"}]"), callback);
        // The screen reads the order from Alipay's static fields, which execute has just filled,
        // so this must follow execute.
        return Robolectric.buildActivity(PayDemoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTheOrderAndReportsUnpaidAsAnError() throws Exception {
        PayDemoActivity pay = order();
        assertEquals("Tea", ((TextView) pay.findViewById(R.id.product_subject)).getText().toString());
        assertEquals("Green tea", ((TextView) pay.findViewById(R.id.product_detail)).getText().toString());
        assertEquals("0.01", ((TextView) pay.findViewById(R.id.product_price)).getText().toString());
        AppStart.pressPay(pay);
        assertEquals(PluginResult.Status.ERROR.ordinal(), callback.result.getStatus());
        // PayTask here answers resultStatus={4000}, which is not 9000, so the whole result goes to
        // error.
        assertTrue(callback.result.getMessage().contains("resultStatus={4000}"));
        assertTrue(pay.isFinishing());
    }

    @Test
    @Config(shadows = PaidTask.class)
    public void reportsPaidAsSuccess() throws Exception {
        PayDemoActivity pay = order();
        AppStart.pressPay(pay);
        assertEquals(PluginResult.Status.OK.ordinal(), callback.result.getStatus());
        // The fields must appear in the order string as num, name, detail, price, in that order,
        // with the dot of 0.01 matched literally.
        assertTrue(PaidTask.orderInfo.matches(".*A7.*Tea.*Green tea.*0\\.01.*"));
        assertTrue(pay.isFinishing());
    }
}
