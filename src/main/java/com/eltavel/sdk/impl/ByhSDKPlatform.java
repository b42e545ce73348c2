/*
 * Supported distribution channels; each description string is the key ByhSDKConfigData.parser
 * looks up in byhsdk.json.
 */
package com.eltavel.sdk.impl;

/**
 * description： 渠道
 */
public enum ByhSDKPlatform {
    /**
     * 华为
     */
    HuaWei("huawei"),
    /**
     * vivo
     */
    Vivo("vivo"),
    /**
     * oppo
     */
    Oppo("oppo"),
    /**
     * taptap
     */
    Taptap("taptap"),
    /**
     * 小米平台
     */
    XiaoMi("xiaomi");

    private String description;

    private ByhSDKPlatform(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

}
