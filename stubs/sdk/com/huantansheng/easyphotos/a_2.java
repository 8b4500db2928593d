// Stand-in for EasyPhotos 2.x's entry EasyPhotos (obfuscated name kept as the code spells it; JitPack only).
// a(activity, showCamera, engine) = createAlbum. The album here is the system picker (ACTION_GET_CONTENT, through
// a headless fragment); the picked items are turned into file paths (MediaStore path, or a copy in the cache
// directory) and handed to the callback on the main thread. The builder keeps the obfuscated names:
// a(String[]) = filter, b(int) = count, c(int) = video count, a(boolean) = gif, a(callback) = start.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private static final String FRAGMENT_TAG = "EasyPhotosPicker";

    private final FragmentActivity activity;
    private String[] types = com.huantansheng.easyphotos.c.a_2.a();
    private int count = 1;
    private int videoCount = -1;
    private boolean gif;

    private a_2(FragmentActivity activity, boolean showCamera, com.huantansheng.easyphotos.d.b_2 engine) {
        this.activity = activity;
    }

    public static a_2 a(FragmentActivity activity, boolean showCamera, com.huantansheng.easyphotos.d.b_2 engine) {
        return new a_2(activity, showCamera, engine);
    }

    public a_2 a(String[] filterTypes) {
        types = filterTypes;
        return this;
    }

    public a_2 b(int selectorMaxCount) {
        count = selectorMaxCount;
        return this;
    }

    public a_2 c(int selectorMaxVideoCount) {
        videoCount = selectorMaxVideoCount;
        return this;
    }

    public a_2 a(boolean showGif) {
        gif = showGif;
        return this;
    }

    public void a(com.huantansheng.easyphotos.b.c_2 callback) {
        List<String> mimeTypes = new ArrayList<>();
        for (String t : types) {
            if (com.huantansheng.easyphotos.c.a_2.IMAGE.equals(t)) {
                mimeTypes.add("image/*");
            } else if (com.huantansheng.easyphotos.c.a_2.VIDEO.equals(t)) {
                mimeTypes.add("video/*");
            } else if (com.huantansheng.easyphotos.c.a_2.GIF.equals(t) || gif) {
                mimeTypes.add("image/gif");
            }
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeTypes.size() == 1 ? mimeTypes.get(0) : "*/*");
        if (mimeTypes.size() > 1) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);

        FragmentManager fm = activity.getSupportFragmentManager();
        PickerFragment fragment = (PickerFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PickerFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        fragment.pick(intent, callback, count, videoCount);
    }

    public static class PickerFragment extends Fragment {
        private static final int REQUEST_CODE = 0x4550;
        private com.huantansheng.easyphotos.b.c_2 callback;
        private int maxCount;
        private int maxVideoCount;

        void pick(Intent intent, com.huantansheng.easyphotos.b.c_2 callback, int maxCount, int maxVideoCount) {
            this.callback = callback;
            this.maxCount = maxCount;
            this.maxVideoCount = maxVideoCount;
            startActivityForResult(intent, REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || callback == null) {
                return;
            }
            final List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            final com.huantansheng.easyphotos.b.c_2 target = callback;
            final Context context = getContext().getApplicationContext();
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<Photo> photos = new ArrayList<>();
                    final ArrayList<String> paths = new ArrayList<>();
                    int videos = 0;
                    for (Uri uri : uris) {
                        if (photos.size() >= maxCount) {
                            break;
                        }
                        String mime = context.getContentResolver().getType(uri);
                        if (mime == null) {
                            mime = "";
                        }
                        if (mime.startsWith("video")) {
                            if (maxVideoCount >= 0 && videos >= maxVideoCount) {
                                continue;
                            }
                            videos++;
                        }
                        String path = toPath(context, uri);
                        if (path != null) {
                            File file = new File(path);
                            photos.add(new Photo(file.getName(), path, file.lastModified(), 0, 0, file.length(), 0, mime));
                            paths.add(path);
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            target.a(photos, paths, false);
                        }
                    });
                }
            }, "EasyPhotos").start();
        }

        private static String toPath(Context context, Uri uri) {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                return uri.getPath();
            }
            ContentResolver resolver = context.getContentResolver();
            String name = "picked_" + System.currentTimeMillis();
            try (Cursor c = resolver.query(uri, null, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    int dataIndex = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (dataIndex >= 0 && c.getString(dataIndex) != null && new File(c.getString(dataIndex)).canRead()) {
                        return c.getString(dataIndex);
                    }
                    int nameIndex = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIndex >= 0 && c.getString(nameIndex) != null) {
                        name = new File(c.getString(nameIndex)).getName();
                    }
                }
            } catch (RuntimeException e) {
                // no metadata: fall back to copying the stream
            }
            File dir = new File(context.getCacheDir(), "easyphotos");
            File out = new File(dir, name);
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
                if (in == null) {
                    return null;
                }
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
                return out.getPath();
            } catch (Exception e) {
                return null;
            }
        }
    }
}
