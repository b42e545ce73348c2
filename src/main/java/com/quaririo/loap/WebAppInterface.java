/*
 * Links page script, which reaches it as "byhsdk", to MainActivity and the SDK. The constructor
 * casts the given activity to MainActivity, so it works only with that subclass. Login, logout and
 * exit are posted with runOnUiThread before they start SDK flows. Pay, report, refresh, open-URL
 * and alert call straight through on the calling thread.
 */
package com.quaririo.loap;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.eltavel.sdk.impl.ByhSDK;
import com.hb.dialog.myDialog.MyAlertDialog;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * Js交互类
 */
class WebAppInterface {
    private MainActivity mMainActivity;

    public WebAppInterface(BaseMainActivity activity) {
        mMainActivity = (MainActivity)activity;
    }

    @JavascriptInterface
    public void toPay(String payData) {
        mMainActivity.sdkPay(payData);
    }

    @JavascriptInterface
    public void toOpenCustomServer() {
    }

    @JavascriptInterface
    public void toLoginOut() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMainActivity.sdkLoginout();
            }
        });

    }

    @JavascriptInterface
    public void toRefush() {
        mMainActivity.login();
    }

    @JavascriptInterface
    public void toReport(String data) {
        mMainActivity.sdkReport(data);
    }

    @JavascriptInterface
    public void toDeleteAccount() {
    }

    @JavascriptInterface
    public void showShopComment() {

    }

    @JavascriptInterface
    public void toOpenUrl(String url) {
        // Hands the URL to the system as an ACTION_VIEW intent, so an http link opens in whichever
        // app handles it.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        mMainActivity.startActivity(intent);
    }

    @JavascriptInterface
    public String getPackageName() {
        // Returns the app's package name to the page as a plain string.
        return mMainActivity.getPackageName();
    }

    @JavascriptInterface
    public void onEnterLogin() {
    }

    @JavascriptInterface
    public void toClearnCache () {
        // Clears the same interceptor cache that initConfig may clear at startup.
        WebViewCacheInterceptorInst.getInstance().clearCache();
    }

    @JavascriptInterface
    public void onEnterGame(String pack) {
    }

    @JavascriptInterface
    public void toAlert(String msg) {
        // Shows an alert that cannot be dismissed by touching outside, with a single sure button
        // whose handler is empty.
        new MyAlertDialog(mMainActivity)
                .builder()
                .setCanceledOnTouchOutside(false)
                .setTitle(mMainActivity.getString(R.string.app_tip))
                .setMsg(msg)
                .setPositiveButton(mMainActivity.getString(R.string.app_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    @JavascriptInterface
    public void onCreateRole(String playName) {
    }

    @JavascriptInterface
    public void toLogin() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMainActivity.sdkLogin();
            }
        });
    }

    @JavascriptInterface
    public void toExit() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ByhSDK.toExit(mMainActivity);
            }
        });
    }
}
