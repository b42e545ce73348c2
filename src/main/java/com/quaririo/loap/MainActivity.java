/*
 * Runs the SDK-backed game flow on top of BaseMainActivity. onCreate wires the login button,
 * creates the web view (which loads a first URL through login()), then initializes ByhSDK and
 * starts SDK login once init succeeds. Login results are stored in the UserData singleton, and
 * login() turns them into the game URL; with no user id it loads the login-out page instead. Pay
 * and report requests arrive from page script through WebAppInterface as JSON strings and are
 * copied field by field onto SDK request objects. Lifecycle, permission and activity-result
 * callbacks are passed on to ByhSDK.
 */
package com.quaririo.loap;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.eltavel.sdk.impl.ByhSDK;
import com.eltavel.sdk.impl.ByhSDKErrorCode;
import com.eltavel.sdk.impl.callback.ByhSDKInitCallback;
import com.eltavel.sdk.impl.callback.ByhSDKLoginCallback;
import com.eltavel.sdk.impl.callback.ByhSDKPayCallback;
import com.eltavel.sdk.impl.data.ByhSDKLoginData;
import com.eltavel.sdk.impl.data.ByhSDKPayReqData;
import com.eltavel.sdk.impl.data.ByhSDKReportData;

public class MainActivity extends BaseMainActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            LogUtils.log("执行 MainActive的 initX5WebView");
            mBtnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    login();
                }
            });

            // Runs before SDK init, so the first page is the login-out URL unless UserData already
            // holds a user id.
            this.initWebView();

            ByhSDK.initSDK(this, new ByhSDKInitCallback() {

                @Override
                public void onSuccess(Object obj) {
                    // A successful init starts SDK login right away.
                    sdkLogin();
                }

                @Override
                public void onError(ByhSDKErrorCode errorCode, String msg) {
                    LogUtils.toast(MainActivity.this, "初始化失败" + msg);
                }
            });
        }

        public void sdkLoginout(){
            ByhSDK.toLoginout(this);
        }

        public void sdkLogin(){
            ByhSDK.login(this, new ByhSDKLoginCallback() {
                @Override
                public void onSuccess(ByhSDKLoginData loginData) {
                    // Credentials are stored in UserData, and login() is posted with runOnUiThread
                    // because it drives the web view.
                    final UserData userData = UserData.getInstance();
                    userData.sdkUserId = loginData.getUserId();
                    userData.sdkToken = loginData.getSign();
                    userData.sdkTime = loginData.getTime();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            login();
                        }
                    });
                }


                @Override
                public void onLoginOut() {
                    final UserData userData = UserData.getInstance();
                    // On SDK logout the stored credentials are cleared, so the following login()
                    // falls back to the login-out page.
                    userData.sdkUserId = null;
                    userData.sdkToken = null;
                    userData.sdkTime = 0L;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            login();
                        }
                    });
                }

                @Override
                public void onError(ByhSDKErrorCode errorCode, String msg) {
                    LogUtils.toast(MainActivity.this, "登录失败" + msg);
                }
            });
        }

        public void sdkPay(String payData) {
            // Null input, an empty string and the literal string "undefined" are ignored.
            if (payData == null || payData.equals("") || payData.equals("undefined")) {
                return;
            }

            // Keys are read exactly as written and are case-sensitive, for example "billno" and
            // "productId"; fastjson returns null for any missing key.
            JSONObject obj = JSONObject.parseObject(payData);
            ByhSDKPayReqData data = new ByhSDKPayReqData();
            data.setAmount(obj.getString("amount"));
            data.setBillNo(obj.getString("billno"));
            data.setExtraInfo(obj.getString("extrainfo"));
            data.setRoleId(obj.getString("roleid"));
            data.setRoleName(obj.getString("rolename"));
            data.setRoleLevel(obj.getString("rolelevel"));
            data.setServerId(obj.getString("serverid"));
            data.setUid(obj.getString("uid"));
            data.setProductId(obj.getString("productId"));
            data.setProductName(obj.getString("productName"));

            ByhSDK.toPay(this, data, new ByhSDKPayCallback() {
                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onError(ByhSDKErrorCode error, String msg) {
                    LogUtils.toast(MainActivity.this, "支付失败" + msg);
                }
            });
        }



        public void sdkReport(String report) {
            if (report == null || report.equals("") || report.equals("undefined")) {
                return;
            }

            // Report keys mix case ("roleId" but "rolelevel", "Vip", "roleCtiem"), and the page's
            // JSON must match them exactly.
            JSONObject obj = JSONObject.parseObject(report);
            ByhSDKReportData data = new ByhSDKReportData();
            data.setRoleId(obj.getString("roleId"));
            data.setRoleName(obj.getString("roleName"));
            data.setRoleLevel(obj.getString("rolelevel"));
            data.setZoneId(obj.getString("zoneId"));
            data.setZoneName(obj.getString("zoneName"));
            data.setBalance(obj.getString("balance"));
            data.setVip(obj.getString("Vip"));
            data.setPartyName(obj.getString("partyName"));
            data.setRoleCreateTime(obj.getString("roleCtiem"));

            ByhSDK.toReport(data);
        }

        @Override
        public void login() {
            LogUtils.log("执行 MainActive的 login");
            // Example: with user id 123, time 1000 and sign abc the URL becomes
            // gameUrl?uname=123&time=1000&sign=abc&platform=...&version=...; with no user id it
            // becomes loginOutUrl?loginout=1&platform=...&version=.... Both base forms already
            // contain "?", so the "&" suffixes below are appended to the query.
            String url = loginOutUrl + "?loginout=1";

            UserData data = UserData.getInstance();

            if (!TextUtils.isEmpty(data.sdkUserId)) {
                url = gameUrl + "?uname=" + data.sdkUserId + "&time=" + data.sdkTime
                         + "&sign=" + data.sdkToken;
            }

            url += "&platform=" + ByhSDK.getPlatform().getDescription();
            url += "&version=" + getVersionName();

            showURL(url);
        }



        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            ByhSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        @Override
        public void onBackPressed() {
            // With no token the SDK exit flow runs; with a token the page handles Back through
            // androidCallJsMethod("onBackPressed","").
            String token = UserData.getInstance().sdkToken;

            if(token == null || token.isEmpty()) {
                ByhSDK.toExit(this);
            } else {
                callJs("onBackPressed", "");
            }
        }

        @Override
        protected void onResume() {
            super.onResume();
            ByhSDK.onResume(this);
        }

        @Override
        protected void onPause() {
            super.onPause();
            ByhSDK.onPause(this);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            ByhSDK.onActivityResult(this, requestCode, resultCode, data);
        }


        @Override
        protected void onDestroy() {
            LogUtils.log("执行 MainActive的 onDestroy");

            // The clients are detached and loading is stopped before JS is turned off and the view
            // is removed from its parent and destroyed. Setting mWebView to null afterwards makes
            // callJs and showURL return early.
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();

            mWebView = null;

            super.onDestroy();
        }

}
