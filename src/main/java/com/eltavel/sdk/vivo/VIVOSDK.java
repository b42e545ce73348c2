/*
 * Connects the host SDK interface to the vivo union SDK for login, payment, role reporting, exit
 * and missed-order handling. initSDK registers the account callback through which every vivo login
 * result arrives, and a successful server check stores the openid in AppConfig.uid. toPay needs
 * that uid, requests a signed order from the pay server and hands the returned fields to vivo's
 * payV2. toReport stores the role data whose zone id toPay sends, and the init callback completes
 * only in onPrivacyAgreed.
 */
package com.eltavel.sdk.vivo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.eltavel.sdk.impl.ByhSDKErrorCode;
import com.eltavel.sdk.impl.ByhSDKImpl;
import com.eltavel.sdk.impl.ByhSDKPlatform;
import com.eltavel.sdk.impl.callback.ByhSDKInitCallback;
import com.eltavel.sdk.impl.callback.ByhSDKLoginCallback;
import com.eltavel.sdk.impl.callback.ByhSDKPayCallback;
import com.eltavel.sdk.impl.callback.ByhSDKRunCallback;
import com.eltavel.sdk.impl.data.AppConfig;
import com.eltavel.sdk.impl.data.ByhSDKConfigData;
import com.eltavel.sdk.impl.data.ByhSDKLoginData;
import com.eltavel.sdk.impl.data.ByhSDKPayReqData;
import com.eltavel.sdk.impl.data.ByhSDKReportData;
import com.eltavel.sdk.impl.utils.ByhSDKComUtils;
import com.eltavel.sdk.impl.utils.ByhSDKHttpUtils;
import com.eltavel.sdk.impl.utils.ByhSDKLogUtils;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VIVOSDK implements ByhSDKImpl {

    private static final String LoginInfoUrl = "https://login.example/web/login/GetLoginInfo.php";
    public static final String PayOrderUrl = "https://pay.example/vivoApi/minGame/foresee";
    private VIVOConfigData mConfig;
    /**
     * Last role data passed to toReport; until then it is null and toPay sends a null zone_id.
     */
    private ByhSDKReportData reportData;

    /**
     * Each wrapper keeps the latest callback given to init and routes onSuccess and onError to it;
     * the login wrapper is shared by login and the account callback registered in initSDK.
     */
    private ByhSDKRunCallback<ByhSDKInitCallback, Object> _sdkInitCallback = new ByhSDKRunCallback<>();
    private ByhSDKRunCallback<ByhSDKLoginCallback, ByhSDKLoginData> _sdkLoginCallback = new ByhSDKRunCallback<>();
    private ByhSDKRunCallback<ByhSDKPayCallback, Object> _sdkPayCallback = new ByhSDKRunCallback<>();

    @Override
    public void initApplication(Application application) {
        // Only orders with status PAY_SUCCESS go into the list of completed transactions, and the
        // list is reported to vivo even when it is empty.
        VivoUnionSDK.registerMissOrderEventHandler(application, new MissOrderEventHandler() {
            @Override
            public void process(List<OrderResultInfo> orderResultInfoList) {

                List<String> transNoList = new ArrayList<>();
                for (int i = 0; i < orderResultInfoList.size(); i++) {
                    OrderResultInfo orderResultInfo = orderResultInfoList.get(i);
                    if (orderResultInfo.getOrderStatus() == OrderResultInfo.OrderStatus.PAY_SUCCESS) {
                        transNoList.add(orderResultInfo.getTransNo());
                    }
                }
                VivoUnionSDK.reportOrderComplete(transNoList);
            }
        });
    }


    @Override
    public void initSDK(final Activity activity, ByhSDKInitCallback callback) {
        _sdkInitCallback.init(callback);
        // Login results reach the caller only through this callback, so initSDK has to run before
        // login for a login to complete.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String username, final String openid, String authToken) {

                Map<String, String> params = new HashMap<>();
                params.put("platform", ByhSDKPlatform.Vivo.getDescription());
                params.put("openId", openid);
                params.put("authToken", authToken);
                ByhSDKHttpUtils.sendPostJSON(LoginInfoUrl, JSON.toJSONString(params), JSONObject.class, new ByhSDKHttpUtils.Callback<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        ByhSDKLogUtils.log("收到数据" + jsonObject);
                        // Codes from 301 to 398 are reported to vivo as -1, so 302 becomes "-1",
                        // while 300 and 399 pass unchanged; the success test below reads the raw
                        // code again, so only the report sees the remapped value.
                        int code = jsonObject.getInteger("code");
                        if (code > 300 && code < 399) {
                            code = -1;
                        }
                        VivoUnionSDK.reportLoginResult(activity, "" + code, jsonObject.getString("msg"));
                        try {
                            if (jsonObject.getInteger("code") == 0) {
                                // On code 0 the data field becomes the login result, the openid is
                                // kept as AppConfig.uid for toPay, and vivo's missed orders are
                                // queried for this openid.
                                ByhSDKLoginData loginData = JSON.parseObject(jsonObject.getString("data"), ByhSDKLoginData.class);
                                AppConfig.uid = openid;
                                VivoUnionSDK.queryMissOrderResult(openid);
                                _sdkLoginCallback.onSuccess(loginData);
                            } else
                                _sdkLoginCallback.onError(ByhSDKErrorCode.SDK_LOGIN_ERROR, jsonObject.getString("code") + ":" + jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            // A JSONException, for example from a malformed data field, becomes a
                            // login error instead of escaping the HTTP callback.
                            _sdkLoginCallback.onError(ByhSDKErrorCode.SDK_LOGIN_ERROR, "json parser error " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        _sdkLoginCallback.onError(ByhSDKErrorCode.SDK_LOGIN_ERROR, "获取登录信息失败");
                    }
                });

            }

            @Override
            public void onVivoAccountLogout(int retCode) {
                // Clearing the uid makes any later toPay fail with the login prompt until a new
                // login succeeds.
                ByhSDKLoginCallback loginCallback = _sdkLoginCallback.getCallback();
                if (loginCallback != null) loginCallback.onLoginOut();
                AppConfig.uid = null;
            }

            @Override
            public void onVivoAccountLoginCancel() {
                _sdkLoginCallback.onError(ByhSDKErrorCode.SDK_LOGIN_ERROR, "用户取消登录");
            }
        });

        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean verified, int age) {
                // isAdult changes only for verified users: an age under 18 sets 0 and 18 or more
                // sets 1; an unverified user or a failed lookup leaves the previous value.
                if (verified) {
                    if (age < 18) {
                        AppConfig.isAdult = 0;
                    } else {
                        AppConfig.isAdult = 1;
                    }
                }
            }

            @Override
            public void onGetRealNameInfoFailed() {


            }
        });

    }

    @Override
    public void login(Activity activity, ByhSDKLoginCallback callback) {
        // Only replaces the stored callback and opens vivo's login; the outcome arrives through
        // the account callback from initSDK.
        _sdkLoginCallback.init(callback);
        VivoUnionSDK.login(activity);
    }

    @Override
    public void toPay(final Activity activity, ByhSDKPayReqData payData, final ByhSDKPayCallback callback) {
        _sdkPayCallback.init(callback);
        // A null or empty uid fails at once with a login prompt, before any request is made.
        if (TextUtils.isEmpty(AppConfig.uid)) {
            _sdkPayCallback.onError(ByhSDKErrorCode.SDK_PAY_ERROR, "请先登录");
            return;
        }
        // Unix time in seconds, so 1234567 ms gives 1234; this one string feeds both the sign and
        // the time parameter, keeping them equal.
        long ts = System.currentTimeMillis() / 1000;
        // The values signed are the same ones sent below as app_remark, openid and time, in that
        // order of concatenation.
        String sign = generateSign(payData.getExtraInfo(), AppConfig.uid, ts + "");
        Map<String, String> params = new HashMap<>();
        params.put("openid", AppConfig.uid);
        params.put("appid", getConfig(activity).getAppId());
        params.put("sign", sign);
        params.put("time", ts + "");
        params.put("zone_id", reportData == null ? null : reportData.getZoneId());
        params.put("os", "android");
        params.put("app_remark", payData.getExtraInfo());
        params.put("amount", payData.getAmount() + "");
        params.put("productName", payData.getProductName());
        params.put("productDesc", payData.getProductName());
        params.put("roleId", payData.getRoleId());
        params.put("roleName", payData.getRoleName());

        ByhSDKHttpUtils.sendGet(PayOrderUrl, params, JSONObject.class, new ByhSDKHttpUtils.Callback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // errorCode 0 means data holds the order already signed by the server, and its
                // fields are copied one by one into VivoPayInfo.
                if (jsonObject.getInteger("errorCode") == 0) {
                    JSONObject result = jsonObject.getJSONObject("data");
                    final VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
                            .setAppId(result.getString("appId"))
                            .setCpOrderNo(result.getString("cpOrderNumber"))
                            .setNotifyUrl(result.getString("notifyUrl"))
                            .setOrderAmount(result.getString("orderAmount"))
                            .setProductDesc(result.getString("productDesc"))
                            .setProductName(result.getString("productName"))
                            .setRoleId(result.getString("roleId"))
                            .setRoleName(result.getString("roleName"))
                            .setVivoSignature(result.getString("signature"))
                            .build();
                    VivoUnionSDK.payV2(activity, vivoPayInfo, new VivoPayCallback() {
                        @Override
                        public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
                            // Result code 0 is success with no payload; any other code is reported
                            // with the order info appended.
                            if (resultCode == 0) {
                                _sdkPayCallback.onSuccess(null);
                            } else {
                                _sdkPayCallback.onError(ByhSDKErrorCode.SDK_PAY_ERROR, resultCode + orderResultInfo.toString());
                            }
                        }
                    });
                } else {
                    _sdkPayCallback.onError(ByhSDKErrorCode.SDK_PAY_ERROR, "请求订单错误 " + jsonObject.getInteger("errorCode") + " " + jsonObject.getString("errorMsg"));
                }
            }

            @Override
            public void onFailure(Exception e) {
                _sdkPayCallback.onError(ByhSDKErrorCode.SDK_PAY_ERROR, "请求订单失败");
            }
        });
    }

    /**
     * MD5 hex of app_remark, openid and time concatenated with a fixed suffix; string
     * concatenation turns a null argument into the text "null".
     */
    public static String generateSign(String app_remark, String openid, String time) {
        // 构建待加密字符串
        String stringToSign = app_remark + openid + time + "SIGN_SECRET_PLACEHOLDER";
        // 使用MD5加密
        return md5(stringToSign);
    }

    private static String md5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] messageDigest = md.digest(input.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest) {
                // Masking with 0xFF maps a negative byte into 0–255, so byte -1 gives "ff";
                // one-digit values get a leading zero, so 10 gives "0a", and the 16-byte digest
                // yields 32 characters.
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this wraps an exception that is not
            // expected in practice.
            throw new RuntimeException(e);
        }
    }


    @Override
    public void toLoginout(Activity activity) {
        // Only notifies the stored login callback and clears the uid; vivo's own session is left
        // as it is.
        ByhSDKLoginCallback loginCallback = _sdkLoginCallback.getCallback();
        if (loginCallback != null) loginCallback.onLoginOut();
        AppConfig.uid = null;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void toReport(ByhSDKReportData reportData) {
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(reportData.getRoleId(), reportData.getRoleLevel(), reportData.getRoleName(), reportData.getZoneId(), reportData.getZoneName()));
        this.reportData = reportData;
    }

    @Override
    public void toExit(Activity activity) {
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {

            }

            @Override
            public void onExitConfirm() {
                // Only confirming exits the game; cancelling vivo's exit prompt leaves it running.
                ByhSDKComUtils.exitGameProcess(activity);
            }
        });
    }

    @Override
    public void onPrivacyAgreed(Activity activity) {
        // The init callback succeeds here rather than in initSDK, so callers waiting on init
        // proceed only after privacy consent.
        VivoUnionSDK.onPrivacyAgreed(activity);
        _sdkInitCallback.onSuccess(null);
    }

    @Override
    public VIVOConfigData getConfig(Context context) {
        // Parsed on the first call with that context and then cached; contexts passed on later
        // calls are ignored.
        if (mConfig == null) mConfig = ByhSDKConfigData.parser(context, VIVOConfigData.class, getPlatform());
        return mConfig;
    }

    @Override
    public ByhSDKPlatform getPlatform() {
        return ByhSDKPlatform.Vivo;
    }

}
