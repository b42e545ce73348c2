/*
 * Login result callback that is also told of logout through onLoginOut.
 */
package com.eltavel.sdk.impl.callback;

import com.eltavel.sdk.impl.data.ByhSDKLoginData;

public interface ByhSDKLoginCallback extends ByhSDKCallback<ByhSDKLoginData> {
    void onLoginOut();
}
