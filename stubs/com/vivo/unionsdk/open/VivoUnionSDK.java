/*
 * Stand-in for the vivo union SDK (a sign-in and billing service that is not served by the package registries
 * reached here): only the members this app calls, written from those callers.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-in is a plain dialog that signs this device's local account in; real-name info is never there; pay answers
 * unpaid unless a test's own call to setPayAnswersPaid says otherwise; every order stays unfinished until it is
 * reported complete.
 */
public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static MissOrderEventHandler missOrderEventHandler;
    private static VivoAccountCallback accountCallback;
    private static String loginOpenId;
    private static boolean payAnswersPaid;
    /**
     * Unfinished orders are kept only in this map in memory, so they are gone once the process
     * ends; the real vivo SDK looks them up through vivo's billing service, so they outlast a
     * restart there.
     */
    private static final Map<String, List<OrderResultInfo>> unfinishedOrders = new HashMap<>();
    private static VivoRoleInfo roleInfo;
    private static boolean privacyAgreed;

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderEventHandler = handler;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static VivoAccountCallback getAccountCallback() {
        return accountCallback;
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        callback.onGetRealNameInfoFailed();
    }

    public static void login(Activity activity) {
        SharedPreferences account = activity.getSharedPreferences("vivo_union_account", Context.MODE_PRIVATE);
        if (!account.contains("openid")) {
            account.edit().putString("openid", UUID.randomUUID().toString().replace("-", "")).commit();
        }
        final String openid = account.getString("openid", null);
        final String username = "vivo_" + openid.substring(0, 8);
        new AlertDialog.Builder(activity)
                .setTitle("vivo 账号登录")
                .setMessage(username)
                .setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loginOpenId = openid;
                        // The auth token is a new random UUID on each sign-in, and no service ever
                        // checks it; the real SDK hands over a token issued by vivo's account
                        // service for the game server to verify.
                        accountCallback.onVivoAccountLogin(username, openid, UUID.randomUUID().toString());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        accountCallback.onVivoAccountLoginCancel();
                    }
                })
                .show();
    }

    public static void reportLoginResult(Activity activity, String code, String msg) {
        Log.d(TAG, "login result " + code + " " + msg);
    }

    public static void onPrivacyAgreed(Context context) {
        privacyAgreed = true;
    }

    public static boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public static void reportRoleInfo(VivoRoleInfo info) {
        roleInfo = info;
    }

    public static VivoRoleInfo getRoleInfo() {
        return roleInfo;
    }

    /** For a test's own call only: makes payV2 answer paid. */
    public static void setPayAnswersPaid(boolean paid) {
        payAnswersPaid = paid;
    }

    public static synchronized void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        OrderResultInfo order = new OrderResultInfo(payInfo.getCpOrderNo(), UUID.randomUUID().toString(),
                payAnswersPaid ? OrderResultInfo.OrderStatus.PAY_SUCCESS : OrderResultInfo.OrderStatus.PAY_FAILED);
        getMissOrders(loginOpenId).add(order);
        callback.onVivoPayResult(payAnswersPaid ? 0 : -1, order);
    }

    /** The account's orders that are not reported complete yet. */
    public static synchronized List<OrderResultInfo> getMissOrders(String openid) {
        if (!unfinishedOrders.containsKey(openid)) unfinishedOrders.put(openid, new ArrayList<OrderResultInfo>());
        return unfinishedOrders.get(openid);
    }

    public static void queryMissOrderResult(String openid) {
        List<OrderResultInfo> orders;
        synchronized (VivoUnionSDK.class) {
            orders = new ArrayList<>(getMissOrders(openid));
        }
        if (missOrderEventHandler != null && !orders.isEmpty()) missOrderEventHandler.process(orders);
    }

    public static synchronized void reportOrderComplete(List<String> transNoList) {
        for (List<OrderResultInfo> orders : unfinishedOrders.values()) {
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (transNoList.contains(orders.get(i).getTransNo())) orders.remove(i);
            }
        }
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }
}
