/*
 * Robolectric tests of the privacy consent dialog, the login that follows it, login failures and
 * logout, and of how the consent text turns term URLs into links. launchMain(false) opens with
 * ByhSDKPrivacyView because no consent is stored, while launchMain(true) goes straight to the
 * login alert. Some tests edit the base config from ByhSDK.getConfig before launching, which
 * changes the dialog's text or skips the dialog. Results from other threads are awaited through
 * waitForToast.
 */
package com.quaririo.loap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltavel.sdk.R;
import com.eltavel.sdk.impl.ByhSDK;
import com.eltavel.sdk.impl.data.AppConfig;
import com.eltavel.sdk.impl.data.ByhSDKConfigBaseData;
import com.eltavel.sdk.impl.utils.ByhSDKPreferenceUtils;
import com.eltavel.sdk.impl.view.ByhSDKPrivacyShowView;
import com.eltavel.sdk.impl.view.ByhSDKPrivacyView;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/** Privacy consent, login, logout; and the privacy text's rules. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyLoginTest {
    /**
     * The login alert's title; seeing it shows the flow got past the consent step.
     */
    private static final String SIGN_IN = "vivo 账号登录";

    @Before
    public void setUp() throws Exception {
        Screen.reset();
    }

    @Test
    public void agreeNeedsTheCheckBoxThenSavesAndStartsLogin() {
        MainActivity activity = Screen.launchMain(false);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof ByhSDKPrivacyView);

        // Agreeing with the box unchecked only toasts a reminder and leaves the dialog open.
        privacy.findViewById(R.id.positiveButton).performClick();
        Screen.idle();
        assertEquals("请先阅读用户协议并勾选已阅读协议内容", ShadowToast.getTextOfLatestToast());
        assertTrue(privacy.isShowing());

        ((CheckBox) privacy.findViewById(R.id.checkUserAgree)).setChecked(true);
        // Once the box is checked, agreeing closes the dialog, saves consent in preferences and in
        // VivoUnionSDK, opens the login alert and requests READ_EXTERNAL_STORAGE.
        privacy.findViewById(R.id.positiveButton).performClick();
        Screen.idle();
        assertFalse(privacy.isShowing());
        assertTrue(new ByhSDKPreferenceUtils(activity).getPrivacyAgreed());
        assertTrue(VivoUnionSDK.isPrivacyAgreed());
        assertEquals(SIGN_IN, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void declineExitsTheGame() {
        MainActivity activity = Screen.launchMain(false);
        // Declining finishes the activity and stores nothing, so consent still reads false.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(new ByhSDKPreferenceUtils(activity).getPrivacyAgreed());
    }

    @Test
    public void aTermsLinkOpensItsPageWithAVersion() {
        Screen.launchMain(false);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        Spanned text = (Spanned) message.getText();
        // With the default config, the second link in the text is the privacy terms.
        text.getSpans(0, text.length(), ClickableSpan.class)[1].onClick(message);
        Screen.idle();

        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page instanceof ByhSDKPrivacyShowView);
        assertEquals("《用户隐私条款》", ((TextView) page.findViewById(R.id.txtTitlePrivacy)).getText().toString());
        WebView webView = page.findViewById(R.id.privacyWebView);
        // The terms page loads with a ver query parameter appended.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://game.example/privacy.html?ver="));
        page.findViewById(R.id.btnReadPrivacy).performClick();
        assertFalse(page.isShowing());
    }

    @Test
    public void onlyHttpUrlsBecomeLinksInTheirOrder() {
        ByhSDKConfigBaseData base = ByhSDK.getConfig(RuntimeEnvironment.getApplication()).getBase();
        // A non-http URL is not linked, and its raw bracketed url|title markup stays in the text;
        // the emptied children URL leaves no entry at all.
        base.setPrivacyUrl("ftp://game.example/privacy");
        base.setPrivacyChildrenUrl("");
        Screen.launchMain(false);

        Spanned text = (Spanned) ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText();
        assertEquals("感谢您信任并使用游戏，在您使用本游戏前请您务必仔细阅读、充分理解并同意《用户服务协议》、"
                + "【ftp://game.example/privacy|《用户隐私条款》】、《第三方信息共享清单》。"
                + "当您点击同意并使用时，即表示您已充分理解并同意该条款内容；如您拒绝，将无法进入游戏。", text.toString());
        List<String> links = new ArrayList<>();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            links.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        // Only the two entries with http URLs become spans, in text order.
        assertEquals("[《用户服务协议》, 《第三方信息共享清单》]", links.toString());
    }

    @Test
    public void noTermsUrlsMeansNoDialog() {
        ByhSDKConfigBaseData base = ByhSDK.getConfig(RuntimeEnvironment.getApplication()).getBase();
        base.setUserServiceUrl("");
        base.setPrivacyUrl("");
        base.setPrivacyChildrenUrl("");
        base.setPrivacyShareUrl("");
        Screen.launchMain(false);
        // With all four term URLs empty, no consent dialog is shown and the login alert is the
        // first dialog.
        assertEquals(SIGN_IN, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(ShadowDialog.getShownDialogs().get(0) instanceof ByhSDKPrivacyView);
    }

    @Test
    public void loginLoadsTheGamePageWithTheServersSign() {
        MainActivity activity = Screen.loggedIn();
        UserData user = UserData.getInstance();
        // The game user id is the VivoUnionSDK uid with a vivo_ prefix, and the server's sign is
        // 32 characters long.
        assertEquals("vivo_" + AppConfig.uid, user.sdkUserId);
        assertEquals(32, user.sdkToken.length());
        // The page URL carries uname, time, sign, platform and version as query parameters, in
        // that order.
        assertEquals("https://game.example/index.html?uname=" + user.sdkUserId + "&time=" + user.sdkTime
                + "&sign=" + user.sdkToken + "&platform=vivo&version=2.0.56", Screen.url(activity));
    }

    @Test
    public void cancelledServerErrorAndFailedLoginsToast() throws Exception {
        MainActivity activity = Screen.launchMain(true);
        String loggedOut = Screen.url(activity);
        // The negative button on the login alert counts as a user cancel.
        Screen.clickAlert(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("登录失败用户取消登录", ShadowToast.getTextOfLatestToast());

        // An empty third argument makes the server answer error 1, and its message appears in the
        // toast.
        VivoUnionSDK.getAccountCallback().onVivoAccountLogin("vivo_x", "x", "");
        waitForToast("登录失败1:openId and authToken are required");

        String port = System.getProperty(GameServer.PORT);
        // Binding port 0 takes a free port, and closing the socket at once leaves a port that
        // nothing listens on, so the login request cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(GameServer.PORT, String.valueOf(closed.getLocalPort()));
        }
        try {
            VivoUnionSDK.getAccountCallback().onVivoAccountLogin("vivo_x", "x", "token");
            waitForToast("登录失败获取登录信息失败");
        } finally {
            System.setProperty(GameServer.PORT, port);
        }
        // None of the failed logins sets AppConfig.uid or moves off the logged-out page.
        assertNull(AppConfig.uid);
        assertEquals(loggedOut, Screen.url(activity));
    }

    @Test
    public void logoutFromThePageClearsTheUser() {
        MainActivity activity = Screen.loggedIn();
        // Logging out from the page clears the user's id, token and AppConfig.uid and loads the
        // login page with loginout=1.
        Screen.bridge(activity).toLoginOut();
        Screen.idle();
        assertNull(UserData.getInstance().sdkUserId);
        assertNull(UserData.getInstance().sdkToken);
        assertNull(AppConfig.uid);
        assertEquals("https://game.example/login.html?loginout=1&platform=vivo&version=2.0.56", Screen.url(activity));
    }

    /**
     * Polls until the latest toast equals text exactly, unlike the prefix match in GameBridgeTest.
     */
    private static void waitForToast(final String text) {
        Screen.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
