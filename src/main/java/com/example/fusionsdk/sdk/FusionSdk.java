/*
 * Wraps the vivo union SDK for a game: initialization, login, real-name checks, role reporting,
 * checkout payment and exit, all through one lazily created instance. A working order is initSdk,
 * then initFusionRequest (which creates the request object that login and payment use), then
 * setRegisterCallback before login, since the login result is handled only in that registered
 * callback. The callbacks share state on the instance: mUid marks a logged-in user, channelInfo
 * travels with the login request, and the last reported role is attached to each payment order.
 * Results go back through static members of CXWSDK and are recorded with TapDBUtils.
 */
package com.example.fusionsdk.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.example.cxwrysdk.common.CXWSDK;
import com.example.cxwrysdk.common.InitListener;
import com.example.cxwrysdk.config.AppConfig;
import com.example.cxwrysdk.model.PaymentInfo;
import com.example.cxwrysdk.utils.IndulgeUtil;
import com.example.cxwrysdk.utils.TapDBUtils;
import com.example.fusionsdk.model.OrderBean;
import com.example.fusionsdk.model.RhPymentInfo;
import com.example.fusionsdk.model.RoleInfoBean;
import com.example.fusionsdk.utils.HashmapToJson;
import com.example.fusionsdk.utils.VivoSign;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.HashMap;

/**
 * 融合SDK入口类
 *
 */
public class FusionSdk {
    /**
     * Single shared instance, created on the first getInstance call and not reassigned afterwards.
     */
    private static FusionSdk mSdk;

    private FusionRequest mRequest;    // 网络请求类

    private static final String TAG = "FusionSdk";
    /**
     * Empty means no vivo account is logged in; login refuses to run while it is set, and payV2
     * refuses to run while it is empty.
     */
    private String mUid = "";          // 用于保存登录的用户信息

    /**
     * Filled by the getChannelInfo callback in initFusionRequest and sent under the key
     * channelInfo with each login request.
     */
    private String channelInfo = "";

    /**
     * Starts with every field empty, so a payment made before any reportRoleInfo call signs and
     * sends empty role values.
     */
    private RoleInfoBean mRoleInfoBean = new RoleInfoBean("", "", "", "", "", "", "");

    private FusionSdk() {

    }

    public static FusionSdk getInstance() {
        if (mSdk == null) {
            mSdk = new FusionSdk();
        }
        return mSdk;
    }


    /**
     * 初始化sdk
     *
     * @param context
     * @param isOpenDebugLog
     * @param isPassPrivacy
     */
    public void initSdk(Context context, boolean isOpenDebugLog, boolean isPassPrivacy) {
        VivoConfigInfo vivoConfigInfo = new VivoConfigInfo();

        /**
         * 设置是否跳过隐私政策弹框同意逻辑。
         * true：跳过sdk内显示隐私政策弹框；false：不跳过sdk内显示隐私政策弹框；
         */
        vivoConfigInfo.setPassPrivacy(isPassPrivacy);

        // Uses AppConfig.vivo_appid, the same id VivoSign puts into every signed payment.
        VivoUnionSDK.initSdk(context, AppConfig.vivo_appid, isOpenDebugLog, vivoConfigInfo);
    }

    public void initFusionRequest(Context context, InitListener initListener) {

        VivoUnionSDK.getChannelInfo(result -> {
            Log.d(TAG, " result =" + result);
            channelInfo = result;
        });

        // mRequest is assigned only here, so fusionLogin and fusionPay throw a
        // NullPointerException if this method has not run first.
        mRequest = new FusionRequest(context);
        mRequest.fusionInit(channelInfo, initListener);
    }

