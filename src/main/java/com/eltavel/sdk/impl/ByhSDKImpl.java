/*
 * Contract a channel-specific SDK fulfils; ByhSDK creates one through its no-argument constructor
 * and forwards lifecycle, login, payment, report, logout and exit calls to it. onPrivacyAgreed is
 * the one method ByhSDK itself never calls. getConfig is generic so each implementation can return
 * its own ByhSDKConfigData subclass.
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

/**
 * description：标准函数接口
 */
public interface ByhSDKImpl {
    void initApplication(Application app);

    void initSDK(Activity activity, final ByhSDKInitCallback callback);

    void login(Activity activity, ByhSDKLoginCallback callback);

    void onPrivacyAgreed(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void toExit(Activity activity);

    void toLoginout(Activity activity);

    void toPay(Activity activity, ByhSDKPayReqData reqData, ByhSDKPayCallback callback);

    void toReport(ByhSDKReportData roleData);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    <T extends ByhSDKConfigData> T getConfig(Context context);

    ByhSDKPlatform getPlatform();

}
