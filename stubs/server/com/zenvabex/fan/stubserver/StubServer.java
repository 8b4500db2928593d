// Stand-in for the app's backend (test scope): starts the main API (with files and pages), the game
// API, the XIM notice API and the IM websocket on free 127.0.0.1 ports, and points the app at them
// through the "api_base_url" setting (EndpointResolver.SETTING_NAME).
package com.zenvabex.fan.stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** The setting the app reads its API base URL from (EndpointResolver.SETTING_NAME). */
    public static final String SETTING = "api_base_url";

    private static StubServer running;

    final Store store = new Store();
    final Files files = new Files(store);
    ImServer im;
    private HttpServer main, game, xim;
    private ExecutorService pool;

    private StubServer() {
    }

    /** Starts every server (once) with fresh state and sets the app's setting to the main API. */
    public static synchronized void start() {
        if (running != null) {
            return;
        }
        StubServer s = new StubServer();
        try {
            s.pool = Executors.newCachedThreadPool();
            s.im = new ImServer(s.store);
            s.im.startAndWait();
            s.main = s.http(new MainApi(s, s.store));
            s.game = s.http(new SideApis.Game(s, s.store));
            s.xim = s.http(new SideApis.Xim(s, s.store));
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in servers failed to start", e);
        }
        running = s;
        System.setProperty(SETTING, s.getApiUrl());
    }

    public static synchronized void stop() {
        StubServer s = running;
        if (s == null) {
            return;
        }
        running = null;
        System.clearProperty(SETTING);
        s.main.stop(0);
        s.game.stop(0);
        s.xim.stop(0);
        try {
            s.im.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        s.pool.shutdownNow();
    }

    private HttpServer http(com.sun.net.httpserver.HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.setExecutor(pool);
        server.start();
        return server;
    }

    private static StubServer get() {
        if (running == null) {
            throw new IllegalStateException("StubServer.start() first");
        }
        return running;
    }

    /** Main API base, e.g. http://127.0.0.1:41234/ (requests go to app.php?ctl=..&act=..). */
    public static String apiUrl() {
        return get().getApiUrl();
    }

    public static String gameUrl() {
        return get().getGameUrl();
    }

    public static String ximUrl() {
        return get().getXimUrl();
    }

    public static String imUri() {
        return get().getImUri();
    }

    String getApiUrl() {
        return "http://127.0.0.1:" + main.getAddress().getPort() + "/";
    }

    String getGameUrl() {
        return "http://127.0.0.1:" + game.getAddress().getPort();
    }

    String getXimUrl() {
        return "http://127.0.0.1:" + xim.getAddress().getPort();
    }

    String getImUri() {
        return "ws://127.0.0.1:" + im.getPort() + ImServer.PATH;
    }

    // ---- calls for tests only (the app never reaches these) ----

    /** Marks an order paid and applies it (diamonds, chips, VIP, activation or a car). */
    public static boolean settleOrder(String orderId) {
        Store s = get().store;
        synchronized (s) {
            return s.settle(orderId);
        }
    }

    /**
     * An operator's timed broadcast (room message type 100) to every connected user: desc scrolls
     * over the room, url opens in the app's web page; discernType lists the device kinds it is for.
     */
    public static void broadcast(String desc, String url, String discernType) {
        StubServer srv = get();
        Store s = srv.store;
        synchronized (s) {
            com.alibaba.fastjson.JSONObject m = new com.alibaba.fastjson.JSONObject(true);
            m.put("type", 100);
            m.put("user_id", String.valueOf(Store.SYSTEM_USER));
            m.put("sender", s.senderJson(s.user(Store.SYSTEM_USER)));
            m.put("desc", desc);
            m.put("url", url);
            m.put("open_type", 0);
            m.put("is_fixation", 0);
            m.put("discern_type", discernType);
            srv.im.pushAll(Store.SYSTEM_USER, m);
        }
    }

    /** The verification code last sent to a mobile number (no SMS leaves the stand-in). */
    public static String verifyCode(String mobile) {
        Store s = get().store;
        synchronized (s) {
            return s.verifyCodes.get(mobile);
        }
    }

    /** Sets the start-up notice that app/init hands out (empty title and text: none). */
    public static void setStartupNotice(String title, String html) {
        Store s = get().store;
        synchronized (s) {
            s.noticeTitle = title;
            s.noticeDesc = html;
        }
    }

    /** Whether the order exists and is paid. */
    public static boolean isPaid(String orderId) {
        Store s = get().store;
        synchronized (s) {
            Store.Order o = s.orders.get(orderId);
            return o != null && o.paid;
        }
    }

    /**
     * Founds a family with the given chief (the app has no call that creates or joins one) and
     * files join applications for the others; returns its id.
     */
    public static int foundSociety(String chiefId, String... applicantIds) {
        Store s = get().store;
        synchronized (s) {
            Store.Society so = new Store.Society();
            so.id = s.societies.size() + 1;
            so.name = "家族" + so.id;
            Store.User chief = s.user(Integer.parseInt(chiefId));
            so.chiefId = chief.id;
            so.members.add(chief.id);
            chief.societyId = so.id;
            chief.societyChieftain = 1;
            for (String id : applicantIds) {
                so.applicants.add(Integer.parseInt(id));
            }
            s.societies.put(so.id, so);
            return so.id;
        }
    }
}
