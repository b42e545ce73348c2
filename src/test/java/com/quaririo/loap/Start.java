/*
 * Runs the app's start as one test that prints instead of asserting. After Screen.reset it builds
 * SplashActivity with an optional deep link from the start.uri system property and advances the
 * main looper 1100 ms. It then builds MainActivity from the intent the splash started. At each
 * step it prints the top activity, the open dialog text and finally the WebView URL.
 */
package com.quaririo.loap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start (see README): App, then SplashActivity (with -Dstart.uri as its deep link), then MainActivity when the
 * splash ends, as Android starts them, with the stand-ins up; prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Screen.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // Without -Dstart.uri the intent carries no data, so the splash gets no deep link.
        if (System.getProperty("start.uri") != null) intent.setData(Uri.parse(System.getProperty("start.uri")));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        show(splash);
        System.out.println("deep-link params: " + UserData.getInstance().enterParams);
        // 1100 ms of fake time is the same advance StartTest uses. If the splash has started
        // nothing by then, next is null and the following line throws.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash finishing: " + splash.isFinishing() + ", starts " + next.getComponent().getClassName());
        // Robolectric does not start the next activity itself, so it is built here from the
        // recorded intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Screen.idle();
        show(main);
        System.out.println("WebView url: " + Screen.url(main));
    }

    private static void show(Activity activity) {
        System.out.println("== top activity: " + activity.getClass().getName());
        String dialog = Screen.dialogText();
        System.out.println(dialog.isEmpty() ? "(no dialog open)" : "dialog open:\n" + dialog);
    }
}
