/*
 * Shared legal-document URLs, filled from the base section of byhsdk.json by
 * ByhSDKConfigData.parser.
 */
package com.eltavel.sdk.impl.data;

/**
 * description： 渠道配置基本数据
 */
public class ByhSDKConfigBaseData {
    private String userServiceUrl;
    private String privacyUrl;
    private String privacyChildrenUrl;
    private String privacyShareUrl;

    public String getUserServiceUrl() {
        return userServiceUrl;
    }

    public void setUserServiceUrl(String userServiceUrl) {
        this.userServiceUrl = userServiceUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getPrivacyChildrenUrl() {
        return privacyChildrenUrl;
    }

    public void setPrivacyChildrenUrl(String privacyChildrenUrl) {
        this.privacyChildrenUrl = privacyChildrenUrl;
    }

    public String getPrivacyShareUrl() {
        return privacyShareUrl;
    }

    public void setPrivacyShareUrl(String privacyShareUrl) {
        this.privacyShareUrl = privacyShareUrl;
    }

    /**
     * Checks privacyUrl, privacyChildrenUrl, privacyShareUrl, then userServiceUrl, stopping at the
     * first non-empty one and returning false; true needs all four to be empty strings. A null
     * field reached in that order throws NullPointerException, so every URL must be set before
     * calling.
     */
    public boolean isEmpty() {

        return this.privacyUrl.isEmpty()
                && this.privacyChildrenUrl.isEmpty()
                && this.privacyShareUrl.isEmpty()
                && this.userServiceUrl.isEmpty()
                ;
    }
}