    // 退出游戏
    public void exit(Activity activity) {
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {

                // On confirmed exit the analytics session for AppConfig.uid is closed and its user
                // cleared before the game is told through the exit listener; cancelling does
                // nothing.
                TapDBUtils.get().appExit(AppConfig.uid).clearUser();

                CXWSDK.mExitListener.ExitSuccess("exit");
            }

            @Override
            public void onExitCancel() {
            }
        });
    }

    // 注册登录状态变更监听
    public void setRegisterCallback(Activity activity) {
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String uid, String accessToken) {   // vivo账号登录成功回调
                Log.i(TAG, "onVivoAccountLogin: 登录成功");
                // Storing the uid first makes later login calls be rejected and lets payV2
                // proceed; the real-name check then applies any play-time limits.
                mUid = uid;   // 获取到用户登录后的id
                getRealNameInfo(activity);

                // Login fields go to the server as JSON with the keys user_name, uid, Authtoken
                // and channelInfo.
                HashMap<String, Object> map = new HashMap<>();
                map.put("user_name", openId);
                map.put("uid", uid);
                map.put("Authtoken", accessToken);
                map.put("channelInfo", channelInfo);
                String hashmapToJson = new HashmapToJson().toJson(map);
                Log.d("kk_login_info", hashmapToJson);
                mRequest.fusionLogin(hashmapToJson);
            }

            @Override
            public void onVivoAccountLogout(int i) {           // vivo账号登出回调
                // Clearing mUid allows a new login and blocks payment until then.
                mUid = "";
                CXWSDK.userlistenerinfo.onLogout("logout");
            }

            @Override
            public void onVivoAccountLoginCancel() {           // vivo账号登录取消回调
                // Cancel is reported through CXWSDK.handler as what 0 with arg1 -1, not through
                // the user listener that logout uses.
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = -1;
                CXWSDK.handler.sendMessage(msg);
                Log.i(TAG, "onVivoAccountLoginCancel: ");
            }
        });
    }

    // 登录接口
    public void login(Activity activity) {

        if (!TextUtils.isEmpty(mUid)) {
            Toast.makeText(activity, "已登录成功，禁止重复登录", Toast.LENGTH_SHORT).show();
            return;
        }

        VivoUnionSDK.login(activity);
    }

    // 角色上报
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo, RoleInfoBean roleInfoBean) {
        VivoUnionSDK.reportRoleInfo(vivoRoleInfo);
        // Only the bean is kept for later payV2 orders; vivoRoleInfo is only forwarded to the vivo
        // SDK.
        mRoleInfoBean = roleInfoBean;
    }

    // 获取实名认证信息
    public void getRealNameInfo(Activity activity) {
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {

            @Override
            public void onGetRealNameInfoSucc(boolean realNameInfo,int age) {

                Log.d(TAG, "实名信息:" + realNameInfo + "\t" + age);

                // When the account is not real-name verified nothing happens here and
                // AppConfig.isAdult keeps its previous value.
                if (realNameInfo) {
                    // 已实名：按年龄区分未成年与成人，未成年启用防沉迷限制
                    if (age < 18) {
                        AppConfig.isAdult = 0;
                        // A minor may play only while AppConfig.isWeek is true; otherwise a dialog
                        // naming the allowed hours is shown. Example: age 16, isWeek true,
                        // remaining time 0, so no timer starts and the timeout dialog appears.
                        if (AppConfig.isWeek) {
                            IndulgeUtil.getInstance().setTotalLimitTime(AppConfig.mGameTime);
                            IndulgeUtil.getInstance().isTodayFirstLogin(activity);
                            //当日剩余时间
                            long currentLimit = IndulgeUtil.getInstance().getCurrentLimitTimeToLocal(activity);
                            // A positive remainder starts a countdown timer for that amount; zero
                            // or less means the day's allowance is used up.
                            if (currentLimit > 0) {
                                IndulgeUtil.getInstance().initTimer(currentLimit).start();
                            } else {
                                showDialog(activity,"累计游戏超时，已被强制退出！");
                            }
                        } else {
                            showDialog(activity,"根据国家规定限制未成年游戏时间，请在周五周六周日节假日晚20点到21点登录游戏！");
                        }
                    } else {
                        AppConfig.isAdult = 1;

                    }

                }
            }

            @Override
            public void onGetRealNameInfoFailed() { // 实名认证信息获取失败
                showDialog(activity,"获取实名制信息失败，已被强制退出！");
            }
        });

    }

    private void showDialog(Activity activity,String msg){
        // The dialog is posted to the UI thread because this is called from SDK callbacks.
        activity.runOnUiThread(() -> IndulgeUtil.getInstance().popDialog(true, activity, msg));
    }

    /**
     * 服务器下单请求
     *
     * @param info
     */
    public void fusionCommitOrderRequest(PaymentInfo info) {
        // Needs initFusionRequest to have run, since mRequest is assigned there.
        mRequest.fusionPay(info);
    }

    /**
     * 应用内数值直接下单
     *
     * @param activity
     * @param paymentInfo
     */
    public void payV2(Activity activity, RhPymentInfo paymentInfo) {
        // 支付条件判断： 用户未登录，支付失败
        if (TextUtils.isEmpty(mUid)) {
            Toast.makeText(activity, "支付失败，请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        // 【游戏内支付】生成订单信息
        VivoPayInfo vivoPayInfo = VivoSign.createPayInfo(
                mUid,
                getOrderBean(
                        paymentInfo.getBillno(),
                        paymentInfo.getBillno(),
                        paymentInfo.getAmount(),
                        paymentInfo.getSubject(),
                        paymentInfo.getSubject(),
                        mRoleInfoBean));

        // 使用收银台支付
        VivoUnionSDK.payV2(activity, vivoPayInfo, (resultCode, payResult) -> {   // 支付结果回调
            Log.i(TAG, "onVivoPayResult: " + payResult.getTransNo());
            Log.i(TAG, "CpOrderNumber: " + paymentInfo.getBillno());
            // Only resultCode 0 is recorded in TapDB as paid; -1 (cancelled), -100 (unknown) and
            // any other code are recorded as not paid, each with its own toast.
            if (resultCode == 0) {   // 支付成功
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                TapDBUtils.get().paySum(AppConfig.uid,paymentInfo.getAmount(),true);
            } else if (resultCode == -1) {   // 交易取消
                TapDBUtils.get().paySum(AppConfig.uid,paymentInfo.getAmount(),false);
                Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
            } else if (resultCode == -100) {   // 交易结果未知
                TapDBUtils.get().paySum(AppConfig.uid,paymentInfo.getAmount(),false);
                Toast.makeText(activity, "未知状态，请查询订单", Toast.LENGTH_SHORT).show();
            } else {
                // 其他为支付失败
                TapDBUtils.get().paySum(AppConfig.uid,paymentInfo.getAmount(),false);
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 生成VivoPayInfo所需的OrderBean订单数据
     *
     * @param billNo
     * @param cpOrderNumber
     * @param amount
     * @param productName
     * @param productDesc
     * @return
     */
    private OrderBean getOrderBean(String billNo, String cpOrderNumber, String amount, String productName, String productDesc,RoleInfoBean roleInfoBean) {
        // The amount string is in yuan and becomes whole fen by rounding amount × 100: "6" gives
        // 600, "12.34" gives 1234, "0.015" gives 2. A non-numeric amount makes Double.valueOf
        // throw NumberFormatException. payV2 passes the bill number as both billNo and
        // cpOrderNumber and the subject as both name and description.
        String orderAmount = String.valueOf((int) Math.round(Double.valueOf(amount) * 100));   //单位为分
        // The notify URL always comes from AppConfig, not from the caller.
        OrderBean orderBean = new OrderBean(
                billNo,
                cpOrderNumber,
                AppConfig.vivo_noitfy_url,
                orderAmount,
                productName,
                productDesc,
                roleInfoBean
        );
        return orderBean;
    }

}
