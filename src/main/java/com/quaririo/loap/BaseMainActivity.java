/*
 * Base for the game screen: a full-screen activity that reads app.properties from assets, puts one
 * GameWebView over its layout and loads URLs into it. onCreate inflates the layout, starts
 * tracking navigation-bar visibility and then calls initConfig. A subclass calls initWebView
 * afterwards; it needs gameUrl from initConfig and ends by calling the subclass's login(), which
 * builds a URL and passes it to showURL. The isShowNavigation flag is shared by the system-UI
 * listener, onWindowFocusChanged and initFullScreen so the bars can be hidden again after they
 * reappear.
 */
package com.quaririo.loap;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.FrameLayout;

import com.quaririo.loap.webview.GameWebView;
import com.hb.dialog.myDialog.MyAlertDialog;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public abstract class BaseMainActivity extends Activity {
    /**
     * The URL fields are filled from app.properties in initConfig and stay null if the asset
     * cannot be read.
     */
    protected String gameUrl;
    protected String loginOutUrl;
    protected GameWebView mWebView;
    protected WebAppInterface jsInterface;
    protected Properties properties;
    protected String privacyUrl;
    protected String privacyShareUrl;
    protected String privacyChildrenUrl;
    protected String userServiceUrl;

    /**
     * Parsed from the "useCache" and "clearCache" properties: any value other than "0" counts as
     * true.
     */
    protected Boolean useCache;
    protected Boolean clearCache;

    protected FrameLayout mLoginOutView;
    protected Button mBtnLogin;

    public abstract void login();

    /**
     * Set to true when the system reports the navigation bar visible, and read on focus gain to
     * decide whether to re-enter full screen.
     */
    protected Boolean isShowNavigation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.log("执行 MainActive的onCreate");
        setContentView(R.layout.activity_game_main);

        mLoginOutView = this.findViewById(R.id.loginoutView);
        mBtnLogin = this.findViewById(R.id.btnLogin);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initListenerUIChange();

        LogUtils.log("执行 MainActive的initConfig");
        // Runs after the views are bound; a subclass that calls initWebView after super.onCreate
        // relies on the URLs set here.
        initConfig();
    }

    protected void initConfig(){
        properties = new Properties();
        // try-with-resources closes the asset stream even if load throws; an IOException, such as
        // a missing app.properties, leads to the restart/exit dialog below instead of a crash.
        try (InputStream inputStream = getAssets().open("app.properties")) {
            properties.load(inputStream);
            gameUrl = (String)properties.get("gameUrl");
            loginOutUrl = (String)properties.get("loginOutUrl");
            String tempUseCache = (String)properties.get("useCache");
            // Example: useCache=1 gives true and useCache=0 gives false; clearCache is parsed the
            // same way.
            useCache = !tempUseCache.equals("0");
            String tempClearCache = (String)properties.get("clearCache");
            clearCache = !tempClearCache.equals("0");
            privacyUrl = (String)properties.get("privacyUrl");
            userServiceUrl = (String)properties.get("userServiceUrl");
            privacyChildrenUrl = (String)properties.get("privacyChildrenUrl");
            privacyShareUrl = (String)properties.get("privacyShareUrl");

            // Below API 21 caching is forced off whatever the property says.
            if(Build.VERSION.SDK_INT < 21) {
                useCache = false;
            }

            // With caching off, enableForce(false) is sent to the interceptor singleton that App
            // configured.
            if(!useCache) {
                WebViewCacheInterceptorInst.getInstance().enableForce(false);
            }

            // While clearCache is set, the cache is wiped each time this activity is created.
            if(clearCache) {
                WebViewCacheInterceptorInst.getInstance().clearCache();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Without config there are no URLs to load, so the user can only restart or exit.
            new MyAlertDialog(this)
                    .builder()
                    .setCanceledOnTouchOutside(false)
                    .setTitle(this.getString(R.string.app_tip))
                    .setMsg(this.getString(R.string.app_config_load_error))
                    .setPositiveButton(this.getString(R.string.app_restart), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            restart();
                        }
                    })
                    .setNegativeButton(this.getString(R.string.app_exit), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exit();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is applied again only on focus gain, and only if the bars were seen
        // visible, for example after a dialog or system panel closes.
        if(hasFocus) {
            if(isShowNavigation) {
                initFullScreen();
            }
        }
    }

    protected void initListenerUIChange() {
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int flags) {
                // A clear HIDE_NAVIGATION bit means the bar is showing, so it is marked to be
                // hidden again on the next focus gain.
                if ((flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    isShowNavigation = true;
                } else {
                    isShowNavigation = false;
                }
            }
        });
    }

    protected void initFullScreen() {
        // Sticky immersive mode hides the status and navigation bars and lays content out behind
        // them; bars swiped into view hide again by themselves.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        // From API 28 (P), content is also drawn into the display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Cleared because the bars were just hidden.
        isShowNavigation = false;
    }

    public void initWebView() {
        // Guard: only one web view is added per activity instance, and repeat calls do nothing.
        if(mWebView != null) return;
        LogUtils.log("初始化  webview  initWebView");
        mWebView = new GameWebView(this, gameUrl);
        // Added over the existing content layout and fills it.
        addContentView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // The login-out placeholder is hidden once the web view covers the screen.
        mLoginOutView.setVisibility(View.INVISIBLE);

        // 添加js调用接口，前端通过"byhsdk"调用
        jsInterface = new WebAppInterface(this);
        // Page script reaches the WebAppInterface methods under the name "byhsdk".
        mWebView.addJavascriptInterface(jsInterface, "byhsdk");

        // Hands off to the subclass, which chooses the start URL and loads it through showURL.
        login();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Full screen is applied again each time the activity becomes visible.
        initFullScreen();
    }

    public void callJs(String method, String request) {
        if(mWebView == null) return;
        // JSONObject.quote escapes both values into JS string literals. For example, method
        // "onBackPressed" with request "" yields
        // javascript:androidCallJsMethod("onBackPressed","").
        String url = "javascript:androidCallJsMethod(" + JSONObject.quote(method) + "," + JSONObject.quote(request) + ")";
        mWebView.evaluateJavascript(url, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                LogUtils.log("收到js 回调： " + value);
            }
        });
    }

    public void showURL(String jumpUrl){
        if(mWebView == null) return;

        LogUtils.log("执行MainActive .login webView Set url="+jumpUrl);
        mWebView.loadUrl(jumpUrl);
        // The same URL and the web view's user agent are also passed to the cache interceptor
        // singleton.
        WebViewCacheInterceptorInst.getInstance().loadUrl(jumpUrl, mWebView.getSettings().getUserAgentString());

        // Full screen is applied again after each navigation.
        initFullScreen();
    }

    public String getVersionName() {
        PackageManager packageManager = getPackageManager();
        try {
            // Flags 0 asks for no extra package details; if the package lookup fails, "0" is
            // returned as the version.
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Shows a dialog with the given text that cannot be dismissed by touching outside; it offers
     * only restart or exit.
     */
    public void alertReStart(String text) {
        new MyAlertDialog(this)
                .builder()
                .setCanceledOnTouchOutside(false)
                .setTitle(this.getString(R.string.app_tip))
                .setMsg(text)
                .setPositiveButton(this.getString(R.string.app_restart), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        restart();
                    }
                })
                .setNegativeButton(this.getString(R.string.app_exit), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exit();
                    }
                })
                .show();
    }


    /**
     * The positive button carries the cancel label and an empty handler; the negative button
     * carries the sure label and exits.
     */
    public void alertExit() {
        MyAlertDialog myAlertDialog =  new MyAlertDialog(this)
                .builder()
                .setCanceledOnTouchOutside(false)
                .setTitle(this.getString(R.string.app_tip))
                .setMsg(this.getString(R.string.app_exit_sure))
                .setPositiveButton(this.getString(R.string.app_cancle), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setNegativeButton(this.getString(R.string.app_sure), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exit();
                    }
                });
        // Looks up the theme's selectableItemBackground resource and uses it as the pressed-state
        // background of both buttons; recycle releases the TypedArray.
        TypedArray a = obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
        int resId = a.getResourceId(0, 0);
        a.recycle();
        myAlertDialog.getPositiveButton().setBackgroundResource(resId);
        myAlertDialog.getNegativeButton().setBackgroundResource(resId);
        myAlertDialog.show();
    }


    public void restart() {
        // The new-task start must be issued before killProcess ends this process, so MainActivity
        // comes back up in a fresh process.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 启动activity
        startActivity(intent);
        Process.killProcess(Process.myPid());
    }

    public void exit() {
        // Only finishes this activity; the process itself keeps running.
        finish();
    }
}
