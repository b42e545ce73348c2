/*
 * Init callback whose onSuccess defaults to a no-op, leaving onError required.
 */
package com.eltavel.sdk.impl.callback;

public interface ByhSDKInitCallback extends ByhSDKCallback<Object> {
    default void onSuccess(Object data) {
    }
}
