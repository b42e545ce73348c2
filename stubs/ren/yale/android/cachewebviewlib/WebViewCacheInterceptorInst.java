/*
 * Stand-in for the cachewebviewlib library (not served by the package registries reached here): only the members
 * this app calls, written from those callers.
 */
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceResponse;

/** The process's one cache, set up by init; before init every call does nothing. */
public class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();
    private WebViewCacheInterceptor interceptor;

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
        interceptor = new WebViewCacheInterceptor(builder);
    }

    public WebResourceResponse interceptRequest(String url) {
        return interceptor == null ? null : interceptor.interceptRequest(url);
    }

    public void loadUrl(String url, String userAgent) {
        if (interceptor != null) interceptor.loadUrl(url, userAgent);
    }

    public void enableForce(boolean force) {
        if (interceptor != null) interceptor.enableForce(force);
    }

    public void clearCache() {
        if (interceptor != null) interceptor.clearCache();
    }
}
