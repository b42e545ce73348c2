/*
 * Static entry point that forwards each game-facing call to one ByhSDKImpl instance held in sdk.
 * initApplication, or initPlatform alone, must run first, because every forwarding method except
 * onRequestPermissionsResult dereferences sdk and throws NullPointerException while it is null.
 * initApplication also keeps the Application as the context that getContext returns. initSDK runs
 * the implementation's own init and then hands that same implementation to the privacy prompt.
 */
package com.eltavel.sdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.eltavel.sdk.impl.callback.ByhSDKInitCallback;
import com.eltavel.sdk.impl.callback.ByhSDKLoginCallback;
import com.eltavel.sdk.impl.callback.ByhSDKPayCallback;
import com.eltavel.sdk.impl.data.ByhSDKConfigData;
import com.eltavel.sdk.impl.data.ByhSDKPayReqData;
import com.eltavel.sdk.impl.data.ByhSDKReportData;
import com.eltavel.sdk.impl.utils.ByhSDKLogUtils;
import com.eltavel.sdk.impl.utils.ByhSDKPermissionUtils;

/**
 * description： sdk入口
 */
public class ByhSDK {
    /**
     * Set by initPlatform and replaced on each successful call, so a later call switches the
     * implementation for every method.
     */
    private static ByhSDKImpl sdk = null;
    private static Context mContext = null;
    private static ByhSDKConfigData mConfig = null;


    /**
     * clazz needs an accessible no-argument constructor. If creating it throws, the error is thrown
     * on with its cause and sdk keeps its previous value.
     */
    public static <T extends ByhSDKImpl> void initPlatform(Class<T> clazz) {
        try {
            sdk = clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static <T extends ByhSDKImpl> void initApplication(Application app, Class<T> clazz) {
        initPlatform(clazz);

        // Stored before sdk.initApplication runs, so getContext already returns app while the
        // implementation initializes.
        mContext = app;

        sdk.initApplication(app);
    }

    public static Context getContext() {
        return mContext;
    }

    public static void initSDK(Activity activity, final ByhSDKInitCallback callback) {
        // The implementation starts its init before the privacy prompt is shown for the same
        // activity.
        sdk.initSDK(activity, callback);

        //启动一开始必需需要同意的权限，添加在此
        ByhSDKPermissionUtils.showPrivacy(activity, sdk);
    }

    public static void login(Activity activity, ByhSDKLoginCallback callback) {
        sdk.login(activity, callback);
    }

    public static void onResume(Activity activity) {
        sdk.onResume(activity);
    }

    public static void onPause(Activity activity) {
        sdk.onPause(activity);
    }

    /**
     * Handled by the permission utility only; the implementation never receives this result.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //默认判断本地权限列表处理
        ByhSDKPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void toPay(Activity activity, ByhSDKPayReqData reqData, ByhSDKPayCallback callback) {
        sdk.toPay(activity, reqData, callback);
    }

    public static void toReport(ByhSDKReportData reportData) {
        sdk.toReport(reportData);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode,
                                        Intent data) {
        ByhSDKLogUtils.log("onActivityResult " + " requestCode: " + requestCode + "  resultCode : " + resultCode);
        sdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void toExit(Activity activity) {
        sdk.toExit(activity);
    }

   public static void toLoginout(Activity activity){
        sdk.toLoginout(activity);
   }


    public static <T extends ByhSDKConfigData> T getConfig(Context context) {
        // The caller's T is passed through unchecked, so a mismatched type fails with
        // ClassCastException at the caller's assignment.
        return sdk.<T>getConfig(context);
    }

    public static ByhSDKPlatform getPlatform() {
        return sdk.getPlatform();
    }

}
