/*
 * Result callback: onSuccess carries typed data, onError a code and message.
 */
package com.eltavel.sdk.impl.callback;

import com.eltavel.sdk.impl.ByhSDKErrorCode;

/**
 * description： 接口执行回调
 */
public interface ByhSDKCallback<T> {
    void onSuccess(T data);

    void onError(ByhSDKErrorCode code, String msg);
}
