/*
 * Plain bean for a login reply: a user id, a sign string and a numeric time, each read and written
 * through its getter and setter; time stays 0 until set.
 */
package com.eltavel.sdk.impl.data;

/**
 * description： 登录服务器返回的登录数据
 */
public class ByhSDKLoginData {
    private String userId;
    private String sign;
    private long time;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
