/*
 * Builds the signed payment request for the vivo checkout: getSignature collects the app id, order
 * fields and role fields from an OrderBean into a map and signs it with AppConfig.vivo_appkey
 * through VivoSignUtils, and createPayInfo puts those same values, the signature and the user id
 * into a VivoPayInfo. The signed map and the builder carry matching values, so a field added or
 * changed in one needs the same change in the other. The user id passed as extUid is not part of
 * the signed map.
 */
package com.example.fusionsdk.utils;

import com.example.cxwrysdk.config.AppConfig;
import com.example.fusionsdk.model.OrderBean;
import com.vivo.unionsdk.open.VivoPayInfo;

import java.util.HashMap;

/**
 * @Description：生成签名类
 */
public class VivoSign {


    /**
     * 根据订单信息生成签名
     *
     * @param orderBean 订单信息
     * @return
     */
    public static String getSignature(OrderBean orderBean) {
        // 1.使用HashMap封装所有订单信息
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", AppConfig.vivo_appid);
        params.put("cpOrderNumber", orderBean.getCpOrderNumber());
        params.put("extInfo", orderBean.getExtInfo());
        params.put("notifyUrl", orderBean.getNotifyUrl());
        params.put("orderAmount", orderBean.getOrderAmount());
        params.put("productDesc", orderBean.getProductDesc());
        params.put("productName", orderBean.getProductName());
        // Role fields are read from the RoleInfoBean inside the order, so the order must carry a
        // non-null bean; FusionSdk supplies its last reported role, all empty strings before any
        // report.
        params.put("balance", orderBean.getRoleInfoBean().getBalance());
        params.put("vip", orderBean.getRoleInfoBean().getVip());
        params.put("level", orderBean.getRoleInfoBean().getLevel());
        params.put("party", orderBean.getRoleInfoBean().getParty());
        params.put("roleId", orderBean.getRoleInfoBean().getRoleId());
        params.put("roleName", orderBean.getRoleInfoBean().getRoleName());
        params.put("serverName", orderBean.getRoleInfoBean().getServerName());
        // The key names above are passed as they are to VivoSignUtils together with the app key,
        // so renaming a key or changing a value changes the resulting signature.
        String vivoSign = VivoSignUtils.getVivoSign(params, AppConfig.vivo_appkey);
        return vivoSign;
    }


    /**
     * 根据订单信息和用户uid生成VivoPayInfo对象，用于传入支付接口
     *
     * @param orderBean
     */
    public static VivoPayInfo createPayInfo(String mUid, OrderBean orderBean) {
        // 获取签名
        String vivoSign = getSignature(orderBean);

        // 通过build模式生成VivoPayInfo支付对象
        return new VivoPayInfo.Builder()
                .setAppId(AppConfig.vivo_appid)
                .setCpOrderNo(orderBean.getCpOrderNumber())
                .setExtInfo(orderBean.getExtInfo())
                .setNotifyUrl(orderBean.getNotifyUrl())
                .setOrderAmount(orderBean.getOrderAmount())
                .setProductDesc(orderBean.getProductDesc())
                .setProductName(orderBean.getProductName())
                .setBalance(orderBean.getRoleInfoBean().getBalance())
                .setVipLevel(orderBean.getRoleInfoBean().getVip())
                .setRoleLevel(orderBean.getRoleInfoBean().getLevel())
                .setParty(orderBean.getRoleInfoBean().getParty())
                .setRoleId(orderBean.getRoleInfoBean().getRoleId())
                .setRoleName(orderBean.getRoleInfoBean().getRoleName())
                .setServerName(orderBean.getRoleInfoBean().getServerName())
                .setVivoSignature(vivoSign)
                .setExtUid(mUid)
                .build();
    }

}
