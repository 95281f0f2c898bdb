/*
 * Handles the "pay" action from the web layer: it reads order fields from the first argument
 * object into static fields, keeps the callback, and launches PayDemoActivity under request code
 * 200. Because the state is static, each call overwrites the previous order and callback.
 */
package org.apache.cordova.alipay;

import android.content.Intent;

import com.alipay.sdk.pay.merchant.PayDemoActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Alipay extends CordovaPlugin {

    public static final String ACTION = "pay";
    public static CallbackContext Callback;
    public static String Num;
    public static String Name;
    public static String Detail;
    public static String Price;
    
    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {

        try {
        	if (ACTION.equals(action)) {
                Intent intent = new Intent(cordova.getActivity(), PayDemoActivity.class);
                
                JSONObject content = args.getJSONObject(0);
                // optString does not throw for absent keys, so missing fields pass through
                // unchecked.
                Num = content.optString("num");
                Name = content.optString("name");
                Detail = content.optString("detail");
                Price = content.optString("price");

                // Saved statically so code outside this call can answer once the launched activity
                // finishes.
                Callback = callbackContext;
                cordova.startActivityForResult(this, intent, 200);
                
                return true;
            }
            else {
                callbackContext.error("Invalid action");
                return false;
            }
        } 
        catch(Exception e) {
            System.err.println("Exception: " + e.getMessage());
            callbackContext.error(e.getMessage());
            return false;
        }
    }
}
