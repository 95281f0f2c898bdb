/*
 * Shows the order that the Alipay plug-in left in its static fields, and when Pay is pressed sends
 * that order to PayTask and passes the answer to the plug-in's kept callback. Num, Name, Detail,
 * Price and Callback must already be set when this screen starts, as the plug-in's pay action
 * does.
 */
package com.alipay.sdk.pay.merchant;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ralbevex.app.R;

import org.apache.cordova.alipay.Alipay;

public class PayDemoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main);
        ((TextView) findViewById(R.id.product_subject)).setText(Alipay.Name);
        ((TextView) findViewById(R.id.product_detail)).setText(Alipay.Detail);
        ((TextView) findViewById(R.id.product_price)).setText(Alipay.Price);
    }

    /**
     * The pay button: the SDK's call blocks, so it runs off the main thread, and its answer goes to
     * the plug-in's kept callback on the main thread.
     */
    public void pay(View v) {
        // Each value is quoted and the pairs are joined by &. For A7, Tea, Green tea and 0.01 this
        // gives out_trade_no="A7"&subject="Tea"&body="Green tea"&total_fee="0.01".
        final String orderInfo = "out_trade_no=\"" + Alipay.Num + "\"&subject=\"" + Alipay.Name
                + "\"&body=\"" + Alipay.Detail + "\"&total_fee=\"" + Alipay.Price + "\"";
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(PayDemoActivity.this).pay(orderInfo, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a result holding resultStatus={9000} counts as paid. Any other
                        // status, such as 4000, goes to error with the whole result text.
                        if (result.contains("resultStatus={9000}")) {
                            Alipay.Callback.success(result);
                        } else {
                            Alipay.Callback.error(result);
                        }
                        // Finishing after the callback is what AppStart.pressPay waits for.
                        finish();
                    }
                });
            }
        }).start();
    }
}
