/*
 * Helpers shared by the Robolectric tests. reset starts GameServer on a new temporary folder and
 * clears the static sign-in state that one test leaves for the next. launchMain and loggedIn bring
 * up MainActivity, and the remaining helpers drive and read the screen. Work posted to the main
 * looper only takes effect once idle runs it, so each action helper idles after acting, and
 * waitFor also sleeps so background threads can finish. clickText and dialogText walk the view
 * trees of the dialogs Robolectric records as shown, skipping closed dialogs and views that are
 * not VISIBLE.
 */
package com.quaririo.loap;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltavel.sdk.impl.data.AppConfig;
import com.eltavel.sdk.impl.utils.ByhSDKPreferenceUtils;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/** Shared setup of the tests and the start, and what a person sees on the screen. */
public class Screen {

    /** The game servers' stand-in up on a fresh folder, and what the last test left in the app's statics cleared. */
    public static File reset() throws IOException {
        // A new temporary directory on each call, so no test starts from files another test's
        // server left behind.
        File www = Files.createTempDirectory("www").toFile();
        GameServer.start(www);
        // These are static and outlive one test in the same JVM, so each field the tests depend on
        // is put back to its empty value here.
        UserData.getInstance().sdkUserId = null;
        UserData.getInstance().sdkToken = null;
        UserData.getInstance().sdkTime = 0L;
        UserData.getInstance().enterParams = null;
        AppConfig.uid = null;
        // The static pay switch goes back to false, so a test that wants it true must set it
        // itself.
        VivoUnionSDK.setPayAnswersPaid(false);
        // The manager is installed once per JVM; later calls keep the first one.
        if (System.getSecurityManager() == null) {
            System.setSecurityManager(new SecurityManager() {
                // An empty checkPermission allows everything, so installing this manager changes
                // nothing except how exit is handled.
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    // the game's own exit stops at finishing the activity, not the test JVM
                    for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
                        // Only an exit whose call stack passes through a method named
                        // exitGameProcess is refused, and the SecurityException reaches that
                        // caller out of System.exit. An exit from anywhere else returns normally
                        // here and still ends the JVM.
                        if (e.getMethodName().equals("exitGameProcess")) throw new SecurityException("exit " + status);
                    }
                }
            });
        }
        return www;
    }

    /**
     * The flag is written before the activity is built, so it is in place before setup() runs
     * onCreate through onResume.
     */
    public static MainActivity launchMain(boolean privacyAgreed) {
        new ByhSDKPreferenceUtils(RuntimeEnvironment.getApplication()).setPrivacyAgreed(privacyAgreed);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Main screen with the privacy agreed, signed in through the vivo stand-in's dialog. */
    public static MainActivity loggedIn() {
        // Clicks the positive button of the latest AlertDialog the launch opened. It then polls
        // until the WebView's last loaded URL begins with gameUrl, which is taken as signed in.
        final MainActivity activity = launchMain(true);
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // startsWith lets any path or query after gameUrl still match.
                return url(activity).startsWith(activity.gameUrl);
            }
        });
        return activity;
    }

    public static void idle() {
        // Runs every task queued on the paused main looper whose time has come; tasks delayed into
        // the future stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background threads (HTTP) run and delivers what they post to the main thread. */
    public static void waitFor(BooleanSupplier done) {
        // Polls for up to 10000 ms of wall-clock time. Each round idles the looper, checks done,
        // then sleeps 20 ms so other threads can run, which gives at most about 500 rounds before
        // fail.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes an unchecked exception, so the test stops at once instead
                // of polling on.
                throw new RuntimeException(e);
            }
        }
        // fail throws AssertionError, so a timeout never returns normally.
        fail("timed out");
    }

    public static String url(MainActivity activity) {
        // This is the last URL passed to loadUrl, not a page the view has finished loading.
        return shadowOf(activity.mWebView).getLastLoadedUrl();
    }

    public static void clickAlert(int which) {
        // Only the most recently created AlertDialog is reached. getButton gives null for a button
        // that dialog does not have, and performClick then throws NullPointerException.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    public static WebAppInterface bridge(MainActivity activity) {
        // The object registered under the name byhsdk. The result is null if nothing was
        // registered, and the cast throws if another type was.
        return (WebAppInterface) shadowOf(activity.mWebView).getJavascriptInterface("byhsdk");
    }

    /** Taps the view that shows this text, in the newest open dialog that has one. */
    public static void clickText(String text) {
        // The list is in the order the dialogs were shown, so walking from the end tries the
        // newest first. The isShowing check skips dialogs already closed.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), text) : null;
            if (view != null) {
                // The first match in depth-first order is clicked, and idle then runs whatever the
                // click posted.
                view.performClick();
                idle();
                return;
            }
        }
        // When nothing matches, the failure message lists every visible text of the open dialogs.
        fail("no " + text + " in " + dialogText());
    }

    private static View find(View view, String text) {
        // A view matches only if it is a TextView (Button included), is VISIBLE itself, and has
        // text exactly equal to the argument. Ancestors' visibility is not checked, so a visible
        // view inside a GONE group still matches.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // For a view that is not a ViewGroup the loop condition is false at once, so leaves need
        // no separate branch. Children are searched in index order, depth first.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Every text of the open dialogs, oldest first, in view order. */
    public static String dialogText() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Uses the same visibility rule as find. Each VISIBLE TextView adds its text and a
        // newline, so a title "A" above a button "B" gives "A\nB\n".
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
