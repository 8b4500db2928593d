package cn.galvator.lib.library.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cn.galvator.lib.library.util.IoUtils;

/**
 * 从相册选图或拍照，在 onActivityResult 中转换成文件回调
 */
public class PhotoPicker {

    public static final int REQUEST_ALBUM = 0x3001;
    public static final int REQUEST_CAMERA = 0x3002;

    public interface PhotoResultListener {
        void onAlbumResult(File file);

        void onCameraResult(File file);

        void onError(String message);
    }

    private final Activity activity;
    private PhotoResultListener listener;
    private File cameraFile;

    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    public void setListener(PhotoResultListener listener) {
        this.listener = listener;
    }

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_ALBUM);
        } catch (Exception e) {
            notifyError("无法打开相册");
        }
    }

    public void openCamera() {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        cameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // a file:// address may not leave the app from Android 7 on; the app's FileProvider lends it
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile));
        try {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            notifyError("无法打开相机");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || listener == null) {
            return;
        }
        if (requestCode == REQUEST_ALBUM) {
            File file = data == null ? null : toFile(data.getData());
            if (file != null) {
                listener.onAlbumResult(file);
            } else {
                notifyError("获取图片失败");
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (cameraFile != null && cameraFile.exists() && cameraFile.length() > 0) {
                listener.onCameraResult(cameraFile);
            } else {
                notifyError("拍照失败");
            }
        }
    }

    private File toFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    return new File(path);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // 没有文件路径时复制内容到缓存目录
        InputStream is = null;
        OutputStream os = null;
        try {
            is = activity.getContentResolver().openInputStream(uri);
            if (is == null) {
                return null;
            }
            File copy = new File(activity.getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
            os = new FileOutputStream(copy);
            IoUtils.copyStream(is, os);
            return copy;
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(os);
        }
    }

    private void notifyError(String message) {
        if (listener != null) {
            listener.onError(message);
        }
    }
}
