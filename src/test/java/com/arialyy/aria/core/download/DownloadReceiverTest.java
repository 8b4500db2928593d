package com.arialyy.aria.core.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A started download lands in the given file and the registered object's $$DownloadListenerProxy hears
 * start and complete on the main thread; the task stays in the task list with its path.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {

    final List<String> events = new ArrayList<>();
    final List<Thread> threads = new ArrayList<>();
    DownloadTask completed;
    private HttpServer server;

    @After
    public void tearDown() {
        Aria.download(this).unRegister();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void downloadLandsInFileAndProxyHearsComplete() throws Exception {
        final byte[] body = new byte[100000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gift/12.zip", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/gift/12.zip";
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "svga/12.zip");

        Aria.init(RuntimeEnvironment.getApplication());
        Aria.download(this).register();
        Aria.download(this).load(url).setFilePath(target.getPath(), true).start();

        long deadline = System.currentTimeMillis() + 10000;
        while (completed == null && !events.contains("fail") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("start", events.get(0));
        assertEquals("complete", events.get(events.size() - 1));
        for (Thread t : threads) {
            assertEquals(Looper.getMainLooper().getThread(), t);
        }
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        assertEquals("12.zip", completed.getTaskName());
        assertEquals(target.getPath(), completed.getDownloadPath());
        boolean listed = false;
        for (DownloadEntity e : Aria.download(this).getTaskList()) {
            listed |= target.getPath().equals(e.getDownloadPath());
        }
        assertTrue(listed);
    }

    void heard(String event, DownloadTask task) {
        events.add(event);
        threads.add(Thread.currentThread());
        if (event.equals("complete")) {
            completed = task;
        }
    }
}

/** What Aria's annotation processor generates for DownloadReceiverTest. */
final class DownloadReceiverTest$$DownloadListenerProxy extends AbsSchedulerListener<DownloadTask, AbsNormalEntity> {
    private DownloadReceiverTest obj;

    @Override
    public void onTaskStart(DownloadTask task) {
        obj.heard("start", task);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        obj.heard("complete", task);
    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        obj.heard("fail", task);
    }

    @Override
    public void setListener(Object obj) {
        this.obj = (DownloadReceiverTest) obj;
    }
}
