/*
 * Adds one appId string to the shared channel configuration, with a plain getter and setter.
 */
package com.eltavel.sdk.vivo;

import com.eltavel.sdk.impl.data.ByhSDKConfigData;

/**
 * description： byhsdk.json 中 vivo 渠道配置
 */
public class VIVOConfigData extends ByhSDKConfigData {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
