/*
 * Stand-in for the game's login and order servers, which can't be reached from here: a small HTTP server on
 * 127.0.0.1 (a free port), and a handler for "https" URLs that sends the code's https URLs to it. The start and the
 * tests start it; the URL constants in VIVOSDK stay as they are.
 */
package gameserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltavel.sdk.vivo.VIVOSDK;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The login path answers {code, msg, data{userId, sign, time}} for a JSON body with openId and authToken; the order
 * path answers {errorCode, errorMsg, data{...}} for the pay query; other paths are files under the folder given to
 * start. One server a JVM: its port and folder are kept in System properties, which a later start updates.
 */
public class GameServer {
    public static final String PORT = "gameserver.port";
    public static final String ROOT = "gameserver.root";
    private static final String LOGIN_PATH = "/web/login/GetLoginInfo.php";
    private static final String ORDER_PATH = URI.create(VIVOSDK.PayOrderUrl).getPath();
    private static final String[] ORDER_REQUIRED = {"openid", "appid", "sign", "time", "amount", "productName", "roleId", "roleName"};
    private static final AtomicInteger orderCount = new AtomicInteger();

    public static synchronized void start(File root) throws IOException {
        System.setProperty(ROOT, root.getAbsolutePath());
        if (System.getProperty(PORT) != null) return;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
        try {
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    return "https".equals(protocol) ? new ToLocalServer() : null;
                }
            });
        } catch (Error e) {
            // set already in this JVM, by a start in an earlier class loader; it reads the port from PORT too
        }
    }

    private static class ToLocalServer extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            int port = Integer.parseInt(System.getProperty(PORT));
            return new URL("http", "127.0.0.1", port, url.getFile()).openConnection(Proxy.NO_PROXY);
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] reply;
        int status = 200;
        if (LOGIN_PATH.equals(path)) {
            reply = login(JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"))).toJSONString().getBytes("UTF-8");
        } else if (ORDER_PATH.equals(path)) {
            reply = order(query(exchange.getRequestURI().getRawQuery()), exchange).toJSONString().getBytes("UTF-8");
        } else {
            File file = new File(System.getProperty(ROOT), path);
            if (file.isFile()) {
                reply = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                reply = ("no file " + path).getBytes("UTF-8");
            }
        }
        exchange.sendResponseHeaders(status, reply.length);
        OutputStream os = exchange.getResponseBody();
        os.write(reply);
        os.close();
    }

    private static JSONObject login(JSONObject request) {
        JSONObject reply = new JSONObject();
        String openId = request == null ? null : request.getString("openId");
        String authToken = request == null ? null : request.getString("authToken");
        if (isEmpty(openId) || isEmpty(authToken)) {
            reply.put("code", 1);
            reply.put("msg", "openId and authToken are required");
            return reply;
        }
        JSONObject data = new JSONObject();
        String userId = request.getString("platform") + "_" + openId;
        long time = System.currentTimeMillis() / 1000;
        data.put("userId", userId);
        data.put("time", time);
        data.put("sign", md5(userId + time + authToken));
        reply.put("code", 0);
        reply.put("msg", "ok");
        reply.put("data", data);
        return reply;
    }

    private static JSONObject order(Map<String, String> query, HttpExchange exchange) {
        JSONObject reply = new JSONObject();
        for (String name : ORDER_REQUIRED) {
            if (isEmpty(query.get(name))) {
                reply.put("errorCode", 1);
                reply.put("errorMsg", "missing " + name);
                return reply;
            }
        }
        if (!VIVOSDK.generateSign(query.get("app_remark"), query.get("openid"), query.get("time")).equals(query.get("sign"))) {
            reply.put("errorCode", 2);
            reply.put("errorMsg", "sign error");
            return reply;
        }
        JSONObject data = new JSONObject();
        data.put("appId", query.get("appid"));
        data.put("cpOrderNumber", query.get("time") + "_" + orderCount.incrementAndGet());
        data.put("notifyUrl", "http://" + exchange.getLocalAddress().getHostString() + ":"
                + exchange.getLocalAddress().getPort() + ORDER_PATH + "/notify");
        data.put("orderAmount", query.get("amount"));
        data.put("productDesc", query.get("productDesc"));
        data.put("productName", query.get("productName"));
        data.put("roleId", query.get("roleId"));
        data.put("roleName", query.get("roleName"));
        data.put("signature", md5(data.toJSONString()));
        reply.put("errorCode", 0);
        reply.put("data", data);
        return reply;
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
