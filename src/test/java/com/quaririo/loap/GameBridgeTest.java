/*
 * Robolectric tests that call MainActivity's JavaScript bridge directly and check what follows in
 * VivoUnionSDK, toasts, dialogs, the WebView and the resource cache. Each test starts from
 * Screen.reset(), then opens the activity without a login through launchMain(true) or signed in
 * through loggedIn(). Results from other threads are awaited by polling through Screen.waitFor,
 * while Screen.idle() runs work already posted to the main looper. Order tests change the
 * GameServer.PORT system property and restore it in finally so that later tests still reach the
 * server.
 */
package com.quaririo.loap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.eltavel.sdk.impl.data.AppConfig;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/** The game page's calls on the byhsdk bridge, Back and exit, and the web resource cache. */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    /**
     * The test checks that roleId r7 and zoneId z3 arrive in VivoUnionSDK.getRoleInfo().
     */
    private static final String ROLE = "{\"roleId\":\"r7\",\"roleName\":\"剑客\",\"rolelevel\":\"12\",\"zoneId\":\"z3\",\"zoneName\":\"三区\"}";
    /**
     * Most keys are lowercase; one test renames productName to provoke the server's missing-field
     * error.
     */
    private static final String PAY = "{\"amount\":\"6\",\"billno\":\"b1\",\"extrainfo\":\"remark\",\"roleid\":\"r7\","
            + "\"rolename\":\"剑客\",\"rolelevel\":\"12\",\"serverid\":\"3\",\"uid\":\"u\",\"productId\":\"p1\",\"productName\":\"60元宝\"}";
    /**
     * The directory from Screen.reset(); the cache test writes game files under it and expects the
     * interceptor to serve them.
     */
    private File www;

    @Before
    public void setUp() throws Exception {
        www = Screen.reset();
    }

    @Test
    public void roleReportGoesToVivoAndEmptyInputIsIgnored() {
        MainActivity activity = Screen.launchMain(true);
        Screen.bridge(activity).toReport(ROLE);
        assertEquals("r7", VivoUnionSDK.getRoleInfo().getRoleId());
        assertEquals("z3", VivoUnionSDK.getRoleInfo().getZoneId());
        // Empty and "undefined" reports must be ignored, so the role stays r7 afterwards.
        Screen.bridge(activity).toReport("");
        Screen.bridge(activity).toReport("undefined");
        assertEquals("r7", VivoUnionSDK.getRoleInfo().getRoleId());
    }

    @Test
    public void payNeedsALogin() {
        MainActivity activity = Screen.launchMain(true);
        Screen.bridge(activity).toPay(PAY);
        Screen.idle();
        assertEquals("支付失败请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payTakesAnOrderFromTheServerToVivo() {
        MainActivity activity = Screen.loggedIn();
        // The same list object is checked later, so the test relies on VivoUnionSDK updating it in
        // place as orders are recorded.
        List<OrderResultInfo> orders = VivoUnionSDK.getMissOrders(AppConfig.uid);
        // Empty and "undefined" payloads must add no order.
        Screen.bridge(activity).toPay("");
        Screen.bridge(activity).toPay("undefined");

        // VivoUnionSDK does not answer paid yet, so this first order ends with a failure toast and
        // a PAY_FAILED record.
        Screen.bridge(activity).toPay(PAY);
        waitForToast("支付失败-1");
        assertEquals(OrderResultInfo.OrderStatus.PAY_FAILED, orders.get(0).getOrderStatus());
        Screen.bridge(activity).toReport(ROLE);

        VivoUnionSDK.setPayAnswersPaid(true);
        int toasts = ShadowToast.shownToastCount();
        // Now the pay is answered as paid, so the second record is PAY_SUCCESS, and the unchanged
        // toast count shows that success shows no toast.
        Screen.bridge(activity).toPay(PAY);
        waitForOrders(orders, 2);
        assertEquals(OrderResultInfo.OrderStatus.PAY_SUCCESS, orders.get(1).getOrderStatus());
        assertEquals(toasts, ShadowToast.shownToastCount());

        Screen.bridge(activity).toPay(PAY.replace("\"productName\"", "\"other\""));
        // The server's error code and message appear in the toast text.
        waitForToast("支付失败请求订单错误 1 missing productName");

        String port = System.getProperty(GameServer.PORT);
        // Port 1 is unreachable, so the order request itself fails; the finally block puts the
        // real port back.
        System.setProperty(GameServer.PORT, "1");
        try {
            Screen.bridge(activity).toPay(PAY);
            waitForToast("支付失败请求订单失败");
        } finally {
            System.setProperty(GameServer.PORT, port);
        }
    }

    @Test
    public void missedOrdersPaidAreReportedCompleteAtTheNextLogin() {
        MainActivity activity = Screen.loggedIn();
        List<OrderResultInfo> orders = VivoUnionSDK.getMissOrders(AppConfig.uid);
        Screen.bridge(activity).toReport(ROLE);
        Screen.bridge(activity).toPay(PAY);
        waitForOrders(orders, 1);
        VivoUnionSDK.setPayAnswersPaid(true);
        Screen.bridge(activity).toPay(PAY);
        waitForOrders(orders, 2);

        // With one failed and one paid order recorded, a new login must report the paid one
        // complete, which leaves only the failed record.
        Screen.bridge(activity).toLogin();
        Screen.idle();
        // toLogin asks for confirmation first, and the positive button continues into the login.
        Screen.clickAlert(AlertDialog.BUTTON_POSITIVE);
        waitForOrders(orders, 1);
        assertEquals(OrderResultInfo.OrderStatus.PAY_FAILED, orders.get(0).getOrderStatus());
    }

    @Test
    public void backWhileLoggedOutAsksToExit() {
        MainActivity activity = Screen.launchMain(true);
        // Without a login, Back opens an exit dialog, and its negative button keeps the activity.
        activity.onBackPressed();
        Screen.clickAlert(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        // The page's exit call also asks first, and its positive button finishes the activity.
        Screen.bridge(activity).toExit();
        Screen.idle();
        Screen.clickAlert(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhileLoggedInGoesToThePage() {
        MainActivity activity = Screen.loggedIn();
        // With a login, Back is passed to the page as a JavaScript call and closes nothing.
        activity.onBackPressed();
        assertEquals("javascript:androidCallJsMethod(\"onBackPressed\",\"\")",
                shadowOf(activity.mWebView).getLastEvaluatedJavascript());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void otherBridgeCalls() {
        MainActivity activity = Screen.launchMain(true);
        WebAppInterface bridge = Screen.bridge(activity);
        String page = Screen.url(activity);
        // Navigating away first proves that toRefush reloads the game page itself and not just the
        // current URL.
        activity.mWebView.loadUrl("about:blank");
        bridge.toRefush();
        assertEquals(page, Screen.url(activity));

        bridge.toOpenUrl("https://game.example/notice.html");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://game.example/notice.html"), view.getData());

        assertEquals("com.elvano.nslmqy.vivo", bridge.getPackageName());

        bridge.toAlert("服务器维护中");
        assertTrue(Screen.dialogText().contains("服务器维护中"));
        // Pressing app_sure closes the alert, so its text is gone from the latest dialog.
        Screen.clickText(activity.getString(R.string.app_sure));
        assertFalse(Screen.dialogText().contains("服务器维护中"));
    }

    @Test
    public void gameResourcesComeFromTheCache() throws Exception {
        MainActivity activity = Screen.launchMain(true);
        WebViewClient client = shadowOf(activity.mWebView).getWebViewClient();
        File res = new File(www, "res/a.json");
        res.getParentFile().mkdirs();
        Files.write(res.toPath(), "v1".getBytes("UTF-8"));
        String json = "https://game.example/res/a.json?v=1";
        assertEquals("v1", body(client.shouldInterceptRequest(activity.mWebView, json)));
        Files.write(res.toPath(), "v2".getBytes("UTF-8"));
        // After the file changes to v2, the cached v1 is still served.
        assertEquals("v1", body(client.shouldInterceptRequest(activity.mWebView, json)));
        // index.html is not intercepted, so the WebView would load it itself.
        assertNull(client.shouldInterceptRequest(activity.mWebView, "https://game.example/index.html"));

        Screen.bridge(activity).toClearnCache();
        // toClearnCache drops cached entries, so the next request returns the new v2.
        assertEquals("v2", body(client.shouldInterceptRequest(activity.mWebView, json)));

        WebViewCacheInterceptorInst.getInstance().enableForce(false);
        // With forced caching off, the interceptor returns null even for the JSON file.
        assertNull(client.shouldInterceptRequest(activity.mWebView, json));
    }

    /**
     * Reads one chunk of at most 64 bytes, which is enough for the two-byte bodies used here;
     * longer bodies would be cut short.
     */
    private static String body(WebResourceResponse response) throws IOException {
        byte[] data = new byte[64];
        int n = response.getData().read(data);
        response.getData().close();
        return new String(data, 0, n, "UTF-8");
    }

    /**
     * Polls until the latest toast starts with prefix; a null toast never matches.
     */
    private static void waitForToast(final String prefix) {
        Screen.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                String toast = ShadowToast.getTextOfLatestToast();
                return toast != null && toast.startsWith(prefix);
            }
        });
    }

    /**
     * Polls until the list has exactly count entries, reading its size under the VivoUnionSDK
     * class lock while pay work may still run on other threads.
     */
    private static void waitForOrders(final List<OrderResultInfo> orders, final int count) {
        Screen.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                synchronized (VivoUnionSDK.class) {
                    return orders.size() == count;
                }
            }
        });
    }
}
