// Stand-in for the app's backend (test scope): the state every stand-in server reads and changes.
package com.zenvabex.fan.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In-memory state of the stand-in backend. Every method is called with the store's lock held
 * (the servers synchronise on the store), so nothing here is thread-safe on its own.
 */
public class Store {

    static final int SYSTEM_USER = 1;
    static final long PAY_PERIOD = 60;

    static class User {
        int id;
        String nick, head = "", city = "", signature = "", mobile = "", deviceId = "";
        String alipayAccount = "", alipayName = "";
        int sex = 1, level = 1, isRemind = 1, societyId, societyChieftain, activateType, isRobot;
        /** 2: a host the operator certified (shown the create-live button). */
        int isAuthentication;
        long score, diamonds, coin, ticket, useDiamonds, gameMoney;
        long vipExpire, activateEnd;
        int defaultCar;
        JSONObject card;
    }

    static class Room {
        int id, creatorId, classifiedId, subClassifiedId, isPrivate, liveIn = 1;
        String title = "", cover = "", city = "", district = "";
        final Set<Integer> viewers = new LinkedHashSet<>();
        final Set<Integer> everWatched = new HashSet<>();
        final Set<Integer> robots = new LinkedHashSet<>();
        final Set<Integer> admins = new HashSet<>();
        final Map<Integer, Long> mutes = new HashMap<>();
        int isLivePay, livePayType, liveFee = 10, countDown;
        final Map<Integer, Long> paidUntil = new HashMap<>();
        final Set<Integer> scenePaid = new HashSet<>();
        long createTime, lastHeartbeat, ticketEarned;
        int msgSeq;
    }

    static class Gift {
        int id, isAnimated, isMuch, tab;
        String name, icon;
        long diamonds;
    }

    static class LedgerEntry {
        int from, to, roomId, giftId, num;
        long diamonds, time;
    }

    static class Order {
        String id, kind;
        int userId, payId, ruleId, days, carId;
        double money;
        long diamonds;
        boolean paid;
    }

    static class Rule {
        int id, days;
        String name;
        double money;
        long diamonds;
    }

    static class Car {
        int id, priceId, effectDay, type;
        String name, icon, category, animZip;
        long price;
    }

    static class Society {
        int id, chiefId;
        String name;
        final Set<Integer> members = new LinkedHashSet<>();
        final Set<Integer> applicants = new LinkedHashSet<>();
        final Set<Integer> quitting = new LinkedHashSet<>();
    }

    static class Withdrawal {
        int userId, isPay;
        double money;
        long createTime, payTime;
    }

    static class Task {
        int type, target;
        String title, desc;
        long award;
    }

    static class Notice {
        String title, context;
        long createTime;
        boolean read;
    }

    final SecureRandom random = new SecureRandom();
    final String cryptoKey = randomText(16);
    final String imSecret = randomText(24);

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Set<Integer>> follows = new HashMap<>();
    final Map<Integer, Room> rooms = new LinkedHashMap<>();
    final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    final List<LedgerEntry> ledger = new ArrayList<>();
    /** reports: reporter, reported user, type */
    final List<String[]> tipoffs = new ArrayList<>();
    static final int MAX_ADMINS = 5;
    static final String[] TIPOFF_TYPES = {"色情低俗", "政治敏感", "欺诈骗钱", "其他"};
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Rule> diamondRules = new LinkedHashMap<>();
    final Map<Integer, Rule> gameRules = new LinkedHashMap<>();
    final Map<Integer, Rule> vipRules = new LinkedHashMap<>();
    final Map<Integer, Rule> activateRules = new LinkedHashMap<>();
    final Map<Integer, Car> cars = new LinkedHashMap<>();
    final Map<Integer, Map<Integer, Long>> ownedCars = new HashMap<>();
    final Map<Integer, Task> tasks = new LinkedHashMap<>();
    final Map<String, Integer> taskProgress = new HashMap<>();
    final Set<String> taskClaims = new HashSet<>();
    final Map<Integer, Society> societies = new HashMap<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final Map<Integer, List<Notice>> mails = new HashMap<>();
    final Map<Integer, Long> noticeReadTime = new HashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, Integer> sessionKeys = new HashMap<>();
    final Map<String, Integer> gameTokens = new HashMap<>();
    final Map<String, Integer> ximTokens = new HashMap<>();
    final Map<String, String> verifyCodes = new HashMap<>();
    final Map<Integer, Integer> pushRemind = new HashMap<>();
    final Map<Integer, Long> onlineTime = new HashMap<>();
    final Set<Integer> startups = new HashSet<>();
    /** The day of each user's last first-login reward, and the level each user was last told of. */
    final Map<Integer, String> loginRewardDay = new HashMap<>();
    final Map<Integer, Integer> seenLevel = new HashMap<>();
    static final int LOGIN_SCORE = 10;
    /** The operator's adverts (app/advert) by slot, "ad0" start-up and "ad2" in rooms; none while empty. */
    final Map<String, JSONObject> adverts = new LinkedHashMap<>();
    /** The operator's banner list, handed out wherever the app shows banners. */
    final List<JSONObject> banners = new ArrayList<>();
    /** The start-up notice (init sys_msg); none while both are empty. */
    String noticeTitle = "", noticeDesc = "";
    int nextUserId = 100000, nextRoomId = 1000, nextOrder = 1;
    /** The latest release the upgrade check reports (the app's own versionCode 1). */
    int releaseCode = 1;
    String releaseName = "1.0";

