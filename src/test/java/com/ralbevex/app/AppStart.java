/*
 * Starts the Cordova app under Robolectric and holds helpers the tests share. start builds
 * MainActivity and drains its main looper, webView reaches its Cordova view, Callback records
 * plug-in answers, and pressPay drives the pay screen until it answers. When run on its own with
 * an order, it goes from plug-in to pay intent, pay screen and Pay button, printing what each step
 * shows.
 */
package com.ralbevex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.pay.merchant.PayDemoActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start on these machines, where Robolectric is its Android host; not a test, surefire runs
 * it when named: mvn test -Dtest=AppStart [-Dorder='{"num":…,"name":…,"detail":…,"price":…}'].
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** A callback as the page's, through Cordova's bridge: prints and keeps what it receives. */
    static class Callback extends CallbackContext {
        PluginResult result;

        Callback(CordovaWebView webView) {
            // "Alipay1" is a fixed callback id. Results never go through the bridge, because
            // sendPluginResult is overridden.
            super("Alipay1", webView);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            // Only the latest result is kept; a second answer replaces the first.
            result = pluginResult;
            // StatusMessages is indexed by the status ordinal that getStatus returns.
            System.out.println("Callback: " + PluginResult.StatusMessages[result.getStatus()] + " " + result.getMessage());
        }
    }

    /** Starts MainActivity as the launcher does and runs its main thread. */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the tasks posted to the main thread during setup, so that work is done
        // before callers look.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static CordovaWebView webView(MainActivity activity) {
        // Reads the activity's field named appView by reflection; renaming that field breaks every
        // test here.
        return ReflectionHelpers.getField(activity, "appView");
    }

    /** Presses Pay and runs the main thread until the pay call, made on another thread, has answered. */
    static void pressPay(Activity pay) throws InterruptedException {
        pay.findViewById(R.id.pay).performClick();
        // Polls up to 500 times at 10 ms, about 5 seconds. It stops early once the screen
        // finishes, and returns silently if it never does, which leaves the caller's asserts to
        // fail.
        for (int i = 0; i < 500 && !pay.isFinishing(); i++) {
            Thread.sleep(10);
            // Runs the runOnUiThread task posted by the pay thread, which calls back and finishes
            // the screen.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void run() throws Exception {
        MainActivity activity = start();
        CordovaWebView appView = webView(activity);
        System.out.println("Loaded URL: " + shadowOf((WebView) appView.getView()).getLastLoadedUrl());
        CordovaPlugin plugin = appView.getPluginManager().getPlugin("Alipay");
        System.out.println("Plug-in for Alipay: " + plugin.getClass().getName());
        String order = System.getProperty("order");
        // Without -Dorder the run only prints the loaded URL and the plug-in class.
        if (order == null) {
            return;
        }
        // The order object is wrapped as the single element of the argument array.
        plugin.execute("pay", new JSONArray("[" + order + "]"), new Callback(appView));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // No intent means the plug-in started no pay screen, so there is nothing to drive.
        if (intent != null) {
            PayDemoActivity pay = Robolectric.buildActivity(PayDemoActivity.class, intent).setup().get();
            for (int id : new int[] {R.id.product_subject, R.id.product_detail, R.id.product_price}) {
                System.out.println("Pay screen shows: " + ((TextView) pay.findViewById(id)).getText());
            }
            pressPay(pay);
        }
    }
}
