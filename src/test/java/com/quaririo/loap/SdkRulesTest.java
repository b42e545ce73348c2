/*
 * Robolectric tests that call SDK classes directly and check the rules they keep: per-account play
 * time and the forced-exit timer, the saved-account list and typed preferences, a callback wrapper
 * that drops calls while it has no target, the config parser, and the pay signature. AppConfig.uid
 * and AppConfig.isAdult are static and the play-time test sets both, so tearDown puts them back to
 * null and -1 after every test.
 */
package com.quaririo.loap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.eltavel.sdk.R;
import com.eltavel.sdk.impl.ByhSDKErrorCode;
import com.eltavel.sdk.impl.ByhSDKPlatform;
import com.eltavel.sdk.impl.callback.ByhSDKPayCallback;
import com.eltavel.sdk.impl.callback.ByhSDKRunCallback;
import com.eltavel.sdk.impl.data.AppConfig;
import com.eltavel.sdk.impl.data.ByhSDKConfigData;
import com.eltavel.sdk.impl.utils.ByhSDKFCMUtils;
import com.eltavel.sdk.impl.utils.ByhSDKPreferenceUtils;
import com.eltavel.sdk.impl.view.ByhSDKDialogView;
import com.eltavel.sdk.vivo.VIVOConfigData;
import com.eltavel.sdk.vivo.VIVOSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The SDK calls that the app does not make, and the rules the SDK rests on. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {
    /**
     * The Robolectric application, made fresh for each test, given as the context to the
     * preference and play-time helpers.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppConfig.uid = null;
        AppConfig.isAdult = -1;
    }

    @Test
    public void playTimeIsKeptPerAccountAndTheTimerForcesTheExit() {
        AppConfig.uid = "u14";
        AppConfig.isAdult = 0;
        ByhSDKFCMUtils fcm = ByhSDKFCMUtils.getInstance();
        // The first check of the day for uid u14 gives true. By the third assert, today is
        // recorded for this account, so the same check gives false.
        assertTrue(fcm.isTodayFirstLogin(app));
        // 60 * 60 * 1000 = 3,600,000, one hour in milliseconds, is the stored limit for u14 with
        // isAdult 0.
        assertEquals(60 * 60 * 1000L, fcm.getCurrentLimitTimeToLocal(app));
        assertTrue(!fcm.isTodayFirstLogin(app));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // idleFor advances the paused looper's clock by 3 s, past the 2000 given to initTimer. The
        // latest dialog must then be the SDK's forced-exit dialog with its cancel button GONE, and
        // the stored remaining time must be 0.
        fcm.initTimer(activity, 2000).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ByhSDKDialogView dialog = (ByhSDKDialogView) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.txtTip)).getText().toString().endsWith("已被强制退出！"));
        assertEquals(View.GONE, dialog.findViewById(R.id.btnCancle).getVisibility());
        assertEquals(0L, fcm.getCurrentLimitTimeToLocal(app));
    }

    @Test
    public void savedAccountsKeepTheNewestThree() {
        ByhSDKPreferenceUtils prefs = new ByhSDKPreferenceUtils(app);
        // With no account saved yet the list is null, not empty.
        assertNull(prefs.getContentList());
        // Saving a, b, c and d keeps the newest three, d, c, b, so a drops out. Resaving c moves
        // it to the front with password pc2, giving c, d, b.
        for (String name : new String[]{"a", "b", "c", "d"}) {
            prefs.saveAccount(name, "p" + name, "id" + name);
        }
        prefs.saveAccount("c", "pc2", "idc");
        // PASSWORD_2 names the second slot, which after the resave is d, so d's password becomes
        // pd2.
        prefs.ChangePWD("pd2", ByhSDKPreferenceUtils.PASSWORD_2);
        List<HashMap<String, String>> list = prefs.getContentList();
        assertEquals(3, list.size());
        assertEquals("c pc2 idc", list.get(0).get("account") + " " + list.get(0).get("password") + " " + list.get(0).get("uid"));
        assertEquals("d pd2 idd", list.get(1).get("account") + " " + list.get(1).get("password") + " " + list.get(1).get("uid"));
        assertEquals("b", list.get(2).get("account"));
        // Slot PASSWORD_1 holds c's password stored as NO_WRAP Base64 of pc2, not the plain text.
        assertEquals(Base64.encodeToString("pc2".getBytes(), Base64.NO_WRAP),
                prefs.getPreferenceData(ByhSDKPreferenceUtils.ACCOUNT_FILE_NAME, ByhSDKPreferenceUtils.PASSWORD_1));

        // A long comes back as a long and a string as a string, and a key never saved returns the
        // given default, here 7.
        prefs.saveData("f", "time", 5L);
        prefs.saveData("f", "day", "2026-12-17");
        assertEquals(5L, prefs.getData("f", "time", -1L));
        assertEquals("2026-12-17", prefs.getData("f", "day", ""));
        assertEquals(7, prefs.getData("f", "missing", 7));
    }

    @Test
    public void runCallbackDropsCallsUntilInit() {
        // The wrapper forwards calls only while init has given it a callback. The two calls before
        // init and the one after init(null) leave no trace, so only paid and refused are recorded.
        final List<String> calls = new ArrayList<>();
        ByhSDKRunCallback<ByhSDKPayCallback, Object> run = new ByhSDKRunCallback<>();
        run.onSuccess("early");
        run.onError(ByhSDKErrorCode.SDK_PAY_ERROR, "early");
        run.init(new ByhSDKPayCallback() {
            @Override
            public void onSuccess(Object data) {
                calls.add("ok " + data);
            }

            @Override
            public void onError(ByhSDKErrorCode code, String msg) {
                calls.add(code + " " + msg);
            }
        });
        run.onSuccess("paid");
        run.onError(ByhSDKErrorCode.SDK_PAY_ERROR, "refused");
        run.init(null);
        run.onSuccess("late");
        assertEquals("[ok paid, SDK_PAY_ERROR refused]", calls.toString());
    }

    @Test
    public void configParserReadsThePlatformAndBaseSections() {
        // parser fills the Vivo platform fields of VIVOConfigData and the shared fields reached
        // through getBase().
        VIVOConfigData config = ByhSDKConfigData.parser(app, VIVOConfigData.class, ByhSDKPlatform.Vivo);
        assertEquals("105000001", config.getAppId());
        assertEquals("https://game.example/service.html", config.getBase().getUserServiceUrl());
        assertEquals("https://game.example/privacy.html", config.getBase().getPrivacyUrl());
        assertEquals("https://game.example/children.html", config.getBase().getPrivacyChildrenUrl());
        assertEquals("https://game.example/share.html", config.getBase().getPrivacyShareUrl());
    }

    @Test
    public void paySignIsTheMd5OfRemarkOpenIdTimeAndSecret() {
        // The expected value is 32 lowercase hex characters, the form of an MD5 digest. Any change
        // to the inputs, their order or whatever else generateSign mixes in changes it.
        assertEquals("a8ef14bbe1772ce4346907996f5a4abc", VIVOSDK.generateSign("a", "openid", "1700000000"));
    }
}
