/*
 * Stand-in for PayTask of Alipay's SDK, a billing service that these machines cannot reach: it takes
 * no payment and answers every order unpaid, in the SDK's result format.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK's call; the order stays unpaid. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Both arguments go unused here, whereas the SDK's call takes the order to the wallet for
        // payment.
        return "resultStatus={4000};memo={No payment service on this device};result={}";
    }
}
