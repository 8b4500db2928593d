// Stand-in for Aria 3.x's com.arialyy.aria.core.download.DownloadReceiver: registers the caller's
// $$DownloadListenerProxy, keeps the process-wide task list and runs the downloads over HTTP on background
// threads; every registered proxy hears each task's events on the main thread, as in Aria.
package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class DownloadReceiver {

    private static final String TAG = "Aria";
    private static final Map<Object, AbsSchedulerListener> LISTENERS = new IdentityHashMap<>();
    private static final List<DownloadEntity> TASKS = new ArrayList<>();
    private static final Map<DownloadEntity, Future<?>> RUNNING = new IdentityHashMap<>();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Aria-download");
            t.setDaemon(true);
            return t;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Object obj;

    public DownloadReceiver(Object obj) {
        this.obj = obj;
    }

    @SuppressWarnings("unchecked")
    public void register() {
        synchronized (LISTENERS) {
            if (LISTENERS.containsKey(obj)) {
                return;
            }
        }
        String proxyName = obj.getClass().getName() + "$$DownloadListenerProxy";
        try {
            AbsSchedulerListener proxy = (AbsSchedulerListener) Class.forName(proxyName).newInstance();
            proxy.setListener(obj);
            synchronized (LISTENERS) {
                LISTENERS.put(obj, proxy);
            }
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            Log.e(TAG, "no listener proxy " + proxyName, e);
        }
    }

    public void unRegister() {
        synchronized (LISTENERS) {
            LISTENERS.remove(obj);
        }
    }

    public List<DownloadEntity> getTaskList() {
        synchronized (TASKS) {
            return new ArrayList<>(TASKS);
        }
    }

    public DownloadTarget load(String url) {
        return new DownloadTarget(url);
    }

    public DownloadTarget load(DownloadEntity entity) {
        return new DownloadTarget(entity);
    }

    public static class DownloadTarget {
        private final DownloadEntity entity;
        private boolean force;

        DownloadTarget(String url) {
            entity = new DownloadEntity();
            entity.setUrl(url);
        }

        DownloadTarget(DownloadEntity entity) {
            this.entity = entity;
        }

        public DownloadTarget setFilePath(String filePath, boolean forceDownload) {
            entity.setDownloadPath(filePath);
            entity.setFileName(new File(filePath).getName());
            force = forceDownload;
            return this;
        }

        public void start() {
            String path = entity.getDownloadPath();
            if (entity.getUrl() == null || path == null) {
                throw new IllegalArgumentException("url and file path are required");
            }
            synchronized (TASKS) {
                for (DownloadEntity e : new ArrayList<>(TASKS)) {
                    if (path.equals(e.getDownloadPath())) {
                        if (e.getState() == DownloadEntity.STATE_RUNNING || e.getState() == DownloadEntity.STATE_WAIT) {
                            if (!force) {
                                Log.w(TAG, "already downloading to " + path);
                                return;
                            }
                            cancelRunning(e);
                        }
                        TASKS.remove(e);
                    }
                }
                if (!force && new File(path).exists()) {
                    Log.w(TAG, "file exists: " + path);
                    return;
                }
                entity.setState(DownloadEntity.STATE_WAIT);
                TASKS.add(entity);
                RUNNING.put(entity, EXECUTOR.submit(new Runnable() {
                    @Override
                    public void run() {
                        download(entity);
                    }
                }));
            }
        }

        public void cancel(boolean removeFile) {
            synchronized (TASKS) {
                cancelRunning(entity);
                TASKS.remove(entity);
            }
            entity.setState(DownloadEntity.STATE_CANCEL);
            if (removeFile && entity.getDownloadPath() != null) {
                new File(entity.getDownloadPath()).delete();
                new File(entity.getDownloadPath() + ".part").delete();
            }
            dispatch(Event.CANCEL, entity, null);
        }
    }

    private static void cancelRunning(DownloadEntity e) {
        Future<?> f = RUNNING.remove(e);
        if (f != null) {
            f.cancel(true);
        }
    }

    private static void download(DownloadEntity entity) {
        File target = new File(entity.getDownloadPath());
        File part = new File(entity.getDownloadPath() + ".part");
        HttpURLConnection conn = null;
        try {
            String url = entity.getUrl();
            for (int redirects = 0; ; redirects++) {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(false);
                int code = conn.getResponseCode();
                if (code >= 300 && code < 400 && conn.getHeaderField("Location") != null && redirects < 5) {
                    url = new URL(new URL(url), conn.getHeaderField("Location")).toString();
                    conn.disconnect();
                    continue;
                }
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                break;
            }
            entity.setFileSize(conn.getContentLength());
            entity.setState(DownloadEntity.STATE_RUNNING);
            dispatch(Event.START, entity, null);
            if (!"bytes".equalsIgnoreCase(conn.getHeaderField("Accept-Ranges"))) {
                dispatch(Event.NO_BREAKPOINT, entity, null);
            }
            File dir = target.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long lastReport = System.currentTimeMillis();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[16384];
                long done = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException();
                    }
                    out.write(buf, 0, n);
                    done += n;
                    entity.setCurrentProgress(done);
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 1000) {
                        lastReport = now;
                        dispatch(Event.RUNNING, entity, null);
                    }
                }
            }
            if (target.exists() && !target.delete() || !part.renameTo(target)) {
                throw new IOException("cannot move download to " + target);
            }
            entity.setFileSize(target.length());
            entity.setState(DownloadEntity.STATE_COMPLETE);
            dispatch(Event.COMPLETE, entity, null);
        } catch (InterruptedException e) {
            part.delete();
        } catch (Exception e) {
            part.delete();
            if (entity.getState() == DownloadEntity.STATE_CANCEL) {
                return;
            }
            entity.setState(DownloadEntity.STATE_FAIL);
            dispatch(Event.FAIL, entity, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            synchronized (TASKS) {
                RUNNING.remove(entity);
            }
        }
    }

    private enum Event { START, RUNNING, COMPLETE, FAIL, CANCEL, NO_BREAKPOINT }

    @SuppressWarnings("unchecked")
    private static void dispatch(final Event event, final DownloadEntity entity, final Exception error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                List<AbsSchedulerListener> listeners;
                synchronized (LISTENERS) {
                    listeners = new ArrayList<>(LISTENERS.values());
                }
                DownloadTask task = new DownloadTask(entity);
                for (AbsSchedulerListener l : listeners) {
                    switch (event) {
                        case START:
                            l.onTaskStart(task);
                            break;
                        case RUNNING:
                            l.onTaskRunning(task);
                            break;
                        case COMPLETE:
                            l.onTaskComplete(task);
                            break;
                        case FAIL:
                            l.onTaskFail(task, error);
                            break;
                        case CANCEL:
                            l.onTaskCancel(task);
                            break;
                        case NO_BREAKPOINT:
                            l.onNoSupportBreakPoint(task);
                            break;
                    }
                }
            }
        });
    }
}