    Store() {
        String[][] giftRows = {
                {"1", "玫瑰", "1", "0", "0"}, {"2", "棒棒糖", "5", "0", "1"}, {"3", "爱心", "10", "0", "1"},
                {"4", "跑车", "500", "7", "0"}, {"5", "游艇", "1314", "7", "0"}, {"6", "火箭", "5000", "3", "0"}};
        for (String[] row : giftRows) {
            Gift g = new Gift();
            g.id = Integer.parseInt(row[0]);
            g.name = row[1];
            g.diamonds = Long.parseLong(row[2]);
            g.isAnimated = Integer.parseInt(row[3]);
            g.isMuch = Integer.parseInt(row[4]);
            g.tab = g.diamonds >= 500 ? 1 : 0;
            g.icon = "/files/gift/" + g.id + ".png";
            gifts.put(g.id, g);
        }
        addRule(diamondRules, 1, "60钻石", 6, 60, 0);
        addRule(diamondRules, 2, "300钻石", 30, 300, 0);
        addRule(diamondRules, 3, "980钻石", 98, 980, 0);
        addRule(gameRules, 11, "100筹码", 10, 100, 0);
        addRule(gameRules, 12, "500筹码", 50, 500, 0);
        addRule(vipRules, 21, "月卡", 30, 0, 30);
        addRule(vipRules, 22, "年卡", 298, 0, 365);
        addRule(activateRules, 31, "激活30天", 20, 0, 30);
        addRule(activateRules, 32, "激活90天", 50, 0, 90);
        addCar(1, "单车", "入门", 100, 7, 0);
        addCar(2, "跑车", "豪华", 2000, 30, 1);
        addCar(3, "飞艇", "豪华", 8000, 30, 1);
        addTask(1, "观看直播", "进入3个直播间", 3, 10);
        addTask(2, "赠送礼物", "赠送5次礼物", 5, 20);
        addTask(3, "关注主播", "关注1位主播", 1, 5);
        User system = new User();
        system.id = SYSTEM_USER;
        system.nick = "系统消息";
        system.isRobot = 2;
        users.put(system.id, system);
        for (int i = 0; i < 6; i++) {
            User robot = newUser("游客" + (i + 1));
            robot.isRobot = 1;
        }
        Notice n = new Notice();
        n.title = "系统公告";
        n.context = "欢迎来到直播间";
        n.createTime = now();
        notices.add(n);
    }

    private void addRule(Map<Integer, Rule> map, int id, String name, double money, long diamonds, int days) {
        Rule r = new Rule();
        r.id = id;
        r.name = name;
        r.money = money;
        r.diamonds = diamonds;
        r.days = days;
        map.put(id, r);
    }

    private void addCar(int id, String name, String category, long price, int days, int type) {
        Car c = new Car();
        c.id = id;
        c.priceId = id * 10;
        c.name = name;
        c.category = category;
        c.price = price;
        c.effectDay = days;
        c.type = type;
        c.icon = "/files/car/" + id + ".png";
        c.animZip = "car_" + id;
        cars.put(id, c);
    }

