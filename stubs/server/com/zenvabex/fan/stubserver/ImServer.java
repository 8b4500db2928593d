// Stand-in for the app's backend (test scope): the IM tunnel, a websocket carrying request/response
// frames ({"uri","random","body"} / {"opt":"http","data":{...}}) and room_msg / room_player pushes.
package com.zenvabex.fan.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenvabex.fan.stubserver.Store.Room;
import com.zenvabex.fan.stubserver.Store.User;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.Deflater;

class ImServer extends WebSocketServer {

    static final String PATH = "/liveim/tunnel";

    /** Per connection: the imported user, the room joined, and whether frames are compressed. */
    static class Conn {
        int userId;
        boolean ready;
        int roomId;
        boolean zlib;
    }

    private final Store s;
    private final CountDownLatch started = new CountDownLatch(1);

    ImServer(Store store) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.s = store;
        setReuseAddr(true);
    }

    void startAndWait() throws InterruptedException {
        start();
        started.await();
    }

    /** The IM login key handed out by the session-key answer: "info=<info>&sign=<sign>". */
    String issueKey(int userId) {
        String info = userId + "_" + Store.now();
        return "info=" + info + "&sign=" + Store.md5(info + s.imSecret);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Conn c = new Conn();
        c.zlib = handshake.getResourceDescriptor().contains("z=1");
        conn.setAttachment(c);
        if (!handshake.getResourceDescriptor().startsWith(PATH)) {
            conn.close(1008, "unknown path");
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Conn c = conn.getAttachment();
        if (c != null) {
            synchronized (s) {
                leave(conn, c);
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            started.countDown();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JSONObject frame = JSON.parseObject(text);
        Conn c = conn.getAttachment();
        String uri = frame.getString("uri");
        JSONObject body = frame.getJSONObject("body");
        if (body == null) {
            body = new JSONObject();
        }
        JSONObject answer;
        int status = 200;
        synchronized (s) {
            answer = handle(conn, c, uri, body);
        }
        if (answer == null) {
            status = 404;
            answer = code(404, "unknown uri " + uri);
        }
        JSONObject data = new JSONObject(true);
        data.put("status", status);
        data.put("random", frame.getIntValue("random"));
        data.put("body", answer.toJSONString());
        JSONObject out = new JSONObject(true);
        out.put("opt", "http");
        out.put("data", data);
        send(conn, out);
    }

    private static JSONObject code(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    private JSONObject handle(WebSocket conn, Conn c, String uri, JSONObject body) {
        switch (uri) {
            case "/login/import": {
                String info = body.getString("info");
                String sign = body.getString("sign");
                if (info == null || sign == null || !Store.md5(info + s.imSecret).equals(sign)) {
                    return code(1, "签名错误");
                }
                User u = s.user(Integer.parseInt(info.substring(0, info.indexOf('_'))));
                if (u == null) {
                    return code(1, "用户不存在");
                }
                c.userId = u.id;
                JSONObject o = code(0, "");
                JSONObject d = new JSONObject(true);
                d.put("user_id", u.id);
                d.put("token", info);
                o.put("data", d);
                return o;
            }
            case "/login/init":
                if (c.userId == 0) {
                    return badToken();
                }
                c.ready = true;
                return code(0, "");
            case "/room_push/join": {
                if (!c.ready) {
                    return badToken();
                }
                Room room = s.rooms.get(body.getIntValue("room_id"));
                if (room == null || room.liveIn != 1) {
                    return code(1, "直播间不存在");
                }
                leave(conn, c);
                c.roomId = room.id;
                if (room.creatorId != c.userId) {
                    room.viewers.add(c.userId);
                }
                pushRow(room.id, "r", "room_player", playerRow(room.id, c.userId));
                JSONObject o = code(0, "");
                JSONObject info = new JSONObject(true);
                info.put("id", room.id);
                info.put("name", room.title);
                info.put("creator_id", room.creatorId);
                info.put("room_type_id", room.isPrivate == 1 ? 1 : 0);
                info.put("amount_min", 0);
                info.put("amount_max", 0);
                info.put("redbag_count", "0");
                info.put("invite_code", "");
                info.put("create_time", room.createTime);
                o.put("data", info);
                return o;
            }
            case "/room_push/leave":
                if (!c.ready) {
                    return badToken();
                }
                leave(conn, c);
                return code(0, "");
            case "/room_push/send_msg": {
                if (!c.ready) {
                    return badToken();
                }
                Room room = s.rooms.get(body.getIntValue("room_id"));
                if (room == null || c.roomId != room.id) {
                    return code(1, "未进入该直播间");
                }
                if (s.isMuted(room, c.userId)) {
                    return code(2, "您已被禁言");
                }
                String content = body.getString("content");
                if (content == null || !JSON.isValidObject(content)) {
                    return code(1, "消息格式错误");
                }
                push(room.id, c.userId, JSON.parseObject(content));
                return code(0, "");
            }
            default:
                return null;
        }
    }

    private JSONObject badToken() {
        JSONObject o = code(403, "身份已失效");
        o.put("is_force_login", 0);
        return o;
    }

    private JSONObject playerRow(int roomId, int userId) {
        User u = s.user(userId);
        JSONObject row = new JSONObject(true);
        row.put("id", roomId + "_" + userId);
        row.put("room_id", String.valueOf(roomId));
        row.put("user_id", userId);
        row.put("nick_name", u.nick);
        row.put("head_image", u.head);
        return row;
    }

    private void leave(WebSocket conn, Conn c) {
        if (c.roomId == 0) {
            return;
        }
        Room room = s.rooms.get(c.roomId);
        int roomId = c.roomId;
        c.roomId = 0;
        if (room != null) {
            room.viewers.remove(c.userId);
            JSONObject frame = new JSONObject(true);
            frame.put("opt", "d");
            frame.put("ctl", "room_player");
            frame.put("data", roomId + "_" + c.userId);
            for (WebSocket w : members(roomId)) {
                send(w, frame);
            }
        }
    }

    private List<WebSocket> members(int roomId) {
        List<WebSocket> list = new ArrayList<>();
        for (WebSocket w : getConnections()) {
            Conn c = w.getAttachment();
            if (c != null && c.ready && (roomId == 0 || c.roomId == roomId)) {
                list.add(w);
            }
        }
        return list;
    }

    /** Appends a chat message to the room's log and pushes it as a room_msg row to every member. */
    void push(int roomId, int fromUser, JSONObject content) {
        Room room = s.rooms.get(roomId);
        if (room == null) {
            return;
        }
        content.putIfAbsent("group_id", String.valueOf(roomId));
        JSONObject row = new JSONObject(true);
        row.put("id", roomId + "_" + (++room.msgSeq));
        row.put("room_id", String.valueOf(roomId));
        row.put("user_id", fromUser);
        row.put("history", 0);
        row.put("content", content.toJSONString());
        pushRow(roomId, "r", "room_msg", row);
    }

    /** A message for every connected user (e.g. a large gift shown in all rooms). */
    void pushAll(int fromUser, JSONObject content) {
        pushTo(0, fromUser, content);
    }

    /** A message for one user's connections (toUser 0: every connected user); returns how many. */
    int pushTo(int toUser, int fromUser, JSONObject content) {
        content.putIfAbsent("group_id", "2");
        JSONObject row = new JSONObject(true);
        row.put("id", "all_" + System.nanoTime());
        row.put("room_id", "2");
        row.put("user_id", fromUser);
        row.put("history", 0);
        row.put("content", content.toJSONString());
        JSONObject frame = new JSONObject(true);
        frame.put("opt", "r");
        frame.put("ctl", "room_msg");
        frame.put("data", row);
        int sent = 0;
        for (WebSocket w : members(0)) {
            if (toUser == 0 || ((Conn) w.getAttachment()).userId == toUser) {
                send(w, frame);
                sent++;
            }
        }
        return sent;
    }

    private void pushRow(int roomId, String opt, String table, JSONObject row) {
        JSONObject frame = new JSONObject(true);
        frame.put("opt", opt);
        frame.put("ctl", table);
        frame.put("data", row);
        for (WebSocket w : members(roomId)) {
            send(w, frame);
        }
    }

    private void send(WebSocket conn, JSONObject frame) {
        if (!conn.isOpen()) {
            return;
        }
        Conn c = conn.getAttachment();
        String text = frame.toJSONString();
        if (c != null && c.zlib) {
            Deflater d = new Deflater();
            d.setInput(text.getBytes(StandardCharsets.UTF_8));
            d.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!d.finished()) {
                out.write(buf, 0, d.deflate(buf));
            }
            d.end();
            conn.send(ByteBuffer.wrap(out.toByteArray()));
        } else {
            conn.send(text);
        }
    }
}
