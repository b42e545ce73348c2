/*
 * Holder that forwards success and error results to the callback registered through init. Until
 * init gives it a non-null callback both calls do nothing, and a later init replaces the target.
 */
package com.eltavel.sdk.impl.callback;

import com.eltavel.sdk.impl.ByhSDKErrorCode;

/**
 * description：拿来提供外部使用 回调
 */
public class ByhSDKRunCallback<M extends ByhSDKCallback<T>, T> {
    private M _callback = null;

    public void init(M callback) {
        this._callback = callback;
    }

    public void onSuccess(T code) {
        if (this._callback != null) {
            this._callback.onSuccess(code);
        }
    }

    public void onError(ByhSDKErrorCode code, String msg) {
        if (this._callback != null) {
            this._callback.onError(code, msg);
        }
    }

    public M getCallback() {
        return _callback;
    }
}
