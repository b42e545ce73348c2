/*
 * Payment result callback whose success data is an untyped Object.
 */
package com.eltavel.sdk.impl.callback;

public interface ByhSDKPayCallback extends ByhSDKCallback<Object> {
}
