/*
 * Process-wide static user and anti-addiction state, plus a lookup of resource ids by name.
 */
package com.eltavel.sdk.impl.data;

import android.content.Context;

public  class AppConfig {
    public static String uid;
    public static int userType;
    public static long mGameTime = 30000;//记录游戏时间;
    public static boolean isWeek = false;//当前防沉迷时间状态是否在宵禁或休息时间段内。
    public static int isAdult = -1;//用户年龄状态。

    /**
     * Returns 0 when no resource of that name and type exists in the app's own package.
     */
    public static int resourceId(Context context, String varName, String varType) {
        return context.getResources().getIdentifier(varName,
                varType, context.getPackageName());
    }
}
