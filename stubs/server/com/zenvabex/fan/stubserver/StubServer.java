// Stand-in for the app's backend (test scope): starts the main API (with files and pages), the game
// API, the XIM notice API and the IM websocket on free 127.0.0.1 ports, and points the app at them
// through the "api_base_url" setting (EndpointResolver.SETTING_NAME).
package com.zenvabex.fan.stubserver;

import com.alibaba.fastjson.JSONObject;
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
            JSONObject m = systemMessage(s, 100);
            m.put("desc", desc);
            m.put("url", url);
            m.put("open_type", 0);
            m.put("is_fixation", 0);
            m.put("discern_type", discernType);
            srv.im.pushAll(Store.SYSTEM_USER, m);
        }
    }

    /** A room message of the given type from the system user, as the operator's messages come. */
    private static JSONObject systemMessage(Store s, int type) {
        JSONObject m = new JSONObject(true);
        m.put("type", type);
        m.put("user_id", String.valueOf(Store.SYSTEM_USER));
        m.put("sender", s.senderJson(s.user(Store.SYSTEM_USER)));
        return m;
    }

    /**
     * An operator signs a user out (room message type 66 to the user's socket): the app leaves for
     * its login screen showing the reason. False when the user has no socket open to receive it.
     */
    public static boolean forceLogout(String userId, String reason) {
        StubServer srv = get();
        Store s = srv.store;
        synchronized (s) {
            JSONObject m = systemMessage(s, 66);
            m.put("desc", reason);
            return srv.im.pushTo(Integer.parseInt(userId), Store.SYSTEM_USER, m) > 0;
        }
    }

    /** An operator certifies a user as a host (is_authentication 2): the main screen offers going live. */
    public static void certify(String userId) {
        Store s = get().store;
        synchronized (s) {
            s.user(Integer.parseInt(userId)).isAuthentication = 2;
        }
    }

    /**
     * Sets an operator's advert that app/advert hands out: slot 0 shows at start-up, slot 2 in rooms
     * to viewers without VIP. It is an image served here (id names it) that counts down the given
     * seconds and opens url in the app when tapped; an empty id takes the slot's advert down.
     */
    public static void setAdvert(int slot, String id, int seconds, String url) {
        StubServer srv = get();
        Store s = srv.store;
        synchronized (s) {
            if (id.isEmpty()) {
                s.adverts.remove("ad" + slot);
                return;
            }
            JSONObject ad = new JSONObject(true);
            ad.put("ad_id", id);
            ad.put("ad_type", 0);
            ad.put("ad_file_url", srv.getApiUrl() + "files/ad/" + id + ".png");
            ad.put("ad_url", url);
            ad.put("ad_time", seconds);
            ad.put("place_id", slot);
            ad.put("skip_type", 0);
            s.adverts.put("ad" + slot, ad);
        }
    }

    /**
     * Adds a banner to the operator's list, which every banner slot hands out (home headers, game
     * lobby, mall): its type (what the app opens), title and url; its image is served here.
     */
    public static void addBanner(int type, String title, String url) {
        StubServer srv = get();
        Store s = srv.store;
        synchronized (s) {
            JSONObject b = new JSONObject(true);
            b.put("id", s.banners.size() + 1);
            b.put("title", title);
            b.put("image", srv.getApiUrl() + "files/banner/" + b.get("id") + ".png");
            b.put("image_width", 750);
            b.put("image_height", 300);
            b.put("type", type);
            b.put("url", url);
            s.banners.add(b);
        }
    }

    /** Empties the operator's banner list. */
    public static void clearBanners() {
        Store s = get().store;
        synchronized (s) {
            s.banners.clear();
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
