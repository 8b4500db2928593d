// Stand-in for the app's backend (test scope): the main API, app.php?ctl=..&act=.. with form or
// requestData bodies; answers wrapped as {"output": AES} with the key of the encrypt config.
package com.zenvabex.fan.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.zenvabex.fan.stubserver.Store.Car;
import com.zenvabex.fan.stubserver.Store.Gift;
import com.zenvabex.fan.stubserver.Store.LedgerEntry;
import com.zenvabex.fan.stubserver.Store.Order;
import com.zenvabex.fan.stubserver.Store.Room;
import com.zenvabex.fan.stubserver.Store.Rule;
import com.zenvabex.fan.stubserver.Store.Society;
import com.zenvabex.fan.stubserver.Store.Task;
import com.zenvabex.fan.stubserver.Store.User;
import com.zenvabex.fan.stubserver.Store.Withdrawal;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class MainApi implements HttpHandler {

    static final int PAGE_SIZE = 20;

    interface Act {
        JSONObject run(Req r, User u) throws Exception;
    }

    private final StubServer srv;
    private final Store s;
    private final Map<String, Act> acts = new HashMap<>();
    /** Acts answered without a logged-in user. */
    private final Set<String> open = new HashSet<>();

    MainApi(StubServer srv, Store store) {
        this.srv = srv;
        this.s = store;
        register();
    }

    @Override
    public void handle(HttpExchange ex) {
        try {
            Req r = new Req(ex);
            if (!r.path().endsWith("app.php")) {
                srv.files.handle(r);
                return;
            }
            String data = r.params.get("requestData");
            if (data != null) {
                JSONObject p = JSON.parseObject(aes(data, false));
                for (String k : p.keySet()) {
                    r.params.put(k, p.getString(k));
                }
            }
            String ctl = r.query.containsKey("ctl") ? r.query.get("ctl") : r.str("ctl");
            String act = r.query.containsKey("act") ? r.query.get("act") : r.str("act");
            String key = ctl + "/" + act;
            JSONObject out;
            synchronized (s) {
                endSilentRooms();
                User u = s.userBySession(r.cookies.get("PHPSESSID2"));
                Act a = acts.get(key);
                if (a == null) {
                    out = fail("未知接口 " + key);
                } else if (u == null && !open.contains(key)) {
                    out = fail("请先登录");
                    out.put("user_login_status", 0);
                } else {
                    out = a.run(r, u);
                }
                out.putIfAbsent("status", 1);
                out.putIfAbsent("error", "");
                out.putIfAbsent("msg", out.getString("error"));
                out.putIfAbsent("init_version", 1);
                out.putIfAbsent("user_login_status", u == null ? 0 : 1);
                out.putIfAbsent("expiry_after", 0);
            }
            String json = out.toJSONString();
            if (!"app/check_atype".equals(key)) {
                JSONObject wrap = new JSONObject(true);
                wrap.put("output", aes(json, true));
                wrap.put("r_type", "1");
                json = wrap.toJSONString();
            }
            r.sendJson(200, json);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignore) {
            }
            ex.close();
        }
    }

    /** AES/ECB/PKCS5 + Base64 with the encrypt-config key (the format of AesCipher). */
    String aes(String text, boolean encrypt) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                new SecretKeySpec(s.cryptoKey.getBytes(StandardCharsets.UTF_8), "AES"));
        if (encrypt) {
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(c.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    static JSONObject ok() {
        JSONObject o = new JSONObject(true);
        o.put("status", 1);
        return o;
    }

    /** A time shown as text by the app, e.g. "2024-05-01 12:00". */
    static String date(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(seconds * 1000));
    }

    static JSONObject fail(String error) {
        JSONObject o = new JSONObject(true);
        o.put("status", 0);
        o.put("error", error);
        return o;
    }

    private void on(String key, Act a) {
        acts.put(key, a);
    }

    private void onOpen(String key, Act a) {
        acts.put(key, a);
        open.add(key);
    }

    private static <T> JSONObject page(JSONObject out, List<T> all, int page, java.util.function.Function<T, Object> map) {
        int p = Math.max(1, page);
        JSONArray list = new JSONArray();
        for (int i = (p - 1) * PAGE_SIZE; i < Math.min(all.size(), p * PAGE_SIZE); i++) {
            list.add(map.apply(all.get(i)));
        }
        out.put("list", list);
        out.put("page", p);
        out.put("has_next", all.size() > p * PAGE_SIZE ? 1 : 0);
        return out;
    }

    private Room room(Req r) {
        return s.rooms.get(r.num("room_id"));
    }

    private void register() {
        // ---- start-up, session, account ----
        onOpen("app/check_atype", (r, u) -> {
            JSONObject o = ok();
            o.put("type", 1);
            o.put("key", s.cryptoKey);
            return o;
        });
        onOpen("app/init", (r, u) -> initAnswer(u));
        onOpen("app/preload", (r, u) -> ok());
        onOpen("app/check_upgrade", (r, u) -> {
            JSONObject o = ok();
            o.put("version_code", s.releaseCode);
            o.put("version_name", s.releaseName);
            o.put("download_url", srv.getApiUrl() + "files/app/fan-" + s.releaseName + ".apk");
            o.put("upgrade_desc", "");
            return o;
        });
        onOpen("app/do_login", (r, u) -> {
            String device = r.str("device_id");
            if (device.isEmpty()) {
                return fail("缺少设备标识");
            }
            User found = null;
            for (User x : s.users.values()) {
                if (device.equals(x.deviceId)) {
                    found = x;
                }
            }
            boolean created = found == null;
            if (created) {
                found = s.newUser(null);
                found.deviceId = device;
                found.head = srv.getApiUrl() + "files/head/" + found.id + ".png";
            }
            return loginAnswer(r, found, created);
        });
        onOpen("app/send_mobile_verify", (r, u) -> {
            String mobile = r.str("mobile");
            if (!mobile.matches("1\\d{10}")) {
                return fail("手机号格式不正确");
            }
            s.verifyCodes.put(mobile, String.format("%06d", s.random.nextInt(1000000)));
            JSONObject o = ok();
            o.put("time", 60);
            o.put("is_changes", 0);
            return o;
        });
        onOpen("app/mobile_login", (r, u) -> {
            String mobile = r.str("mobile");
            if (!checkCode(mobile, r.str("verify_code"))) {
                return fail("验证码错误");
            }
            User found = null;
            for (User x : s.users.values()) {
                if (mobile.equals(x.mobile)) {
                    found = x;
                }
            }
            boolean created = found == null;
            if (created) {
                found = s.newUser(null);
                found.mobile = mobile;
                found.head = srv.getApiUrl() + "files/head/" + found.id + ".png";
            }
            return loginAnswer(r, found, created);
        });
        on("app/profit_binding", (r, u) -> {
            String mobile = r.str("mobile");
            if (!r.str("verify_code").equals(s.verifyCodes.get(mobile))) {
                return fail("验证码错误");
            }
            for (User x : s.users.values()) {
                if (x != u && mobile.equals(x.mobile)) {
                    // the code stays valid: the app offers to log in to that account with it
                    JSONObject o = fail("该手机号已绑定其他账号");
                    o.put("status", -2001);
                    return o;
                }
            }
            s.verifyCodes.remove(mobile);
            u.mobile = mobile;
            JSONObject o = ok();
            o.put("time", Store.now());
            return o;
        });
        on("app/ximsessionkey", (r, u) -> {
            String key = s.randomText(32);
            s.sessionKeys.put(key, u.id);
            JSONObject o = ok();
            o.put("key", key);
            o.put("qp_api_url", srv.getGameUrl());
            o.put("qp_pay_url", srv.getGameUrl() + "/pay.html");
            o.put("xim_url", srv.getXimUrl());
            o.put("xim_html_url", srv.getXimUrl());
            o.put("tuijian_html_url", srv.getApiUrl() + "h5/tuijian.html");
            o.put("live_im_key", srv.im.issueKey(u.id));
            return o;
        });
        on("app/userinfo", (r, u) -> {
            JSONObject o = ok();
            String to = r.str("to_user_id");
            if (to.isEmpty() || to.equals(String.valueOf(u.id))) {
                o.put("user", s.userJson(u));
                o.put("expiry_after", Store.now() + 60);
                return o;
            }
            User other = s.user(r.num("to_user_id"));
            if (other == null) {
                return fail("用户不存在");
            }
            Room room = room(r);
            boolean manager = room != null && (room.creatorId == u.id || room.admins.contains(u.id));
            o.put("user", s.userJson(other));
            o.put("has_focus", s.isFollowing(u.id, other.id) ? 1 : 0);
            o.put("has_admin", room != null && room.admins.contains(other.id) ? 1 : 0);
            o.put("is_forbid", room != null && s.isMuted(room, other.id) ? 1 : 0);
            // the card's top button: report for plain viewers, the admin menu (2) for the creator, the
            // moderator menu (1) for a room admin
            int showAdmin = room == null || !manager || other.id == room.creatorId ? 0 : (room.creatorId == u.id ? 2 : 1);
            o.put("show_admin", showAdmin);
            o.put("show_tipoff", showAdmin == 0 ? 1 : 0);
            o.put("distribution_btn", 0);
            o.put("qr_code", "");
            o.put("use_diamonds", other.useDiamonds);
            o.put("banner", new JSONArray());
            return o;
        });
        on("app/startup", (r, u) -> {
            s.startups.add(u.id);
            return ok();
        });
        on("app/settings_security", (r, u) -> {
            JSONObject o = ok();
            o.put("mobile", u.mobile);
            o.put("is_security", u.mobile.isEmpty() ? 0 : 1);
            return o;
        });
        on("app/set_push", (r, u) -> {
            u.isRemind = r.num("is_remind") == 1 ? 1 : 0;
            return ok();
        });
        on("app/grade", (r, u) -> {
            JSONObject o = ok();
            o.put("leve_name", "Lv" + u.level);
            o.put("l_score", Store.scoreForLevel(u.level));
            o.put("u_score", u.score);
            o.put("up_score", String.valueOf(Store.scoreForLevel(u.level + 1)));
            o.put("desc", "赠送礼物获得经验#每送出1钻石的礼物得1点经验#经验满" + Store.scoreForLevel(u.level + 1) + "升至Lv" + (u.level + 1));
            return o;
        });
        on("app/gain_record", (r, u) -> {
            JSONObject o = ok();
            JSONArray list = new JSONArray();
            double total = 0;
            for (Withdrawal w : s.withdrawals) {
                if (w.userId == u.id) {
                    JSONObject row = new JSONObject(true);
                    row.put("alipay_account", u.alipayAccount);
                    row.put("alipay_name", u.alipayName);
                    row.put("create_time", String.valueOf(w.createTime));
                    row.put("is_pay", w.isPay);
                    row.put("money", String.valueOf(w.money));
                    row.put("pay_time", w.payTime == 0 ? "" : String.valueOf(w.payTime));
                    list.add(row);
                    total += w.money;
                }
            }
            o.put("list", list);
            o.put("total_money", String.valueOf(total));
            return o;
        });
        on("app/withdraw_account", (r, u) -> {
            JSONObject o = ok();
            o.put("ratio", "10"); // tickets per yuan: the app sends money = tickets / ratio
            o.put("alipay_account", u.alipayAccount);
            o.put("alipay_name", u.alipayName);
            o.put("day_ticket_max", 10000);
            o.put("can_use_ticket", u.ticket);
            o.put("ticket_catty_min", 0);
            long pending = 0;
            for (Withdrawal w : s.withdrawals) {
                if (w.userId == u.id && w.isPay == 0) {
                    pending += Math.round(w.money * 10);
                }
            }
            o.put("ready_refund_ticket", pending);
            return o;
        });
        on("app/submit_withdraw", (r, u) -> {
            double money = r.dbl("money");
            long ticket = Math.round(money * 10);
            long today = 0;
            for (Withdrawal w : s.withdrawals) {
                if (w.userId == u.id && w.createTime / 86400 == Store.now() / 86400) {
                    today += Math.round(w.money * 10);
                }
            }
            if (money <= 0) {
                return fail("请输入提现金额");
            }
            if (ticket > u.ticket) {
                return fail("余额不足");
            }
            if (today + ticket > 10000) {
                return fail("超出每日提现上限");
            }
            Withdrawal w = new Withdrawal();
            w.userId = u.id;
            w.money = money;
            w.createTime = Store.now();
            s.withdrawals.add(w);
            u.ticket -= ticket;
            return ok();
        });

        // ---- follows, users, lists ----
        on("app/follow", (r, u) -> {
            User to = s.user(r.num("to_user_id"));
            if (to == null || to.id == u.id) {
                return fail("不能关注该用户");
            }
            Set<Integer> mine = s.focusOf(u.id);
            boolean now = !mine.remove(to.id);
            if (now) {
                mine.add(to.id);
                s.progress(u.id, 3);
            }
            JSONObject o = ok();
            o.put("has_focus", now ? 1 : 0);
            o.put("follow_msg", now && r.num("room_id") > 0 ? u.nick + " 关注了主播" : "");
            return o;
        });
        on("app/my_follow", (r, u) -> {
            JSONObject o = ok();
            o.put("list", s.userList(s.focusOf(u.id)));
            return o;
        });
        on("app/user_follow", (r, u) -> {
            int who = r.str("to_user_id").isEmpty() ? u.id : r.num("to_user_id");
            return page(ok(), new ArrayList<>(s.focusOf(who)), r.num("p"), id -> followRow(u, id));
        });
        on("app/user_focus", (r, u) -> {
            int who = r.str("to_user_id").isEmpty() ? u.id : r.num("to_user_id");
            return page(ok(), s.fansOf(who), r.num("p"), id -> followRow(u, id));
        });
        on("app/user_save", (r, u) -> {
            if (!r.str("nick_name").trim().isEmpty()) {
                u.nick = r.str("nick_name").trim();
            }
            u.signature = r.str("signature");
            if (r.num("sex") > 0) {
                u.sex = r.num("sex");
            }
            return ok();
        });
        on("app/cont", (r, u) -> {
            int to = r.str("to_user_id").isEmpty() ? u.id : r.num("to_user_id");
            int roomId = r.num("room_id");
            Map<Integer, Long> sums = new HashMap<>();
            long total = 0;
            for (LedgerEntry e : s.ledger) {
                if (e.to == to && (roomId == 0 || e.roomId == roomId)) {
                    sums.merge(e.from, e.diamonds, Long::sum);
                    total += e.diamonds;
                }
            }
            List<Integer> ids = new ArrayList<>(sums.keySet());
            ids.sort((a, b) -> Long.compare(sums.get(b), sums.get(a)));
            JSONObject o = page(ok(), ids, r.num("p"), id -> {
                JSONObject row = followRow(u, id);
                row.put("num", sums.get(id));
                row.put("use_ticket", String.valueOf(sums.get(id)));
                row.put("is_focus", s.isFollowing(u.id, id) ? 1 : 0);
                return row;
            });
            o.put("total_num", String.valueOf(total));
            return o;
        });
        on("app/user_admin", (r, u) -> {
            Room room = s.liveRoomOf(u.id);
            JSONArray list = new JSONArray();
            if (room != null) {
                for (int id : room.admins) {
                    list.add(s.userJson(s.user(id)));
                }
            }
            JSONObject o = ok();
            o.put("cur_num", list.size());
            o.put("max_num", Store.MAX_ADMINS);
            o.put("list", list);
            return o;
        });
        on("app/tipoff_type", (r, u) -> {
            JSONArray list = new JSONArray();
            for (String name : Store.TIPOFF_TYPES) {
                JSONObject t = new JSONObject(true);
                t.put("name", name);
                list.add(t);
            }
            JSONObject o = ok();
            o.put("list", list);
            return o;
        });
        on("app/tipoff", (r, u) -> {
            if (s.user(r.num("to_user_id")) == null || r.str("type").isEmpty()) {
                return fail("举报失败");
            }
            s.tipoffs.add(new String[]{String.valueOf(u.id), r.str("to_user_id"), r.str("type")});
            return ok();
        });
        on("app/search", (r, u) -> {
            String kw = r.str("keyword").trim();
            List<Integer> ids = new ArrayList<>();
            for (User x : s.users.values()) {
                if (x.isRobot == 0 && !kw.isEmpty() && (x.nick.contains(kw) || String.valueOf(x.id).equals(kw))) {
                    ids.add(x.id);
                }
            }
            return page(ok(), ids, r.num("p"), id -> followRow(u, id));
        });
        on("app/all_livein", (r, u) -> {
            JSONArray list = new JSONArray();
            for (Room room : s.rooms.values()) {
                if (room.liveIn == 1) {
                    list.add(String.valueOf(room.creatorId));
                }
            }
            JSONObject o = ok();
            o.put("list", list);
            return o;
        });
        on("app/live_hot_data", (r, u) -> {
            JSONObject o = page(ok(), s.liveRooms(), r.num("p"), room -> s.roomJson(room, srv.getApiUrl()));
            o.put("banner", banners());
            return o;
        });
        on("app/tui", (r, u) -> {
            JSONObject o = ok();
            List<Room> live = s.liveRooms();
            o.put("list", roomArray(live, 0, null));
            o.put("list_fujin", roomArray(live, 0, u.city.isEmpty() ? null : u.city));
            JSONObject other = new JSONObject(true);
            for (String id : r.str("classified_ids").split(",")) {
                if (!id.trim().isEmpty()) {
                    other.put(id.trim(), roomArray(live, Integer.parseInt(id.trim()), null));
                }
            }
            o.put("list_other", other);
            o.put("banner", banners());
            o.put("pmd", marquee());
            JSONObject gntj = new JSONObject(true);
            gntj.put("open_tj", live.isEmpty() ? 0 : 1);
            gntj.put("title", "功能推荐");
            gntj.put("desc", "");
            gntj.put("list", roomArray(live.subList(0, Math.min(3, live.size())), 0, null));
            o.put("gntj", gntj);
            return o;
        });
        on("index/nearby", (r, u) -> {
            List<Room> list = new ArrayList<>();
            for (Room room : s.liveRooms()) {
                User c = s.user(room.creatorId);
                if ((r.num("sex") == 0 || c.sex == r.num("sex"))
                        && (r.str("city").isEmpty() || r.str("city").equals(room.city))) {
                    list.add(room);
                }
            }
            JSONObject o = page(ok(), list, r.num("p"), room -> s.roomJson(room, srv.getApiUrl()));
            o.put("type", 0);
            o.put("banner", banners());
            return o;
        });
        on("index/new_video", (r, u) -> {
            List<Room> list = new ArrayList<>();
            for (Room room : s.liveRooms()) {
                if (r.num("classified_id") == 0 || room.classifiedId == r.num("classified_id")) {
                    list.add(room);
                }
            }
            list.sort((a, b) -> Long.compare(b.createTime, a.createTime));
            return page(ok(), list, r.num("p"), room -> s.roomJson(room, srv.getApiUrl()));
        });
        on("index/focus_video", (r, u) -> {
            List<Room> live = new ArrayList<>();
            JSONArray playback = new JSONArray();
            for (Room room : s.rooms.values()) {
                if (!s.isFollowing(u.id, room.creatorId)) {
                    continue;
                }
                if (room.liveIn == 1) {
                    live.add(room);
                } else {
                    JSONObject pb = s.roomJson(room, srv.getApiUrl());
                    pb.put("live_in", 0);
                    playback.add(pb);
                }
            }
            JSONObject o = page(ok(), live, r.num("p"), room -> s.roomJson(room, srv.getApiUrl()));
            o.put("playback", playback);
            return o;
        });
        on("index/search_area", (r, u) -> {
            Map<String, Integer> count = new TreeMap<>();
            for (Room room : s.liveRooms()) {
                User c = s.user(room.creatorId);
                if (!room.city.isEmpty() && (r.num("sex") == 0 || c.sex == r.num("sex"))) {
                    count.merge(room.city, 1, Integer::sum);
                }
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Integer> e : count.entrySet()) {
                JSONObject c = new JSONObject(true);
                c.put("city", e.getKey());
                c.put("number", String.valueOf(e.getValue()));
                list.add(c);
            }
            JSONObject o = ok();
            o.put("list", list);
            return o;
        });
        on("app/live_room_recommend", (r, u) -> {
            List<Room> list = new ArrayList<>();
            for (Room room : s.liveRooms()) {
                if (room.creatorId != u.id && room.id != r.num("room_id")) {
                    list.add(room);
                }
            }
            JSONObject o = ok();
            o.put("list", roomArray(list.subList(0, Math.min(4, list.size())), 0, null));
            return o;
        });
        on("app/game_banner", (r, u) -> {
            JSONObject o = ok();
            o.put("game_lobby_baner", banners());
            return o;
        });
        on("app/mall_info", (r, u) -> {
            JSONObject o = ok();
            o.put("chouma_pms", marqueeTexts());
            o.put("chouma_baner", banners());
            o.put("diamond_baner", banners());
            return o;
        });
        on("app/marquee_control", (r, u) -> marquee());
        onOpen("app/advert", (r, u) -> {
            JSONObject o = ok();
            if (s.adverts.isEmpty()) {
                // none configured: status 0 tells the client to clear its cached one
                o.put("status", 0);
            }
            o.putAll(s.adverts);
            return o;
        });

        // ---- live rooms ----
        on("video/add_video", (r, u) -> {
            if (s.activateType(u) != 1) {
                JSONObject o = fail(s.activateType(u) == 3 ? "账号已过期" : "账号未激活");
                return o;
            }
            Room old = s.liveRoomOf(u.id);
            if (old != null) {
                endRoom(old);
            }
            Room room = new Room();
            room.id = s.nextRoomId++;
            room.creatorId = u.id;
            room.cover = r.str("live_image");
            room.title = r.str("title");
            room.classifiedId = r.num("classified_id");
            room.subClassifiedId = r.num("sub_classified_id");
            room.city = r.str("city");
            room.district = r.str("district");
            room.isPrivate = r.num("is_private");
            room.createTime = Store.now();
            room.lastHeartbeat = Store.now();
            s.rooms.put(room.id, room);
            JSONObject o = ok();
            o.put("room_id", room.id);
            o.put("group_id", String.valueOf(room.id));
            o.put("sdk_type", 0);
            o.put("push_rtmp", "rtmp://127.0.0.1/live/" + room.id);
            JSONObject att = new JSONObject(true);
            att.put("is_attestation_tips", 0);
            att.put("attestation_tips", "");
            o.put("attestation", att);
            return o;
        });
        on("app/get_video", (r, u) -> {
            Room room = room(r);
            if (room == null) {
                return fail("直播间不存在");
            }
            if (room.creatorId != u.id && room.liveIn == 1) {
                room.viewers.add(u.id);
                if (room.everWatched.add(u.id)) {
                    s.progress(u.id, 1);
                }
            }
            return videoAnswer(room, u);
        });
        on("app/user_room", (r, u) -> {
            Room room = s.liveRoomOf(r.num("to_user_id"));
            if (room == null) {
                JSONObject o = fail("主播不在直播中");
                o.put("live_in", 0);
                return o;
            }
            return videoAnswer(room, u);
        });
        on("app/upload_image", (r, u) -> {
            byte[] image = Base64.getDecoder().decode(r.str("image"));
            if (image.length == 0) {
                return fail("图片为空");
            }
            JSONObject o = ok();
            o.put("url", srv.getApiUrl() + srv.files.upload(image).substring(1));
            return o;
        });
        on("app/monitor", (r, u) -> {
            Room room = room(r);
            if (room == null || room.creatorId != u.id) {
                return fail("直播间不存在");
            }
            room.lastHeartbeat = Store.now();
            JSONObject o = ok();
            o.put("im_type", "0");
            JSONObject live = new JSONObject(true);
            live.put("allow_live_pay", 1);
            live.put("allow_mention", 1);
            o.put("live", live);
            JSONObject att = new JSONObject(true);
            att.put("is_attestation_tips", 0);
            att.put("attestation_tips", "");
            o.put("attestation", att);
            return o;
        });
        on("app/end_video", (r, u) -> {
            Room room = room(r);
            if (room == null || room.creatorId != u.id) {
                return fail("直播间不存在");
            }
            endRoom(room);
            // the host's take of this live: every ledger entry (gifts, pay-per-view) credited in the room
            long votes = 0;
            for (LedgerEntry e : s.ledger) {
                if (e.roomId == room.id && e.to == room.creatorId) {
                    votes += e.diamonds;
                }
            }
            JSONObject o = ok();
            o.put("watch_number", room.everWatched.size() + room.robots.size());
            o.put("vote_number", votes);
            o.put("has_delvideo", 1);
            return o;
        });
        on("app/del_video", (r, u) -> {
            Room room = room(r);
            if (room == null || room.creatorId != u.id || room.liveIn == 1) {
                return fail("不能删除该直播");
            }
            s.rooms.remove(room.id);
            return ok();
        });
        on("app/user_review", (r, u) -> {
            // past (ended) lives of a user, newest first
            int who = r.str("to_user_id").isEmpty() ? u.id : r.num("to_user_id");
            List<Room> ended = new ArrayList<>();
            for (Room room : s.rooms.values()) {
                if (room.creatorId == who && room.liveIn == 0) {
                    ended.add(0, room);
                }
            }
            JSONObject o = page(ok(), ended, r.num("p"), room -> {
                JSONObject row = new JSONObject(true);
                row.put("title", room.title);
                row.put("begin_time_format", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                        .format(new java.util.Date(room.createTime * 1000)));
                row.put("watch_number_format", (room.everWatched.size() + room.robots.size()) + "人观看");
                return row;
            });
            JSONObject pg = new JSONObject(true);
            pg.put("page", o.get("page"));
            pg.put("has_next", o.get("has_next"));
            o.put("page", pg);
            return o;
        });
        on("video/check_status", (r, u) -> {
            Room room = room(r);
            if (room == null) {
                return fail("直播间不存在");
            }
            JSONObject o = ok();
            o.put("live_in", room.liveIn);
            return o;
        });
        on("app/plugin_init", (r, u) -> {
            JSONObject o = ok();
            o.put("list", new JSONArray());
            o.put("rs_count", 0);
            return o;
        });
        on("app/viewer_num", (r, u) -> {
            Room room = room(r);
            if (room == null) {
                return fail("直播间不存在");
            }
            JSONObject o = ok();
            o.put("show_num", s.viewerCount(room));
            return o;
        });
        on("app/viewer_list", (r, u) -> {
            Room room = room(r);
            if (room == null) {
                return fail("直播间不存在");
            }
            List<Integer> ids = new ArrayList<>(room.viewers);
            ids.addAll(room.robots);
            JSONObject viewer = new JSONObject(true);
            viewer.put("list", s.userList(ids));
            viewer.put("watch_number", ids.size());
            viewer.put("status", 1);
            JSONObject o = ok();
            o.put("viewer", viewer);
            return o;
        });
        on("app/fet_robot_list", (r, u) -> {
            Room room = room(r);
            if (room == null) {
                return fail("直播间不存在");
            }
            JSONArray list = new JSONArray();
            for (User x : s.users.values()) {
                if (x.isRobot == 1 && !room.robots.contains(x.id)) {
                    list.add(String.valueOf(x.id));
                }
            }
            JSONObject o = ok();
            o.put("robot", list);
            o.put("max_robot_num", 3);
            return o;
        });
        on("app/add_robot", (r, u) -> {
            Room room = room(r);
            if (room == null || room.creatorId != u.id) {
                return fail("直播间不存在");
            }
            for (String id : r.str("robot_ids").split(",")) {
                User x = id.trim().isEmpty() ? null : s.user(Integer.parseInt(id.trim()));
                if (x != null && x.isRobot == 1 && room.robots.size() < 3) {
                    room.robots.add(x.id);
                }
            }
            return ok();
        });
        on("app/play_car", (r, u) -> {
            Room room = room(r);
            if (room == null) {
                return fail("直播间不存在");
            }
            Car car = s.cars.get(u.defaultCar);
            if (car == null || !s.carsOf(u.id).containsKey(car.id)) {
                return fail("没有座驾");
            }
            JSONObject msg = message(65, u);
            msg.put("car_id", car.id);
            msg.put("name", car.name);
            msg.put("anim_zip_name", car.animZip);
            msg.put("watermark", "");
            msg.put("cars_type", car.type);
            srv.im.push(room.id, u.id, msg);
            return ok();
        });
        on("app/forbid_send_msg", (r, u) -> {
            Room room = s.rooms.get(r.num("group_id"));
            User to = s.user(r.num("to_user_id"));
            if (room == null || to == null) {
                return fail("参数错误");
            }
            if (room.creatorId != u.id && !room.admins.contains(u.id)) {
                return fail("没有权限");
            }
            boolean mute = !s.isMuted(room, to.id);
            if (mute) {
                room.mutes.put(to.id, Store.now() + Math.max(60, r.num("second")));
            } else {
                room.mutes.remove(to.id);
            }
            JSONObject msg = message(4, u);
            msg.put("to_user_id", String.valueOf(to.id));
            msg.put("desc", to.nick + (mute ? " 被禁言" : " 被解除禁言"));
            msg.put("fonts_color", "");
            srv.im.push(room.id, u.id, msg);
            JSONObject o = ok();
            o.put("is_forbid", mute ? 1 : 0);
            o.put("is_nospeaking", mute ? 1 : 0);
            return o;
        });
        on("app/set_admin", (r, u) -> {
            Room room = s.liveRoomOf(u.id);
            User to = s.user(r.num("to_user_id"));
            if (room == null || to == null || to.id == u.id) {
                return fail("没有权限");
            }
            boolean admin = !room.admins.remove(to.id);
            if (admin) {
                room.admins.add(to.id);
            }
            JSONObject o = ok();
            o.put("has_admin", admin ? 1 : 0);
            return o;
        });

        // ---- gifts ----
        on("app/prop", (r, u) -> {
            JSONArray tabs = new JSONArray();
            String[] titles = {"礼物", "豪华"};
            for (int tab = 0; tab < titles.length; tab++) {
                JSONArray list = new JSONArray();
                for (Gift g : s.gifts.values()) {
                    if (g.tab == tab) {
                        list.add(giftJson(g));
                    }
                }
                JSONObject t = new JSONObject(true);
                t.put("title", titles[tab]);
                t.put("list", list);
                tabs.add(t);
            }
            JSONObject o = ok();
            o.put("list", tabs);
            o.put("expiry_after", Store.now() + 600);
            return o;
        });
        on("app/prop_gift_count", (r, u) -> {
            JSONArray list = new JSONArray();
            for (int n : new int[]{1, 10, 66, 188, 520, 1314}) {
                JSONObject c = new JSONObject(true);
                c.put("num", n);
                c.put("icon", "");
                c.put("is_recom", n == 66 ? 1 : 0);
                list.add(c);
            }
            JSONObject o = ok();
            o.put("list", list);
            return o;
        });
        on("app/pop_prop", (r, u) -> {
            Gift g = s.gifts.get(r.num("prop_id"));
            Room room = room(r);
            int num = Math.max(1, r.num("num"));
            if (g == null || room == null || room.liveIn != 1) {
                return fail("礼物或直播间不存在");
            }
            long cost = g.diamonds * num;
            if (u.diamonds < cost) {
                return fail("钻石不足");
            }
            User creator = s.user(room.creatorId);
            u.diamonds -= cost;
            u.useDiamonds += cost;
            s.addScore(u, cost);
            creator.ticket += cost;
            room.ticketEarned += cost;
            LedgerEntry e = new LedgerEntry();
            e.from = u.id;
            e.to = creator.id;
            e.roomId = room.id;
            e.giftId = g.id;
            e.num = num;
            e.diamonds = cost;
            e.time = Store.now();
            s.ledger.add(e);
            s.progress(u.id, 2);
            JSONObject msg = message(1, u);
            msg.put("prop_id", g.id);
            msg.put("num", num);
            msg.put("icon", srv.getApiUrl() + g.icon.substring(1));
            msg.put("desc", "送了" + num + "个" + g.name);
            msg.put("desc2", "");
            msg.put("to_user_id", String.valueOf(creator.id));
            msg.put("is_animated", g.isAnimated);
            msg.put("anim_time", 0);
            msg.put("app_plus_num", num);
            msg.put("fonts_color", "");
            msg.put("top_title", "");
            msg.put("total_ticket", room.ticketEarned);
            srv.im.push(room.id, u.id, msg);
            if (cost >= 1000) {
                JSONObject large = message(50, u);
                large.put("video_id", room.id);
                large.put("desc", u.nick + " 在 " + creator.nick + " 的直播间送出" + num + "个" + g.name);
                large.put("is_mingpian", 0);
                srv.im.pushAll(u.id, large);
            }
            JSONObject o = ok();
            o.put("diamonds", u.diamonds);
            return o;
        });
        on("app/gift_zip", (r, u) -> {
            Map<Integer, JSONArray> byType = new LinkedHashMap<>();
            for (Gift g : s.gifts.values()) {
                if (g.isAnimated > 0) {
                    byType.computeIfAbsent(g.isAnimated, k -> new JSONArray()).add(zipJson(g.id, "gift_" + g.id, g.isAnimated));
                }
            }
            for (Car c : s.cars.values()) {
                byType.computeIfAbsent(-1, k -> new JSONArray()).add(zipJson(c.id, c.animZip, c.type));
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<Integer, JSONArray> e : byType.entrySet()) {
                JSONObject t = new JSONObject(true);
                t.put("is_animated", e.getKey());
                t.put("list", e.getValue());
                list.add(t);
            }
            JSONObject o = ok();
            o.put("list", list);
            return o;
        });

        // ---- pay-per-view ----
        on("app/live_live_pay", (r, u) -> {
            Room room = room(r);
            if (room == null || room.creatorId != u.id) {
                return fail("直播间不存在");
            }
            JSONObject o = ok();
            if (r.num("can_live_pay") == 1) {
                o.put("count_down", 0);
                return o;
            }
            room.isLivePay = 1;
            room.livePayType = r.num("live_pay_type") == 1 ? 1 : 0;
            room.countDown = 30;
            room.paidUntil.clear();
            room.scenePaid.clear();
            JSONObject msg = message(room.livePayType == 1 ? 40 : 32, s.user(Store.SYSTEM_USER));
            msg.put("user_id", String.valueOf(Store.SYSTEM_USER));
            msg.put("desc", "主播已开启付费直播");
            msg.put("live_fee", room.liveFee);
            msg.put("live_pay_type", room.livePayType);
            msg.put("count_down", room.countDown);
            srv.im.push(room.id, Store.SYSTEM_USER, msg);
            o.put("count_down", room.countDown);
            return o;
        });
        on("app/live_live_pay_deduct", (r, u) -> {
            Room room = room(r);
            if (room == null) {
                return fail("直播间不存在");
            }
            JSONObject o = ok();
            o.put("live_pay_type", room.livePayType);
            o.put("is_live_pay", room.isLivePay);
            o.put("live_fee", room.liveFee);
            if (room.isLivePay != 1 || room.creatorId == u.id) {
                o.put("on_live_pay", 0);
                o.put("diamonds", u.diamonds);
                return o;
            }
            long now = Store.now();
            boolean due = room.livePayType == 1 ? !room.scenePaid.contains(u.id)
                    : room.paidUntil.getOrDefault(u.id, 0L) <= now;
            if (due) {
                boolean low = u.diamonds < room.liveFee;
                if (low || r.num("is_pay_over") != 1) {
                    // still charged for (on_live_pay 1), but nothing deducted: before the viewer
                    // agrees to the fee (is_pay_over 0), or while the balance is short (recharge)
                    o.put("on_live_pay", 1);
                    o.put("is_recharge", low ? 1 : 0);
                    o.put("is_diamonds_low", low ? 1 : 0);
                    o.put("diamonds", u.diamonds);
                    o.put("count_down", 0);
                    return o;
                }
                User creator = s.user(room.creatorId);
                u.diamonds -= room.liveFee;
                u.useDiamonds += room.liveFee;
                creator.ticket += room.liveFee;
                room.ticketEarned += room.liveFee;
                LedgerEntry e = new LedgerEntry();
                e.from = u.id;
                e.to = creator.id;
                e.roomId = room.id;
                e.diamonds = room.liveFee;
                e.time = now;
                s.ledger.add(e);
                if (room.livePayType == 1) {
                    room.scenePaid.add(u.id);
                } else {
                    room.paidUntil.put(u.id, now + Store.PAY_PERIOD);
                }
            }
            o.put("on_live_pay", 1);
            o.put("is_recharge", 0);
            o.put("is_diamonds_low", u.diamonds < room.liveFee ? 1 : 0);
            o.put("diamonds", u.diamonds);
            o.put("count_down", room.livePayType == 1 ? 0 : room.paidUntil.get(u.id) - now);
            o.put("ticket", String.valueOf(room.ticketEarned));
            return o;
        });
        on("app/live_pay_cont", (r, u) -> {
            // fund_type 0: what I paid (per creator); 1: what viewers paid me (per viewer).
            boolean consume = r.num("fund_type") == 0;
            long since = r.num("list_type") == 1 ? Store.now() - 30L * 86400 : 0;
            Map<Integer, long[]> sums = new LinkedHashMap<>();
            for (LedgerEntry e : s.ledger) {
                if (e.giftId != 0 || e.time < since || (consume ? e.from : e.to) != u.id) {
                    continue;
                }
                long[] v = sums.computeIfAbsent(consume ? e.to : e.from, k -> new long[]{e.time, 0, 0});
                v[1] += e.diamonds;
                v[2] += Store.PAY_PERIOD;
            }
            List<Integer> ids = new ArrayList<>(sums.keySet());
            JSONObject o = page(ok(), ids, r.num("page"), id -> {
                User x = s.user(id);
                JSONObject row = new JSONObject(true);
                row.put("user_id", String.valueOf(x.id));
                row.put("nick_name", x.nick);
                row.put("head_image", x.head);
                row.put("sex", x.sex);
                row.put("v_icon", "");
                row.put("start_time", date(sums.get(id)[0]));
                row.put("total_time", sums.get(id)[2]);
                row.put("total_time_format", sums.get(id)[2] / 60 + "分钟");
                row.put("total_diamonds", String.valueOf(sums.get(id)[1]));
                return row;
            });
            o.put("data", o.remove("list"));
            JSONObject pg = new JSONObject(true);
            pg.put("page", o.get("page"));
            pg.put("has_next", o.get("has_next"));
            o.put("page", pg);
            return o;
        });

        // ---- recharge, orders, VIP, activation, cars (orders stay unpaid) ----
        on("app/recharge", (r, u) -> rechargeInfo(u, s.diamondRules));
        on("app/game_recharge", (r, u) -> rechargeInfo(u, s.gameRules));
        on("app/pay", (r, u) -> {
            Rule rule = s.diamondRules.get(r.num("rule_id"));
            if (rule == null || r.num("user_id") != u.id) {
                return fail("参数错误");
            }
            Order o = s.newOrder("recharge", u, r.num("pay_id"), rule.id, rule.money);
            o.diamonds = rule.diamonds;
            return payAnswer(o);
        });
        on("app/game_pay", (r, u) -> {
            Rule rule = s.gameRules.get(r.num("rule_id"));
            if (rule == null) {
                return fail("参数错误");
            }
            Order o = s.newOrder("game", u, r.num("pay_id"), rule.id, rule.money);
            o.diamonds = rule.diamonds;
            return payAnswer(o);
        });
        on("app/vip_pay", (r, u) -> {
            Rule rule = s.vipRules.get(r.num("rule_id"));
            if (rule == null) {
                return fail("参数错误");
            }
            Order o = s.newOrder("vip", u, r.num("pay_id"), rule.id, rule.money);
            o.days = rule.days;
            return payAnswer(o);
        });
        on("app/user_vip_purchase", (r, u) -> {
            JSONObject o = ok();
            o.put("pay_list", payList(s.vipRules));
            o.put("rule_list", ruleList(s.vipRules));
            o.put("vip_expire_time", u.vipExpire > Store.now() ? date(u.vipExpire) : "");
            return o;
        });
        on("app/activate_pay_purchase", (r, u) -> {
            JSONObject o = ok();
            o.put("pay_list", payList(s.activateRules));
            o.put("rule_list", ruleList(s.activateRules));
            o.put("activate_end_time", u.activateEnd == 0 ? "" : date(u.activateEnd));
            return o;
        });
        on("app/activate_pay_pay", (r, u) -> {
            Rule rule = s.activateRules.get(r.num("rule_id"));
            if (rule == null) {
                return fail("参数错误");
            }
            Order o = s.newOrder("activate", u, r.num("pay_id"), rule.id, rule.money);
            o.days = rule.days;
            return payAnswer(o);
        });
        on("app/user_activate", (r, u) -> {
            JSONObject user = new JSONObject(true);
            user.put("activate_type", s.activateType(u));
            user.put("activate_end_time", u.activateEnd == 0 ? "" : String.valueOf(u.activateEnd));
            JSONObject o = ok();
            o.put("user", user);
            return o;
        });
        on("app/seat_drive", (r, u) -> driveList(u, false));
        on("app/my_drive", (r, u) -> driveList(u, true));
        on("app/buy_drive", (r, u) -> {
            Car car = s.cars.get(r.num("car_id"));
            if (car == null || r.num("price_id") != car.priceId) {
                return fail("座驾不存在");
            }
            int count = Math.max(1, r.num("count"));
            if (r.num("pay_id") == 0) {
                long cost = car.price * count;
                if (u.diamonds < cost) {
                    return fail("钻石不足");
                }
                u.diamonds -= cost;
                u.useDiamonds += cost;
                s.grantCar(u, car, count);
                JSONObject o = ok();
                o.put("msg", "购买成功");
                return o;
            }
            Order o = s.newOrder("drive", u, r.num("pay_id"), car.priceId, car.price * count / 10.0);
            o.carId = car.id;
            o.days = count;
            return payAnswer(o);
        });
        on("app/set_default_drive", (r, u) -> {
            Car car = s.cars.get(r.num("car_id"));
            if (car == null || !s.carsOf(u.id).containsKey(car.id)) {
                return fail("没有该座驾");
            }
            if (r.num("is_default") == 1) {
                u.defaultCar = car.id;
            } else if (u.defaultCar == car.id) {
                u.defaultCar = 0;
            }
            JSONObject o = ok();
            o.put("error", r.num("is_default") == 1 ? "已设为默认座驾" : "已取消默认座驾");
            return o;
        });
        on("app/seat_drive_help", (r, u) -> {
            JSONObject data = new JSONObject(true);
            data.put("title", "座驾说明");
            StringBuilder html = new StringBuilder("<p>进入直播间时展示座驾入场特效。</p><ul>");
            for (Car c : s.cars.values()) {
                html.append("<li>").append(c.name).append("：").append(c.price).append("钻石/")
                        .append(c.effectDay).append("天</li>");
            }
            data.put("content", html.append("</ul>").toString());
            JSONObject o = ok();
            o.put("data", data);
            return o;
        });

        // ---- tasks, ranks, family, card ----
        on("app/daily_tasks", (r, u) -> {
            JSONArray list = new JSONArray();
            for (Task t : s.tasks.values()) {
                list.add(taskJson(u, t));
            }
            JSONObject o = ok();
            o.put("list", list);
            return o;
        });
        on("app/daily_tasks_award_accept", (r, u) -> {
            Task t = s.tasks.get(r.num("type"));
            if (t == null) {
                return fail("任务不存在");
            }
            if (s.claimed(u.id, t.type)) {
                return fail("今日已领取");
            }
            if (s.progressOf(u.id, t.type) < t.target) {
                return fail("任务未完成");
            }
            s.taskClaims.add(u.id + ":" + t.type + ":" + Store.today());
            u.diamonds += t.award;
            JSONObject o = ok();
            o.put("mission", taskJson(u, t));
            o.put("diamonds", String.valueOf(u.diamonds));
            return o;
        });
        on("app/rank_consumption", (r, u) -> rank(r, u, false));
        on("app/rank_contribution", (r, u) -> rank(r, u, true));
        on("app/sociaty_user_list", (r, u) -> {
            Society so = s.societies.get(r.num("society_id"));
            if (so == null || (!so.members.contains(u.id) && so.chiefId != u.id)) {
                return fail("没有家族");
            }
            List<Integer> ids = new ArrayList<>(r.num("status") == 0 ? so.applicants
                    : r.num("status") == 2 ? so.quitting : so.members);
            JSONObject o = page(ok(), ids, r.num("page"), id -> {
                JSONObject row = s.userJson(s.user(id));
                User x = s.user(id);
                row.put("user_name", x.nick);
                row.put("user_image", x.head);
                row.put("user_sex", x.sex);
                row.put("user_position", id == so.chiefId ? 1 : 0);
                row.put("live_in", s.liveRoomOf(id) == null ? 0 : 1);
                return row;
            });
            JSONObject pg = new JSONObject(true);
            pg.put("page", o.get("page"));
            pg.put("has_next", o.get("has_next"));
            o.put("page", pg);
            o.put("rs_count", so.members.size());
            o.put("apply_count", so.applicants.size());
            o.put("quit_count", so.quitting.size());
            return o;
        });
        on("app/sociaty_user_confirm", (r, u) -> {
            Society so = s.societies.get(u.societyId);
            int uid = r.num("r_user_id");
            if (so == null || so.chiefId != u.id) {
                return fail("只有族长可以审核");
            }
            User x = s.user(uid);
            if (x == null || !(so.applicants.contains(uid) || so.quitting.contains(uid))) {
                return fail("没有该申请");
            }
            boolean agree = r.num("type") == 1;
            if (so.applicants.remove(uid) && agree) {
                so.members.add(uid);
                x.societyId = so.id;
            }
            if (so.quitting.remove(uid) && agree) {
                so.members.remove(uid);
                x.societyId = 0;
            }
            JSONObject o = ok();
            o.put("error", agree ? "已同意" : "已拒绝");
            return o;
        });
        on("app/card", (r, u) -> {
            User x = s.user(r.num("to_user_id"));
            if (x == null) {
                return fail("用户不存在");
            }
            JSONObject info = x.card == null ? new JSONObject(true) : (JSONObject) x.card.clone();
            info.putIfAbsent("weixin_price", "0");
            info.putIfAbsent("wiki", "");
            info.putIfAbsent("weixin_account", "");
            info.putIfAbsent("is_open", 0);
            info.putIfAbsent("type", 0);
            long given = 0;
            for (LedgerEntry e : s.ledger) {
                if (e.from == u.id && e.to == x.id) {
                    given += e.diamonds;
                }
            }
            info.put("cur_gx", given);
            if (x.id != u.id && given < Long.parseLong(info.getString("weixin_price"))) {
                info.put("weixin_account", "");
            }
            JSONObject o = ok();
            o.put("info", info);
            return o;
        });
        on("app/save_card", (r, u) -> {
            String account = r.str("weixin_account");
            if (!account.contains("|") || !r.str("weixin_price").matches("\\d+")) {
                return fail("请填写完整");
            }
            JSONObject card = new JSONObject(true);
            card.put("weixin_account", account);
            card.put("type", account.substring(0, account.indexOf('|')));
            card.put("weixin_price", r.str("weixin_price"));
            card.put("wiki", r.str("wiki"));
            card.put("is_open", r.num("is_open"));
            u.card = card;
            return ok();
        });
    }

    // ---- helpers ----

    private boolean checkCode(String mobile, String code) {
        String expected = s.verifyCodes.get(mobile);
        if (expected == null || !expected.equals(code)) {
            return false;
        }
        s.verifyCodes.remove(mobile);
        return true;
    }

    private JSONObject loginAnswer(Req r, User user, boolean created) {
        r.setCookie("PHPSESSID2", s.newSession(user));
        s.seenLevel.put(user.id, user.level);
        JSONObject o = ok();
        o.put("user_info", s.userJson(user));
        o.put("new_player", created ? 1 : 0);
        o.put("user_login_status", 1);
        return o;
    }

    /** With a session: the day's first start rewards score, and a level risen since the last start is told. */
    private JSONObject initAnswer(User u) {
        JSONObject o = ok();
        boolean firstToday = u != null && !Store.today().equals(s.loginRewardDay.put(u.id, Store.today()));
        if (firstToday) {
            s.addScore(u, Store.LOGIN_SCORE);
        }
        Integer seen = u == null ? null : s.seenLevel.put(u.id, u.level);
        o.put("im_type", "0");
        o.put("monitor_second", 10);
        o.put("first_login", firstToday ? 1 : 0);
        o.put("open_login_send_score", 1);
        o.put("login_send_score", Store.LOGIN_SCORE);
        o.put("open_upgrade_prompt", 1);
        o.put("new_level", seen != null && u.level > seen ? u.level : 0);
        if (!s.noticeTitle.isEmpty() || !s.noticeDesc.isEmpty()) {
            JSONObject notice = new JSONObject(true);
            notice.put("title", s.noticeTitle);
            notice.put("desc", s.noticeDesc);
            o.put("sys_msg", notice);
        }
        o.put("pay_verify_open", 0);
        o.put("play_car_time", 60);
        o.put("share_switch", 0);
        o.put("mp_min_diamond", 10);
        o.put("mp_gz_desc", "付费查看主播名片");
        o.put("mp_zb_desc", "设置名片价格");
        o.put("live_im_uri", srv.getImUri());
        o.put("watermark_url", srv.getApiUrl() + "files/watermark.png");
        o.put("def_to_point", new JSONObject());
        JSONArray classified = new JSONArray();
        String[] titles = {"热门", "颜值", "才艺", "游戏"};
        for (int i = 0; i < titles.length; i++) {
            JSONObject c = new JSONObject(true);
            c.put("classified_id", i + 1);
            c.put("title", titles[i]);
            c.put("type", 0);
            c.put("is_recommend", i < 2 ? 1 : 0);
            c.put("image", "");
            classified.add(c);
        }
        o.put("video_classified", classified);
        JSONArray sub = new JSONArray();
        for (int i = 0; i < titles.length; i++) {
            JSONObject c = new JSONObject(true);
            c.put("id", 10 + i);
            c.put("title", titles[i] + "推荐");
            sub.add(c);
        }
        o.put("sub_classified", sub);
        o.put("api_list", new JSONArray());
        // customer service: pos 0 mall, 1 game, 2 me; type 2 = the Meiqia SDK with its app key,
        // type 0 with CS_MYCHAT = the service banner (the SDK again, key after the bar)
        JSONArray kf = new JSONArray();
        for (int pos = 0; pos < 3; pos++) {
            JSONObject k = new JSONObject(true);
            k.put("pos", pos);
            k.put("type", pos == 1 ? 0 : 2);
            k.put("url", pos == 1 ? "CS_MYCHAT|stubkf" : "stubkf");
            k.put("logo", "");
            kf.add(k);
        }
        o.put("kf_all", kf);
        o.put("game_baner", banners());
        // the stand-in's own page bases: float-window pages (film, game) and mini-programs
        o.put("film_domain", new JSONArray(List.of(srv.getApiUrl() + "film/")));
        o.put("game_domain", new JSONArray(List.of(srv.getGameUrl() + "/")));
        JSONObject xcx = new JSONObject(true);
        xcx.put("url", srv.getApiUrl() + "xcx/");
        xcx.put("isFullScreen", 1);
        xcx.put("montage", 0);
        o.put("xcx_domain", new JSONArray(List.of(xcx)));
        o.put("diamond_name", "钻石");
        o.put("ticket_name", "星票");
        o.put("daily_ticket_name", "今日星票");
        o.put("account_name", "账户");
        o.put("account_check_mode", 1);
        o.put("activate_switch", 1);
        o.put("need_activate", 1);
        o.put("cover_upload_type", 0);
        o.put("live_type", 1);
        o.put("join_room_text", "进入了直播间");
        o.put("is_ranking", 1);
        return o;
    }

    private JSONObject followRow(User me, int id) {
        JSONObject row = s.userJson(s.user(id));
        row.put("follow_id", s.isFollowing(me.id, id) ? 1 : 0);
        return row;
    }

    private JSONArray roomArray(List<Room> rooms, int classified, String city) {
        JSONArray a = new JSONArray();
        for (Room room : rooms) {
            if ((classified == 0 || room.classifiedId == classified) && (city == null || city.equals(room.city))) {
                a.add(s.roomJson(room, srv.getApiUrl()));
            }
        }
        return a;
    }

    /** The operator's banner list (StubServer.addBanner), as every banner slot hands it out. */
    private JSONArray banners() {
        return new JSONArray(new ArrayList<Object>(s.banners));
    }

    private JSONArray marqueeTexts() {
        JSONArray list = new JSONArray();
        int from = Math.max(0, s.ledger.size() - 5);
        for (LedgerEntry e : s.ledger.subList(from, s.ledger.size())) {
            JSONObject m = new JSONObject(true);
            m.put("title", s.user(e.from).nick + " 消费了" + e.diamonds + "钻石");
            list.add(m);
        }
        return list;
    }

    private JSONObject marquee() {
        JSONObject o = new JSONObject(true);
        JSONArray list = marqueeTexts();
        o.put("open_pms", list.isEmpty() ? 0 : 1);
        o.put("list", list);
        return o;
    }

    /** A live whose creator sent no heartbeat (app/monitor) for two minutes ends. */
    private void endSilentRooms() {
        for (Room room : s.rooms.values()) {
            if (room.liveIn == 1 && room.lastHeartbeat < Store.now() - 120) {
                endRoom(room);
            }
        }
    }

    private void endRoom(Room room) {
        room.liveIn = 0;
        JSONObject msg = message(7, s.user(room.creatorId));
        msg.put("show_num", room.everWatched.size() + room.robots.size());
        srv.im.push(room.id, room.creatorId, msg);
        room.viewers.clear();
    }

    private JSONObject videoAnswer(Room room, User u) {
        User c = s.user(room.creatorId);
        String playUrl = srv.getApiUrl() + "live/" + room.id + ".flv";
        boolean paid = room.isLivePay != 1 || room.creatorId == u.id
                || (room.livePayType == 1 ? room.scenePaid.contains(u.id) : room.paidUntil.getOrDefault(u.id, 0L) > Store.now());
        JSONObject o = ok();
        o.put("room_id", room.id);
        o.put("user_id", String.valueOf(room.creatorId));
        o.put("group_id", String.valueOf(room.id));
        o.put("live_in", room.liveIn);
        o.put("online_status", room.lastHeartbeat > Store.now() - 60 ? 1 : 0);
        o.put("open_daily_task", 1);
        o.put("is_live_pay", room.isLivePay);
        o.put("live_pay_type", room.livePayType);
        o.put("is_pay_over", room.isLivePay == 1 && paid ? 1 : 0);
        o.put("live_fee", room.liveFee);
        o.put("countdown", room.countDown);
        o.put("preview_play_url", room.isLivePay == 1 ? playUrl : "");
        // every viewer gets the stream; the app's pay flow (preview, cover, 进入) decides whether it plays
        o.put("play_url", playUrl);
        o.put("push_rtmp", room.creatorId == u.id ? "rtmp://127.0.0.1/live/" + room.id : "");
        o.put("is_only_play_voice", 0);
        o.put("has_focus", s.isFollowing(u.id, c.id) ? 1 : 0);
        o.put("is_vip", u.vipExpire > Store.now() ? 1 : 0);
        o.put("join_room_prompt", 1);
        o.put("show_num", s.viewerCount(room));
        o.put("sort_num", 0);
        o.put("is_room_admin", room.admins.contains(u.id) ? 1 : 0);
        JSONObject podcast = new JSONObject(true);
        podcast.put("user", s.userJson(c));
        o.put("podcast", podcast);
        List<Room> live = s.liveRooms();
        int i = live.indexOf(room);
        if (i >= 0 && live.size() > 1) {
            o.put("podcast_previous", neighbour(live.get((i - 1 + live.size()) % live.size())));
            o.put("podcast_next", neighbour(live.get((i + 1) % live.size())));
        }
        o.put("banner", new JSONArray());
        o.put("banner2", new JSONArray());
        return o;
    }

    private static JSONObject neighbour(Room room) {
        JSONObject o = new JSONObject(true);
        o.put("room_id", room.id);
        o.put("live_image", room.cover);
        return o;
    }

    /** A custom message as the room's chat carries it (CustomMsg: type, sender, per-type fields). */
    JSONObject message(int type, User from) {
        JSONObject m = new JSONObject(true);
        m.put("type", type);
        m.put("user_id", String.valueOf(from.id));
        m.put("sender", s.senderJson(from));
        return m;
    }

    private JSONObject giftJson(Gift g) {
        JSONObject o = new JSONObject(true);
        o.put("id", g.id);
        o.put("name", g.name);
        o.put("gift_name", g.name);
        o.put("icon", srv.getApiUrl() + g.icon.substring(1));
        o.put("diamonds", g.diamonds);
        o.put("is_animated", g.isAnimated);
        o.put("is_much", g.isMuch);
        return o;
    }

    private JSONObject zipJson(int id, String name, int type) {
        JSONObject o = new JSONObject(true);
        o.put("giftID", id);
        o.put("giftName", name);
        o.put("giftJsonName", name);
        o.put("gifDownUrl", srv.getApiUrl() + "files/zip/" + name + ".zip");
        o.put("type", type);
        return o;
    }

    private JSONObject rechargeInfo(User u, Map<Integer, Rule> rules) {
        JSONObject o = ok();
        o.put("pay_list", payList(rules));
        JSONArray types = new JSONArray();
        JSONObject t = new JSONObject(true);
        t.put("id", 1);
        t.put("name", "网页支付");
        t.put("sort", 1);
        types.add(t);
        o.put("pay_type_list", types);
        o.put("rate", 10);
        o.put("show_other", 0);
        o.put("diamonds", u.diamonds);
        o.put("coin", u.coin);
        o.put("rule_list", ruleList(rules));
        return o;
    }

    private JSONArray payList(Map<Integer, Rule> rules) {
        JSONArray a = new JSONArray();
        JSONObject p = new JSONObject(true);
        p.put("id", 1);
        p.put("name", "网页支付");
        p.put("logo", "");
        p.put("config_client", "");
        p.put("class_name", "Web");
        p.put("pay_type", 1);
        p.put("description", "");
        p.put("is_rand", 0);
        p.put("risk_money_min", 0);
        p.put("risk_money_max", 5000);
        p.put("rule_list", ruleList(rules));
        a.add(p);
        return a;
    }

    private static JSONArray ruleList(Map<Integer, Rule> rules) {
        JSONArray a = new JSONArray();
        for (Rule r : rules.values()) {
            JSONObject o = new JSONObject(true);
            o.put("id", r.id);
            o.put("name", r.name);
            o.put("money", r.money);
            o.put("money_name", "¥" + r.money);
            o.put("diamonds", String.valueOf(r.diamonds));
            o.put("day_num", r.days);
            o.put("gift_coins_des", "");
            o.put("gift_vip", 0);
            a.add(o);
        }
        return a;
    }

    private JSONObject payAnswer(Order order) {
        JSONObject pay = new JSONObject(true);
        pay.put("is_without", 1);
        pay.put("url", srv.getApiUrl() + "pay/order?order_id=" + order.id);
        pay.put("sdk_code", "Web"); // the pay item's class_name
        pay.put("order_id", order.id);
        pay.put("pay_status", 0);
        JSONObject o = ok();
        o.put("pay", pay);
        return o;
    }

    private JSONObject driveList(User u, boolean mine) {
        Map<Integer, Long> owned = s.carsOf(u.id);
        Map<String, JSONArray> byCat = new LinkedHashMap<>();
        for (Car c : s.cars.values()) {
            if (mine && !owned.containsKey(c.id)) {
                continue;
            }
            JSONObject price = new JSONObject(true);
            price.put("price_id", String.valueOf(c.priceId));
            // price in yuan (ten diamonds a yuan), discountPrice in the diamonds charged
            price.put("price", String.valueOf(c.price / 10));
            price.put("discount", "10");
            price.put("discountPrice", String.valueOf(c.price));
            price.put("effect_day", String.valueOf(c.effectDay));
            JSONArray prices = new JSONArray();
            prices.add(price);
            JSONObject o = (JSONObject) price.clone();
            o.put("car_id", c.id);
            o.put("name", c.name);
            o.put("icon", srv.getApiUrl() + c.icon.substring(1));
            o.put("prices", prices);
            o.put("is_default", u.defaultCar == c.id ? 1 : 0);
            o.put("type", c.type);
            o.put("watermark", "");
            if (owned.containsKey(c.id)) {
                // days left and the end date
                o.put("effect_time", (owned.get(c.id) - Store.now() + 86399) / 86400);
                o.put("effect_day", date(owned.get(c.id)));
            }
            byCat.computeIfAbsent(c.category, k -> new JSONArray()).add(o);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byCat.entrySet()) {
            JSONObject cat = new JSONObject(true);
            cat.put("cat_name", e.getKey());
            cat.put("list", e.getValue());
            list.add(cat);
        }
        JSONObject o = ok();
        o.put("list", list);
        JSONObject pay = new JSONObject(true);
        pay.put("id", 0);
        pay.put("name", "钻石支付");
        o.put("pay", pay);
        return o;
    }

    private JSONObject taskJson(User u, Task t) {
        int current = Math.min(t.target, s.progressOf(u.id, t.type));
        boolean claimed = s.claimed(u.id, t.type);
        JSONObject o = new JSONObject(true);
        o.put("type", t.type);
        o.put("title", t.title);
        o.put("desc", t.desc);
        o.put("image", "");
        o.put("current", current);
        o.put("target", t.target);
        o.put("progress", current * 100 / t.target);
        o.put("left_times", claimed ? 0 : 1);
        o.put("max_times", 1);
        o.put("money", String.valueOf(t.award));
        o.put("time", "");
        return o;
    }

    /** Income (by receiver) or contribution (by sender) over day / week / month / all. */
    private JSONObject rank(Req r, User u, boolean bySender) {
        String name = r.str("rank_name");
        long span = name.equals("week") ? 7 * 86400 : name.equals("month") ? 30 * 86400 : 0;
        long since = span == 0 ? 0 : Store.now() - span;
        // day and yesterday are calendar days (the stand-in's days, as Store.today())
        long day = Store.now() / 86400 - (name.equals("yesterday") ? 1 : 0);
        boolean daily = name.equals("day") || name.equals("yesterday");
        Map<Integer, Long> sums = new HashMap<>();
        for (LedgerEntry e : s.ledger) {
            if (daily ? e.time / 86400 == day : e.time >= since) {
                sums.merge(bySender ? e.from : e.to, e.diamonds, Long::sum);
            }
        }
        List<Integer> ids = new ArrayList<>(sums.keySet());
        ids.sort((a, b) -> Long.compare(sums.get(b), sums.get(a)));
        return page(ok(), ids, r.num("p"), id -> {
            User x = s.user(id);
            JSONObject row = new JSONObject(true);
            row.put("user_id", x.id);
            row.put("nick_name", x.nick);
            row.put("head_image", x.head);
            row.put("user_level", x.level);
            row.put("ticket", String.valueOf(sums.get(id)));
            row.put("is_focus", s.isFollowing(u.id, x.id) ? 1 : 0);
            row.put("is_vip", x.vipExpire > Store.now() ? 1 : 0);
            row.put("v_icon", "");
            row.put("luck_num", "");
            row.put("is_authentication", x.isAuthentication);
            return row;
        });
    }
}
