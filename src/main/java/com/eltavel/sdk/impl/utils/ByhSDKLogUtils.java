/*
 * Logs at debug level under one fixed tag, and shows short toasts from any thread by posting them
 * to the main looper.
 */
package com.eltavel.sdk.impl.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class ByhSDKLogUtils {
    private static final String TAG = "ByhSDK";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * 可在任意线程调用，toast 在主线程显示
     */
    public static void toast(final Context context, final String msg) {
        // Each call makes a fresh Handler on the main looper; the toast appears later on that
        // thread, not before this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
