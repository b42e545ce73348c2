/*
 * Stand-in for the cachewebviewlib library (not served by the package registries reached here): only the members
 * this app calls, written from those callers.
 */
package ren.yale.android.cachewebviewlib;

/** Decides, per url, whether a resource with a cached extension is answered from the cache. */
public interface ResourceInterceptor {
    boolean interceptor(String url);
}
