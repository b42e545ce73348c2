/*
 * Ends the game's own process on request. alertExit shows a confirmation dialog whose confirm
 * button calls exitGameProcess. That method gathers the process ids of this package, finishes the
 * calling Activity when there is one, kills each gathered process and then exits the JVM. The two
 * private helpers build that list from the ActivityManager's running-process snapshot.
 */
package com.eltavel.sdk.impl.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import com.eltavel.sdk.impl.view.ByhSDKDialogView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ByhSDKComUtils {

    /**
     * The dialog can't be dismissed by tapping outside it or by Back, so the user must press one
     * of its two handlers; the second listener does nothing of its own.
     */
    public static void alertExit(final Context context) {
        final ByhSDKDialogView byhSDKDialogView = new ByhSDKDialogView(context, "是否退出游戏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ByhSDKComUtils.exitGameProcess(context);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        byhSDKDialogView.setCanceledOnTouchOutside(false);
        byhSDKDialogView.setCancelable(false);
        byhSDKDialogView.show();
    }

    public static void exitGameProcess(Context context) {
        try {
            List<Integer> appProcesses = getGameProcessId(context);

            // Only an Activity context that isn't already finishing gets finish(); other contexts
            // go straight to killing processes.
            if(context instanceof Activity){
                if(!((Activity) context).isFinishing()){
                    ((Activity) context).finish();
                }
            }

            for (int id : appProcesses) {
                if (id != 0) {
                    android.os.Process.killProcess(id);
                }
            }
            System.exit(0);
        } catch (Exception e) {
        }

    }


    /**
     * Matches by exact equality with the package name, so processes whose name adds a suffix to
     * the package name are not included. Returns an empty list, not null, when no snapshot is
     * available.
     */
    private static List<Integer> getGameProcessId(Context context) {
        List<Integer> appProcesses = new ArrayList<Integer>();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = getRunningAppProcessInfos(context);
        if (iterator != null) {
            String packageName = context.getPackageName();

            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcessInfo = iterator.next();
                if (appProcessInfo.processName.equals(packageName)) {
                    appProcesses.add(appProcessInfo.pid);
                }
            }
        }
        return appProcesses;
    }

    /**
     * Returns null for both a null and an empty process list, which getGameProcessId treats as
     * nothing to kill.
     */
    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfos(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos == null || processInfos.isEmpty()) {
            return null;
        }
        return processInfos.iterator();
    }

}
