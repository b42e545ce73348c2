/*
 * Robolectric tests of the app's start and main screen; setUp runs Screen.reset before each, so
 * GameServer is up and static sign-in state is cleared. They check the SDK setup App does, the
 * splash's deep-link parsing and hand-off, MainActivity's settings and logged-out page, the dialog
 * shown when app.properties cannot be read, and the lifecycle calls through to destroy.
 */
package com.quaririo.loap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.eltavel.sdk.impl.ByhSDK;
import com.eltavel.sdk.impl.ByhSDKPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/** The app's start, the splash, the main screen and its settings, the lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        Screen.reset();
    }

    @Test
    public void appStartCreatesTheVivoSdkAndTheWebCache() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        // The application Robolectric creates is App, and by the time the test runs it is ByhSDK's
        // context with platform Vivo and has made the nvshenOMCache directory.
        assertSame(app, ByhSDK.getContext());
        assertEquals(ByhSDKPlatform.Vivo, ByhSDK.getPlatform());
        assertTrue(new File(app.getCacheDir(), "nvshenOMCache").isDirectory());
    }

    @Test
    public void splashKeepsTheDeepLinkThenStartsTheGame() {
        // The URI's host and each query parameter end up in enterParams: host enter, server 3,
        // code abc.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("game://enter?server=3&code=abc"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertEquals("enter", UserData.getInstance().enterParams.get("host"));
        assertEquals("3", UserData.getInstance().enterParams.get("server"));
        assertEquals("abc", UserData.getInstance().enterParams.get("code"));

        // 1100 ms of fake time is enough for the splash to start MainActivity and call finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenReadsItsSettingsAndLoadsTheLoggedOutPage() {
        MainActivity activity = Screen.launchMain(true);
        assertTrue(activity.useCache);
        assertFalse(activity.clearCache);
        assertEquals(View.INVISIBLE, activity.mLoginOutView.getVisibility());
        assertTrue(activity.mWebView.getSettings().getJavaScriptEnabled());
        assertNotNull(Screen.bridge(activity));
        // The logged-out page is the login URL with loginout=1, the platform and the app version
        // in its query.
        String loggedOut = "https://game.example/login.html?loginout=1&platform=vivo&version=2.0.56";
        assertEquals(loggedOut, Screen.url(activity));

        // Loading about:blank first gives the next check its meaning: the URL equals the
        // logged-out page again only if the login button loaded it anew.
        activity.mWebView.loadUrl("about:blank");
        activity.mBtnLogin.performClick();
        assertEquals(loggedOut, Screen.url(activity));
    }

    /** MainActivity whose package has no app.properties. */
    public static class NoConfigActivity extends MainActivity {
        /**
         * An AssetManager made with no asset paths is returned for every getAssets call, so
         * app.properties is not found.
         */
        private final AssetManager noAssets = new AssetManager();

        @Override
        public AssetManager getAssets() {
            return noAssets;
        }
    }

    @Test
    public void missingSettingsOfferRestartOrExit() {
        NoConfigActivity activity = Robolectric.buildActivity(NoConfigActivity.class).setup().get();
        // The error dialog shows app_config_load_error, and tapping the app_exit text finishes the
        // activity.
        assertTrue(Screen.dialogText().contains(activity.getString(R.string.app_config_load_error)));
        Screen.clickText(activity.getString(R.string.app_exit));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecyclePassesToTheSdkAndDestroyTearsTheWebViewDown() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        controller.pause().resume();
        // These forwarded calls are only checked for not throwing. 0 is PERMISSION_GRANTED for the
        // one permission passed.
        activity.onActivityResult(1, 0, null);
        activity.onRequestPermissionsResult(900730, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});

        activity.alertReStart("网络异常");
        assertTrue(Screen.dialogText().contains("网络异常"));
        Screen.clickText(activity.getString(R.string.app_restart));
        // The flag check masks only FLAG_ACTIVITY_NEW_TASK, so other flags may be set as well.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        activity.alertExit();
        assertTrue(Screen.dialogText().contains(activity.getString(R.string.app_exit_sure)));
        Screen.clickText(activity.getString(R.string.app_sure));
        assertTrue(activity.isFinishing());

        // The WebView is saved before destroy because destroy sets mWebView to null. The saved
        // view must also have been removed from its parent.
        WebView webView = activity.mWebView;
        controller.destroy();
        assertNull(activity.mWebView);
        assertNull(webView.getParent());
    }
}
