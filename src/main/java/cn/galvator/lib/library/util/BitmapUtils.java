/*
 * Converts drawables to bitmaps and shrinks image files to a target width and byte size, writing
 * JPEG output. compressScaledFile is the main path: scaleToFile first writes a width-bounded copy
 * of the source into dst, then compressToBytes re-encodes dst at falling JPEG quality until it
 * fits the size limit, and those bytes overwrite dst. saveBitmap writes a given bitmap as JPEG
 * under a directory.
 */
package cn.galvator.lib.library.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
@SuppressWarnings("ALL")
public class BitmapUtils {

    // Static Methods


    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Uses the drawable's intrinsic size and picks ARGB_8888 unless the drawable reports
        // OPAQUE, in which case RGB_565 without alpha is used. A drawable with no intrinsic size
        // (-1) makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable
                .getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set before drawing so the drawable fills the whole bitmap.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * Returns the JPEG bytes of the first quality whose output is at most maxSizeK bytes, starting
     * at 100 and dropping by indexStepQuality. It returns null if src is missing, if decoding
     * fails, or if no quality above 1 fits. With step 5 it tries 100, 95 … 5 and stops once
     * quality reaches 0. indexStepQuality must be positive, or the loop never ends when the image
     * stays too large.
     */
    public static byte[] compressToBytes(File src, int indexStepQuality, long maxSizeK) {
        if (src == null || !src.exists()) return null;
        ByteArrayOutputStream odata = new ByteArrayOutputStream();
        byte[] data = null;
        try {
            for (int quality = 100; quality > 1; ) {
                odata.reset();
                // The file is decoded again on each pass so every attempt starts from the original
                // pixels, and the bitmap is recycled right after to free its memory.
                Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath());
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, odata);
                bitmap.recycle();
                final long dataSize = odata.size();
                // odata.size() counts bytes, so maxSizeK is compared as a byte count.
                if (dataSize > maxSizeK) {
                    quality -= indexStepQuality;
                } else {
                    data = odata.toByteArray();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            odata.reset();
        }
        return data;
    }

    /**
     * 压缩图片
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static boolean compressFile(File src, File dst, long maxSizeK) {
        // Uses a fixed target width of 720 pixels and a quality step of 5.
        return compressScaledFile(src, dst, 720, 5, maxSizeK);
    }

    /**
     * @param src             源文件
     * @param dst             目标文件
     * @param indexSize       缩放大小，针对宽度
     * @param indexStepQuality 调用{@linkplain #compressToBytes}压缩密度
     * @param maxSizeK        文件最大，单位(字节)
     * @return 是否成功
     */
    public static boolean compressScaledFile(File src, File dst, int indexSize, int indexStepQuality, long maxSizeK) {
        boolean result = false;
        // dst first receives the scaled copy, then its own bytes are recompressed and written back
        // over it. When no quality fits, dst keeps the scaled but uncompressed image and false is
        // returned.
        if (scaleToFile(src, dst, indexSize)) {
            FileOutputStream fops = null;
            try {
                byte[] bytes = compressToBytes(dst, indexStepQuality, maxSizeK);
                if (bytes != null) {
                    // The old scaled file is removed and recreated before the compressed bytes are
                    // written into it.
                    if (dst.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        dst.delete();
                    }
                    dst.createNewFile();
                    fops = new FileOutputStream(dst);
                    fops.write(bytes);
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(fops);
            }
        }
        return result;
    }

    /**
     * @param src       元图片
     * @param dst       目标路径，文件名
     * @param indexSize 缩放大小，针对宽度
     * @return 是否成功
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static boolean scaleToFile(File src, File dst, int indexSize) {
        // Returns true once dst holds either a scaled JPEG or a plain copy of src. It returns
        // false for a null argument, a missing src, a dst that cannot be created, or any
        // exception.
        if (src != null && dst != null) { // 图片文件可用性判断
            if (src.exists()) {
                FileOutputStream fops = null;
                try {
                    // Any existing dst is removed first so that no stale file is kept at that
                    // path.
                    if (dst.exists()) {
                        dst.delete();
                    }
                    dst.createNewFile();
                    if (dst.exists()) {
                        BitmapFactory.Options p = new BitmapFactory.Options();
                        // A bounds-only decode reads the width and height without allocating
                        // pixels.
                        p.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(src.getAbsolutePath(), p);
                        final int bmpW = p.outWidth;
                        final int bmpH = p.outHeight;
                        // Only images wider than indexSize are scaled; for example, a
                        // 500-pixel-wide image with indexSize 720 is copied unchanged.
                        if (indexSize < bmpW) { // 只在宽度大于indexSize时才压缩
                            final int scaleH = ViewUtils.scaleFromRatio(bmpW, bmpH, indexSize);// 根据画幅比例缩放高度
                            ImageSize scaleSize = new ImageSize(indexSize, scaleH);
                            Bitmap bm = BitmapDecoder.decodeFile(src.getAbsolutePath(), scaleSize, null);
                            // The decoder may return a size other than the target;
                            // extractThumbnail then scales and center-crops to exactly indexSize
                            // by scaleH.
                            if (bm.getWidth() != indexSize || bm.getHeight() != scaleH) {
                                Bitmap tempBitmap = ThumbnailUtils.extractThumbnail(bm, indexSize, scaleH); // 合理缩放
                                bm.recycle();
                                bm = tempBitmap;
                            }
                            fops = new FileOutputStream(dst);
                            // Written at quality 100; reducing size through quality is left to
                            // compressToBytes.
                            bm.compress(Bitmap.CompressFormat.JPEG, 100, fops);
                            bm.recycle();
                        } else {
                            FileUtils2.copyFile(src.getAbsolutePath(), dst.getAbsolutePath());
                        }
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                } finally {
                    IoUtils.closeQuietly(fops);
                }
            }
        }
        return false;
    }


    @SuppressLint("SdCardPath")
    public static String saveBitmap(String path, String pngname, Bitmap bm, int quality) {
        // Creates the directory if needed, then writes the bitmap to path + pngname, so path must
        // end with a separator. The file is JPEG-encoded whatever its name. Returns the directory
        // path on success, not the file name, and null on an I/O failure.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        String filename = path + pngname;
        try {
            FileOutputStream out = new FileOutputStream(filename);
            bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return path;
    }
}
