/*
 * A WebView with JavaScript and DOM storage turned on. Its client passes every resource request to
 * the shared WebViewCacheInterceptorInst so that cached files can answer them.
 */
package com.quaririo.loap.webview;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * 游戏 WebView，资源请求交给 App 中初始化的缓存
 */
public class GameWebView extends WebView {

    public GameWebView(Context context, String url) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // When the interceptor returns null, WebViewClient's contract lets the WebView
                // load the resource itself.
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
            }
        });
    }
}
