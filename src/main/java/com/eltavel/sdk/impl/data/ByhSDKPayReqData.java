/*
 * Mutable bean for a payment request from the game, with ten string fields, so the amount stays
 * text and is never parsed here. Only amount, extraInfo, roleId, roleName and productName have
 * getters. billNo, roleLevel, serverId, uid and productId can be set but not read back through
 * this class, which also leaves them out wherever values are collected through getters.
 */
package com.eltavel.sdk.impl.data;

/**
 * description： 游戏发起的支付数据
 */
public class ByhSDKPayReqData {
    /**
     * Kept exactly as set, for example "6".
     */
    private String amount;
    private String billNo;
    private String extraInfo;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String uid;
    private String productId;
    private String productName;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
