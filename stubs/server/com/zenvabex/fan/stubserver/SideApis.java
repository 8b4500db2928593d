// Stand-in for the app's backend (test scope): the game API (qp_api_url) and the XIM notice API
// (xim_html_url). POST form bodies, plain JSON answers {code, ...}; code 0 ok, 403 bad token.
package com.zenvabex.fan.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.zenvabex.fan.stubserver.Store.Notice;
import com.zenvabex.fan.stubserver.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SideApis {

    static JSONObject code(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    static JSONObject badToken() {
        JSONObject o = code(403, "token已失效");
        o.put("is_force_login", 0);
        return o;
    }

    /** Shared frame: pages are served as plain HTML, API paths as JSON computed under the store lock. */
    abstract static class Server implements HttpHandler {
        final StubServer srv;
        final Store s;
        final String cookie;

        Server(StubServer srv, Store s, String cookie) {
            this.srv = srv;
            this.s = s;
            this.cookie = cookie;
        }

        abstract Map<String, Integer> tokens();

        abstract JSONObject api(Req r, String path, User u);

        @Override
        public void handle(HttpExchange ex) {
            try {
                Req r = new Req(ex);
                String path = r.path();
                if (path.endsWith(".html") || path.equals("/")) {
                    srv.files.page(r, path);
                    return;
                }
                JSONObject out;
                synchronized (s) {
                    String token = r.params.containsKey("token") ? r.str("token") : r.cookies.get(cookie);
                    Integer uid = token == null ? null : tokens().get(token);
                    User u = uid == null ? null : s.user(uid);
                    if (path.equals("/user/import")) {
                        Integer owner = s.sessionKeys.get(r.str("key"));
                        if (owner == null) {
                            out = code(1, "key无效");
                        } else {
                            String t = s.randomText(24);
                            tokens().put(t, owner);
                            r.setCookie(cookie, t);
                            out = imported(s.user(owner), t);
                        }
                    } else if (u == null) {
                        out = badToken();
                    } else {
                        out = api(r, path, u);
                    }
                }
                if (out == null) {
                    r.sendJson(404, code(404, "not found").toJSONString());
                } else {
                    r.sendJson(out.getIntValue("code") == 403 ? 403 : 200, out.toJSONString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ex.close();
            }
        }

        abstract JSONObject imported(User u, String token);
    }

    static class Game extends Server {
        Game(StubServer srv, Store s) {
            super(srv, s, "qp_token");
        }

        @Override
        Map<String, Integer> tokens() {
            return s.gameTokens;
        }

        @Override
        JSONObject imported(User u, String token) {
            JSONObject o = code(0, "");
            o.put("token", token);
            JSONObject d = new JSONObject(true);
            d.put("id", u.id);
            d.put("username", String.valueOf(u.id));
            d.put("nickname", u.nick);
            d.put("avatar", u.head);
            d.put("mobile", u.mobile);
            d.put("money", u.gameMoney);
            d.put("money_tg", 0);
            d.put("pid", 0);
            d.put("game_url", srv.getGameUrl() + "/game.html?token=" + token);
            d.put("share_url", "");
            d.put("share_img_url", "");
            d.put("my_url", "");
            d.put("my_icode", "");
            d.put("vip_expire_time", u.vipExpire);
            d.put("vip_pick_time", 0);
            d.put("flag", 0);
            d.put("is_black", 0);
            d.put("is_freeze", 0);
            d.put("collect_rooms", "");
            d.put("apns_code", "");
            d.put("channel_id", "");
            d.put("extra", "");
            o.put("data", d);
            return o;
        }

        @Override
        JSONObject api(Req r, String path, User u) {
            switch (path) {
                case "/game_api/get_game_info": {
                    JSONObject o = code(0, "");
                    o.put("money", (double) u.gameMoney);
                    o.put("game_url", "");
                    o.put("pid", 0);
                    o.put("is_hengping", 0);
                    return o;
                }
                case "/user_activity/my_list": {
                    JSONObject o = code(0, "");
                    o.put("red_point", 0);
                    return o;
                }
                case "/game_api/add_score":
                    return code(0, "");
                case "/user/set_online_time":
                    s.onlineTime.merge(u.id, 300L, Long::sum);
                    return code(0, "");
                case "/game_api/logout":
                    s.gameTokens.values().removeIf(id -> id == u.id);
                    return code(0, "");
                default:
                    return null;
            }
        }
    }

    static class Xim extends Server {
        Xim(StubServer srv, Store s) {
            super(srv, s, "xim_token");
        }

        @Override
        Map<String, Integer> tokens() {
            return s.ximTokens;
        }

        @Override
        JSONObject imported(User u, String token) {
            JSONObject o = code(0, "");
            JSONObject info = new JSONObject(true);
            info.put("token", token);
            info.put("username", String.valueOf(u.id));
            o.put("info", info);
            return o;
        }

        @Override
        JSONObject api(Req r, String path, User u) {
            List<Notice> mails = s.mails.computeIfAbsent(u.id, k -> new ArrayList<>());
            long readTime = s.noticeReadTime.getOrDefault(u.id, 0L);
            switch (path) {
                case "/notice/get_new_msg_count": {
                    int n = 0;
                    for (Notice x : s.notices) {
                        n += x.createTime > readTime ? 1 : 0;
                    }
                    for (Notice x : mails) {
                        n += x.read ? 0 : 1;
                    }
                    JSONObject o = code(0, "");
                    o.put("count", n);
                    return o;
                }
                case "/notice/list_all": {
                    JSONObject o = code(0, "");
                    o.put("notice_list", list(s.notices, false));
                    o.put("mail_list", list(mails, true));
                    return o;
                }
                case "/notice/get_notice_read_time":
                    return code(0, String.valueOf(readTime));
                case "/notice/read_notice":
                    s.noticeReadTime.put(u.id, Store.now());
                    return code(0, "");
                case "/mail/read_mail":
                    for (Notice x : mails) {
                        x.read = true;
                    }
                    return code(0, "");
                default:
                    return null;
            }
        }

        private static JSONArray list(List<Notice> items, boolean withRead) {
            JSONArray a = new JSONArray();
            for (Notice n : items) {
                JSONObject o = new JSONObject(true);
                o.put("title", n.title);
                o.put("context", n.context);
                o.put("create_time", String.valueOf(n.createTime));
                if (withRead) {
                    o.put("is_read", n.read ? 1 : 0);
                }
                a.add(o);
            }
            return a;
        }
    }
}
