package cf.ipig.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.galvator.lib.library.util.AppContext;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.DeflaterOutputStream;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rows the IM server pushes over the tunnel reach the table listeners of DataSyncManager. */
@RunWith(RobolectricTestRunner.class)
public class TunnelPushTest {
    private final BlockingQueue<WebSocket> connections = new LinkedBlockingQueue<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private WebSocketServer server;
    private Tunnel tunnel;

    @Before
    public void startServer() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                connections.add(conn);
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        server.start();
        assertTrue(started.await(10, TimeUnit.SECONDS));
    }

    @After
    public void stop() throws Exception {
        if (tunnel != null) {
            tunnel.release();
        }
        server.stop(1000);
    }

    @Test
    public void pushedRowsReachTableListener() throws Exception {
        tunnel = new Tunnel("ws://127.0.0.1:" + server.getPort() + "/liveim/tunnel?z=1");
        DataSyncManager sync = new DataSyncManager(tunnel);
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        sync.addListener("room_msg", new DataListener() {
            @Override
            public void onAdd(JSONObject rawTable, JSONObject row) {
                events.add("add " + row.getString("id") + " " + row.getString("content"));
            }

            @Override
            public void onUpdate(JSONObject rawTable, JSONObject oldRow, JSONObject newRow) {
                events.add("update " + oldRow.getString("id") + " " + oldRow.getString("content"));
            }

            @Override
            public void onDelete(JSONObject rawTable, JSONObject row) {
                events.add("delete " + row.getString("id"));
            }
        });
        WebSocket conn = connections.poll(10, TimeUnit.SECONDS);
        assertNotNull(conn);

        conn.send("{\"opt\":\"r\",\"ctl\":\"room_msg\",\"data\":{\"id\":\"7\",\"room_id\":\"1\",\"user_id\":1,\"history\":0,\"content\":\"hi\"}}");
        assertEquals("add 7 hi", events.poll(10, TimeUnit.SECONDS));

        // with ?z=1 the server may send zlib-compressed binary frames
        conn.send(deflate("{\"opt\":\"u\",\"ctl\":\"room_msg\",\"data\":{\"id\":\"7\",\"content\":\"edited\"}}"));
        assertEquals("update 7 edited", events.poll(10, TimeUnit.SECONDS));

        conn.send("{\"opt\":\"d\",\"ctl\":\"room_msg\",\"data\":\"7\"}");
        assertEquals("delete 7", events.poll(10, TimeUnit.SECONDS));
        assertTrue(sync.queryRecords("room_msg", JSONObject.class, new DataSyncManager.RecordFilter() {
            @Override
            public boolean matches(JSONObject record) {
                return true;
            }
        }).isEmpty());
    }

    private static byte[] deflate(String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(out);
        deflater.write(text.getBytes(StandardCharsets.UTF_8));
        deflater.close();
        return out.toByteArray();
    }
}
