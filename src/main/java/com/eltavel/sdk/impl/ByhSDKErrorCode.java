/*
 * Failure kinds reported through onError for init, login and payment.
 */
package com.eltavel.sdk.impl;

/**
 * description： 错误码
 */
public enum ByhSDKErrorCode {
    SDK_INIT_ERROR,
    SDK_LOGIN_ERROR,
    SDK_PAY_ERROR,

}
