package com.quaririo.loap;

import com.eltavel.sdk.impl.utils.ByhSDKLogUtils;

/**
 * 游戏壳的日志与 toast，与 SDK 共用 ByhSDKLogUtils
 */
public class LogUtils extends ByhSDKLogUtils {
}
