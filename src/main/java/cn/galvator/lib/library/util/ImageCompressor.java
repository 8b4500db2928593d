package cn.galvator.lib.library.util;

import java.io.File;

import cn.galvator.lib.library.handler.MainThreadHandler;

/**
 * 在后台线程把图片压缩到不超过最大字节数，结果在主线程回调
 */
public class ImageCompressor {

    public interface CompressListener {
        void onCompressSuccess(File file);

        void onCompressError(String message);
    }

    private long maxSize = 1024 * 1024;
    private CompressListener listener;
    private volatile Thread worker;

    /**
     * @param maxSize 最大字节数
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setListener(CompressListener listener) {
        this.listener = listener;
    }

    /**
     * 压缩到应用缓存目录下的新文件
     */
    public void compress(final File file) {
        cancel();
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                Thread self = Thread.currentThread();
                File dir = AppContext.getContext().getCacheDir();
                File dst = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
                boolean ok = file != null && file.exists() && BitmapUtils.compressFile(file, dst, maxSize);
                if (worker != self) {
                    dst.delete();
                    return;
                }
                deliver(ok ? dst : null);
            }
        });
        worker.start();
    }

    private void deliver(final File result) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (result != null) {
                    listener.onCompressSuccess(result);
                } else {
                    listener.onCompressError("图片压缩失败");
                }
            }
        });
    }

    /**
     * 取消进行中的压缩，不再回调
     */
    public void cancel() {
        Thread thread = worker;
        worker = null;
        if (thread != null) {
            thread.interrupt();
        }
    }
}
