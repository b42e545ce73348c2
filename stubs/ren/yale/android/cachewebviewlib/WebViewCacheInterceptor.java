/*
 * Stand-in for the cachewebviewlib library (not served by the package registries reached here): only the members
 * this app calls, written from those callers.
 */
package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

/**
 * Answers a WebView's resource requests whose extension is cached: from the assets dir, else from the disk cache,
 * else fetched, stored and answered. Other requests get null and go to the network as usual.
 */
public class WebViewCacheInterceptor {
    private static final String TAG = "WebViewCache";
    private final Context context;
    private final File cacheDir;
    private final long cacheSize;
    private final int connectTimeout;
    private final int readTimeout;
    private final CacheExtensionConfig extensionConfig;
    private final String assetsDir;
    private final boolean debug;
    private final ResourceInterceptor resourceInterceptor;
    private boolean force = true;
    private String pageUrl;
    private String userAgent;

    WebViewCacheInterceptor(Builder builder) {
        context = builder.context;
        cacheDir = builder.cachePath;
        cacheSize = builder.cacheSize;
        connectTimeout = (int) builder.connectTimeoutSecond * 1000;
        readTimeout = (int) builder.readTimeoutSecond * 1000;
        extensionConfig = builder.extensionConfig;
        assetsDir = builder.assetsDir;
        debug = builder.debug;
        resourceInterceptor = builder.resourceInterceptor;
        cacheDir.mkdirs();
    }

    void enableForce(boolean force) {
        this.force = force;
    }

    void loadUrl(String url, String userAgent) {
        this.pageUrl = url;
        this.userAgent = userAgent;
    }

    synchronized void clearCache() {
        File[] files = cacheDir.listFiles();
        if (files == null) return;
        for (File file : files) {
            file.delete();
        }
    }

    synchronized WebResourceResponse interceptRequest(String url) {
        String path = Uri.parse(url).getPath();
        if (!force || !url.startsWith("http") || path == null) return null;
        String name = path.substring(path.lastIndexOf('/') + 1);
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        if (!extensionConfig.canCache(extension)
                || (resourceInterceptor != null && !resourceInterceptor.interceptor(url))) {
            return null;
        }
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        try {
            InputStream in = openAsset(path);
            if (in == null) {
                File file = new File(cacheDir, md5(url));
                if (file.exists()) {
                    file.setLastModified(System.currentTimeMillis());
                    if (debug) Log.d(TAG, "from disk cache " + url);
                } else {
                    fetch(url, file);
                    trim();
                }
                in = new FileInputStream(file);
            }
            return new WebResourceResponse(mimeType, "UTF-8", in);
        } catch (IOException e) {
            if (debug) Log.d(TAG, "not cached " + url + ": " + e);
            return null;
        }
    }

    private InputStream openAsset(String path) throws IOException {
        if (assetsDir == null) return null;
        try {
            InputStream in = context.getAssets().open(assetsDir + path);
            if (debug) Log.d(TAG, "from assets " + path);
            return in;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    private void fetch(String url, File file) throws IOException {
        // This stub fetches over a plain HttpURLConnection and keeps any 2xx body on disk whatever
        // its cache headers say, whereas the library itself makes this request through an OkHttp
        // client.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        if (userAgent != null) conn.setRequestProperty("User-Agent", userAgent);
        if (pageUrl != null) conn.setRequestProperty("Referer", pageUrl);
        int code = conn.getResponseCode();
        if (code < 200 || code > 299) throw new IOException("HTTP " + code);
        File part = new File(cacheDir, file.getName() + ".part");
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            conn.disconnect();
        }
        if (!part.renameTo(file)) throw new IOException("cannot store " + file);
        if (debug) Log.d(TAG, "fetched and stored " + url);
    }

    /** Drops the least recently used files until the cache is under its size. */
    private void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null) return;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        for (int i = 0; total > cacheSize && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private static String md5(String text) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    public static class Builder {
        private final Context context;
        private File cachePath;
        private long cacheSize = 100 * 1024 * 1024;
        private long connectTimeoutSecond = 20;
        private long readTimeoutSecond = 20;
        private CacheExtensionConfig extensionConfig = new CacheExtensionConfig();
        private String assetsDir;
        private boolean debug;
        private ResourceInterceptor resourceInterceptor;

        public Builder(Context context) {
            this.context = context;
            this.cachePath = new File(context.getCacheDir(), "webview_cache");
        }

        public Builder setCachePath(File cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder setConnectTimeoutSecond(long connectTimeoutSecond) {
            this.connectTimeoutSecond = connectTimeoutSecond;
            return this;
        }

        public Builder setReadTimeoutSecond(long readTimeoutSecond) {
            this.readTimeoutSecond = readTimeoutSecond;
            return this;
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig extensionConfig) {
            this.extensionConfig = extensionConfig;
            return this;
        }

        /** A later call replaces the earlier dir. */
        public Builder setAssetsDir(String assetsDir) {
            this.assetsDir = assetsDir;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setResourceInterceptor(ResourceInterceptor resourceInterceptor) {
            this.resourceInterceptor = resourceInterceptor;
            return this;
        }
    }
}
