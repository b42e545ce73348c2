/*
 * Sets up the game SDK and a shared WebView resource cache once per process, before any activity
 * runs. onCreate first passes the application and the VIOVSDK channel class to ByhSDK. It then
 * configures a cache builder (disk folder, size, timeouts, cached file extensions, asset folders)
 * and initializes the WebViewCacheInterceptorInst singleton with it. BaseMainActivity and
 * WebAppInterface later switch that singleton off, clear it and hand it URLs.
 */
package com.quaririo.loap;

import android.app.Application;
import android.content.Context;

import com.eltavel.sdk.impl.ByhSDK;
import com.eltavel.sdk.vivo.VIVOSDK;

import java.io.File;

import ren.yale.android.cachewebviewlib.ResourceInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ByhSDK.initApplication(this, VIVOSDK.class);
        //webview缓存设置
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(this);
        //设置LruCache缓存路径
        builder.setCachePath(new File(getCacheDir(), CACHE_NAME))
                .setCacheSize(1024 * 1024 * 300)//设置LruCache缓存大小
                .setConnectTimeoutSecond(20)
                .setReadTimeoutSecond(20);
        //设置需要拦截的内容
        CacheExtensionConfig config = new CacheExtensionConfig();
        // These extensions are added to the cached set, and html and php are removed from it, so
        // page documents themselves are not served from this cache.
        config.addExtension("json");
        config.addExtension("mp3");
        config.addExtension("zzp");
        config.addExtension("bin");
        config.addExtension("woff2");//字体文件
        config.removeExtension("html");
        config.removeExtension("php");
        builder.setCacheExtensionConfig(config);
        builder.setAssetsDir("static");
        builder.setAssetsDir("web");
        builder.setDebug(true);

        // Returning true for every URL lets each request that matches the extension config go to
        // the cache.
        builder.setResourceInterceptor(new ResourceInterceptor() {
            @Override
            public boolean interceptor(String url) {
                //return true 从缓存加载
                return true;
            }
        });

        //初始化webview缓存实例
        WebViewCacheInterceptorInst.getInstance().init(builder);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Name of the folder under the app cache directory that holds the LRU cache files.
     */
    private static final String CACHE_NAME = "nvshenOMCache";
}
