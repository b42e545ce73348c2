/*
 * Enforces a play-time limit for the logged-in uid. One lazily created instance holds the total
 * allowance (one hour by default) and the remaining time. A one-second CountDownTimer updates the
 * remaining time, and it is persisted per uid in preferences only while AppConfig.isAdult is 0.
 * isTodayFirstLogin resets it to the full allowance on a day's first login, and
 * getCurrentLimitTimeToLocal supplies the value the caller hands to initTimer. When the allowance
 * runs out, or a tick falls in 22:00–08:00, popDialog stores zero and shows a dialog that exits.
 */
package com.eltavel.sdk.impl.utils;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Time;
import android.util.Log;
import android.view.View;

import com.eltavel.sdk.impl.data.AppConfig;
import com.eltavel.sdk.impl.view.ByhSDKDialogView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ByhSDKFCMUtils {

    private long mTotalLimitTime;

    /**
     * mCurrentLimitTime starts at -1, the same value getCurrentLimitTimeToLocal treats as nothing
     * saved.
     */
    private ByhSDKFCMUtils() {
        mTotalLimitTime = 60 * 60 * 1000;//默认1小时
        mCurrentLimitTime = -1L;
        isWeekday();
    }

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization yields exactly one instance without explicit locking.
     */
    private static class Inner {
        private static ByhSDKFCMUtils mUtil = new ByhSDKFCMUtils();
    }

    public static ByhSDKFCMUtils getInstance() {
        return Inner.mUtil;
    }

    /**
     * 设置总限制时间
     */
    public void setTotalLimitTime(Long totalLimitTime) {
        this.mTotalLimitTime = totalLimitTime;
    }

    /**
     * Remaining play time in milliseconds, written by each timer tick and persisted by
     * saveCurrentLimitTimeToLocal.
     */
    private Long mCurrentLimitTime;

    private CountDownTimer mTimer;

    private final String FILE_NAME = "game_limit_time";
    private final String FILE_NAME_LOGIN = "login_time";

    /**
     * 判断当前是否为周五、周六、周日的20:00-21:00
     */
    public void isWeekday() {
        // getWeekDay returns 1 for Monday through 7 for Sunday, so 5, 6 and 7 are Friday to
        // Sunday. The window check counts both 20:00 and 21:00 as inside.
        if ((getWeekDay() == 5 || getWeekDay() == 6 || getWeekDay() == 7) && isCurrentInTimeScope(20, 0, 21, 0)) {
            AppConfig.isWeek = true;
        } else {
            AppConfig.isWeek = false;
        }

    }

    /**
     * 获取当前星期几
     */
    public int getWeekDay() {
        Calendar calendar = Calendar.getInstance();
        int day = 0;
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). After subtracting one, only Sunday's 0
        // is remapped, to 7, giving Monday=1 numbering.
        switch (calendar.get(Calendar.DAY_OF_WEEK) - 1) {
            case 0:
                day = 7;
                break;
            case 1:
                day = 1;
                break;
            case 2:
                day = 2;
                break;
            case 3:
                day = 3;
                break;
            case 4:
                day = 4;
                break;
            case 5:
                day = 5;
                break;
            case 6:
                day = 6;
                break;
            default:
                break;
        }

        ByhSDKLogUtils.log(" 防沉迷日期-" + "星期" + "今天周 -- " + day);

        return day;
    }

    /**
     * 初始化倒计时
     */
    public CountDownTimer initTimer(Activity activity, long time) {
        // The timer is only built here; the caller must call start() on the returned object. With
        // time = 3600000 it counts 3599999 ms down, ticking about once a second.
        mTimer = new CountDownTimer(time - 1, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCurrentLimitTime = millisUntilFinished;
                Log.d("防沉迷倒计时", mCurrentLimitTime / 1000 + "");
                // Each tick rechecks the overnight window 22:00–08:00, so a session crossing 22:00
                // stops within about a second, and popDialog(true) then saves zero remaining time.
                if (isCurrentInTimeScope(22, 0, 8, 0)) {
                    resetCurrentLimitTime();
                    destroyTimer();
                    popDialog(true, activity, "禁止游戏时段，已被强制退出！");
                }
            }

            @Override
            public void onFinish() {
                mCurrentLimitTime = 0L;
                popDialog(true, activity, "累计游戏超时，已被强制退出！");
            }
        };
        return mTimer;
    }

    /**
     * Calling it again once the timer is gone does nothing.
     */
    public void destroyTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

    }

    /**
     * 判断当前时间是否在指定时段内
     */
    private boolean isCurrentInTimeScope(int start_hour, int start_minute, int end_hour, int end_minute) {

        boolean result = false;

        final long aDayInMillis = 1000 * 60 * 60 * 24;
        final long currentTimeMillis = System.currentTimeMillis();

        Time now = new Time();
        now.set(currentTimeMillis);
        // 开始时间
        Time startTime = new Time();
        startTime.set(currentTimeMillis);
        startTime.hour = start_hour;
        startTime.minute = start_minute;
        // 结束时间
        Time endTime = new Time();
        endTime.set(currentTimeMillis);
        endTime.hour = end_hour;
        endTime.minute = end_minute;

        if (!startTime.before(endTime)) { //开始时间大于结束时间
            // start_time > end_time (说明结束时间指的是第二天的那个时刻)
            Time startTime_yesterday = new Time();
            // Example for 22:00–08:00: startTime_yesterday is yesterday 22:00, so 07:00 today lies
            // between it and today's 08:00 and yields true, while 12:00 yields false.
            long startTimeInMillis_yesterday = startTime.toMillis(true) - aDayInMillis;
            startTime_yesterday.set(startTimeInMillis_yesterday);
            // 现在的时间 大于 昨天的 开始时间
            if (now.before(startTime_yesterday)) {
                result = false;
            } else if (now.after(endTime)) {
                result = false;
            } else {
                result = true;
            }
            // 现在的时间不早于今天的开始时间
            Time endTime_tomorrow = new Time();
            // Yesterday's start plus one day is today's start, so a time such as 23:30, rejected
            // above for being after 08:00, is switched to true here.
            long endTimeInMillis_tomorrow = startTime_yesterday.toMillis(true) + aDayInMillis;
            endTime_tomorrow.set(endTimeInMillis_tomorrow);

            if (!now.before(endTime_tomorrow)) {
                result = true;
            }
        } else {
            // start_time < end_time (说明结束时间指的是当天的那个时刻)
            if (now.before(startTime)) {
                result = false;
            } else if (now.after(endTime)) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    public void resetCurrentLimitTime() {
        this.mCurrentLimitTime = mTotalLimitTime;
    }

    public void saveCurrentLimitTimeToLocal(Context context) {
        // For isAdult values other than 0 nothing is persisted and the timer keeps running. Saving
        // cancels the timer, so counting resumes only after a new initTimer and start.
        if (AppConfig.isAdult == 0) {
            ByhSDKPreferenceUtils byhSDKPreferenceUtils = new ByhSDKPreferenceUtils(context);
            byhSDKPreferenceUtils.saveData(FILE_NAME, AppConfig.uid, mCurrentLimitTime);
            ByhSDKLogUtils.log("防沉迷保存数据" + AppConfig.uid + "\t" + mCurrentLimitTime);
            destroyTimer();
        }
    }

    public long getCurrentLimitTimeToLocal(Context context) {
        ByhSDKPreferenceUtils byhSDKPreferenceUtils = new ByhSDKPreferenceUtils(context);
        // A stored -1 reads back as the full allowance; that includes the constructor's -1 if it
        // was saved before any tick.
        long limitTime = (Long) byhSDKPreferenceUtils.getData(FILE_NAME, AppConfig.uid, -1L);

        Log.d("防沉迷本地数据", AppConfig.uid + "\t" + limitTime);
        if (limitTime == -1L) {
            limitTime = mTotalLimitTime;
        }
        return limitTime;
    }


    /**
     * 是否是当天第一次登录
     */
    public boolean isTodayFirstLogin(Context context) {
        ByhSDKPreferenceUtils byhSDKPreferenceUtils = new ByhSDKPreferenceUtils(context);
        String loginTime = byhSDKPreferenceUtils.getData(FILE_NAME_LOGIN, AppConfig.uid, "")
                .toString();

        // Today's date is written before the comparison, so a second call on the same day compares
        // equal and returns false. An empty stored value, as for a new uid, always differs.
        String todayTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        saveLoginTime(context, todayTime);

        if (loginTime.equals(todayTime)) {
            ByhSDKLogUtils.log("不是当日首次登陆");
            return false;
        } else {
            ByhSDKLogUtils.log("当日首次登陆");
            // The save only takes effect for non-adults, so for them the stored remaining time
            // returns to the full allowance each new day.
            resetCurrentLimitTime();//登录后，将当前游戏时长置为总游戏时长,本地累计时长作废
            saveCurrentLimitTimeToLocal(context);
            return true;
        }
    }

    /**
     * 保存登录时间
     */
    public void saveLoginTime(Context context, String time) {
        ByhSDKPreferenceUtils byhSDKPreferenceUtils = new ByhSDKPreferenceUtils(context);
        byhSDKPreferenceUtils.saveData(FILE_NAME_LOGIN, AppConfig.uid, time);
    }


    /**
     * Can be called from the timer because the dialog is built on the main looper. With
     * isClearLocalSave true the remaining time becomes 0 and is persisted for non-adults, so
     * getCurrentLimitTimeToLocal returns 0 until the next day's first login.
     */
    public void popDialog(boolean isClearLocalSave, Activity context, String tip) {
        if (isClearLocalSave) {
            mCurrentLimitTime = 0L;
            ByhSDKFCMUtils.getInstance().saveCurrentLimitTimeToLocal(context);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Passing null as the second listener and disabling cancel leaves the exit
                // listener as the only handler supplied.
                ByhSDKDialogView byhSDKDialogView = new ByhSDKDialogView(context, tip,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                System.exit(0);
                            }
                        }, null);
                byhSDKDialogView.setCanceledOnTouchOutside(false);
                byhSDKDialogView.setCancelable(false);
                byhSDKDialogView.show();
            }
        });

    }


}