    private void addTask(int type, String title, String desc, int target, long award) {
        Task t = new Task();
        t.type = type;
        t.title = title;
        t.desc = desc;
        t.target = target;
        t.award = award;
        tasks.put(type, t);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String today() {
        return String.valueOf(now() / 86400);
    }

    String randomText(int len) {
        String chars = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    User newUser(String nick) {
        User u = new User();
        u.id = nextUserId++;
        u.nick = nick == null ? "用户" + u.id : nick;
        users.put(u.id, u);
        return u;
    }

    User user(int id) {
        return users.get(id);
    }

    User userBySession(String sid) {
        Integer id = sid == null ? null : sessions.get(sid);
        return id == null ? null : users.get(id);
    }

    String newSession(User u) {
        String sid = randomText(26);
        sessions.put(sid, u.id);
        return sid;
    }

    // ---- follows ----
    Set<Integer> focusOf(int uid) {
        Set<Integer> s = follows.get(uid);
        if (s == null) {
            s = new LinkedHashSet<>();
            follows.put(uid, s);
        }
        return s;
    }

    boolean isFollowing(int from, int to) {
        return focusOf(from).contains(to);
    }

    List<Integer> fansOf(int uid) {
        List<Integer> fans = new ArrayList<>();
        for (Map.Entry<Integer, Set<Integer>> e : follows.entrySet()) {
            if (e.getValue().contains(uid)) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    // ---- levels ----
    static int levelFor(long score) {
        int level = 1;
        long need = 100;
        while (score >= need && level < 99) {
            level++;
            need = need * 2;
        }
        return level;
    }

    static long scoreForLevel(int level) {
        long need = 0, step = 100;
        for (int i = 1; i < level; i++) {
            need = step;
            step = step * 2;
        }
        return need;
    }

    void addScore(User u, long score) {
        u.score += score;
        u.level = levelFor(u.score);
    }

    // ---- tasks ----
    void progress(int uid, int type) {
        String k = uid + ":" + type + ":" + today();
        Integer v = taskProgress.get(k);
        taskProgress.put(k, v == null ? 1 : v + 1);
    }

    int progressOf(int uid, int type) {
        Integer v = taskProgress.get(uid + ":" + type + ":" + today());
        return v == null ? 0 : v;
    }

    boolean claimed(int uid, int type) {
        return taskClaims.contains(uid + ":" + type + ":" + today());
    }

    // ---- rooms ----
    Room liveRoomOf(int uid) {
        for (Room r : rooms.values()) {
            if (r.creatorId == uid && r.liveIn == 1) {
                return r;
            }
        }
        return null;
    }

    int viewerCount(Room r) {
        return r.viewers.size() + r.robots.size();
    }

    List<Room> liveRooms() {
        List<Room> list = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (r.liveIn == 1 && r.isPrivate == 0) {
                list.add(r);
            }
        }
        list.sort((a, b) -> viewerCount(b) - viewerCount(a));
        return list;
    }

    boolean isMuted(Room r, int uid) {
        Long until = r.mutes.get(uid);
        return until != null && until > now();
    }

    // ---- cars ----
    Map<Integer, Long> carsOf(int uid) {
        Map<Integer, Long> m = ownedCars.get(uid);
        if (m == null) {
            m = new LinkedHashMap<>();
            ownedCars.put(uid, m);
        }
        m.values().removeIf(until -> until < now());
        return m;
    }

    void grantCar(User u, Car c, int count) {
        Map<Integer, Long> m = carsOf(u.id);
        Long until = m.get(c.id);
        long start = until == null ? now() : until;
        m.put(c.id, start + 86400L * c.effectDay * Math.max(1, count));
    }

    // ---- orders ----
    Order newOrder(String kind, User u, int payId, int ruleId, double money) {
        Order o = new Order();
        o.id = "D" + now() + (nextOrder++);
        o.kind = kind;
        o.userId = u.id;
        o.payId = payId;
        o.ruleId = ruleId;
        o.money = money;
        orders.put(o.id, o);
        return o;
    }

    /** Applies a paid order. Only StubServer.settleOrder (a test's own call) reaches this. */
    boolean settle(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.paid) {
            return false;
        }
        User u = users.get(o.userId);
        o.paid = true;
        switch (o.kind) {
            case "recharge":
                u.diamonds += o.diamonds;
                break;
            case "game":
                u.gameMoney += o.diamonds;
                break;
            case "vip":
                u.vipExpire = Math.max(u.vipExpire, now()) + 86400L * o.days;
                break;
            case "activate":
                u.activateEnd = Math.max(u.activateEnd, now()) + 86400L * o.days;
                u.activateType = 1;
                break;
            case "drive":
                grantCar(u, cars.get(o.carId), Math.max(1, o.days));
                break;
            default:
                return false;
        }
        Notice mail = new Notice();
        mail.title = "支付成功";
        mail.context = "订单 " + o.id + " 已支付 ¥" + o.money;
        mail.createTime = now();
        mails.computeIfAbsent(u.id, k -> new ArrayList<>()).add(mail);
        return true;
    }

    /** Activation state: 0 never activated, 1 active, 3 expired. */
    int activateType(User u) {
        if (u.activateType == 0) {
            return 0;
        }
        return u.activateEnd > now() ? 1 : 3;
    }

    // ---- JSON shapes (field names as the app's models read them) ----
    JSONObject userJson(User u) {
        JSONObject o = new JSONObject(true);
        o.put("user_id", String.valueOf(u.id));
        o.put("nick_name", u.nick);
        o.put("head_image", u.head);
        o.put("sex", u.sex);
        o.put("city", u.city);
        o.put("signature", u.signature);
        o.put("mobile", u.mobile);
        o.put("user_level", u.level);
        o.put("v_icon", "");
        o.put("v_type", 0);
        o.put("v_explain", "");
        o.put("is_vip", u.vipExpire > now() ? 1 : 0);
        o.put("luck_num", "");
        o.put("sort_num", 0);
        o.put("diamonds", u.diamonds);
        o.put("coin", u.coin);
        o.put("ticket", u.ticket);
        o.put("use_diamonds", String.valueOf(u.useDiamonds));
        o.put("fans_count", fansOf(u.id).size());
        o.put("focus_count", focusOf(u.id).size());
        int videos = 0;
        for (Room r : rooms.values()) {
            if (r.creatorId == u.id) {
                videos++;
            }
        }
        o.put("video_count", videos);
        o.put("is_authentication", u.isAuthentication);
        o.put("is_nospeaking", 0);
        o.put("is_remind", u.isRemind);
        o.put("society_id", u.societyId);
        o.put("society_chieftain", u.societyChieftain);
        int at = activateType(u);
        o.put("activate_type", at);
        o.put("activate_surplus_time", at == 1 ? String.valueOf((u.activateEnd - now() + 86399) / 86400) + "天" : "");
        return o;
    }

    JSONObject senderJson(User u) {
        JSONObject o = new JSONObject(true);
        o.put("user_id", String.valueOf(u.id));
        o.put("nick_name", u.nick);
        o.put("head_image", u.head);
        o.put("sex", u.sex);
        o.put("is_vip", u.vipExpire > now() ? 1 : 0);
        o.put("luck_num", "");
        o.put("sort_num", 0);
        o.put("user_level", u.level);
        o.put("v_icon", "");
        o.put("v_type", 0);
        return o;
    }

    JSONObject roomJson(Room r, String base) {
        User c = users.get(r.creatorId);
        JSONObject o = new JSONObject(true);
        o.put("room_id", r.id);
        o.put("group_id", String.valueOf(r.id));
        o.put("user_id", String.valueOf(r.creatorId));
        o.put("nick_name", c.nick);
        o.put("head_image", c.head);
        o.put("live_image", r.cover);
        o.put("title", r.title);
        o.put("city", r.city);
        o.put("user_level", c.level);
        o.put("watch_number", viewerCount(r));
        o.put("live_in", r.liveIn);
        o.put("live_state", r.liveIn);
        o.put("is_live_pay", r.isLivePay);
        o.put("live_pay_type", r.livePayType);
        o.put("live_fee", r.liveFee);
        o.put("play_flv", r.isLivePay == 1 ? "" : base + "live/" + r.id + ".flv");
        o.put("room_type", r.isPrivate == 1 ? 1 : 3);
        o.put("type", 0);
        o.put("classified_id", r.classifiedId);
        o.put("create_time", r.createTime);
        return o;
    }

    JSONArray userList(Iterable<Integer> ids) {
        JSONArray a = new JSONArray();
        for (Integer id : ids) {
            User u = users.get(id);
            if (u != null) {
                a.add(userJson(u));
            }
        }
        return a;
    }
}
