/*
 * Shows a user's head image from a URL passed in the launching Intent, and lets the user close the
 * screen or save the image. onCreate binds the views, reads the extras, then loads the image. The
 * save button downloads the same URL through ImageLoader, copies the file into the pictures
 * directory with a ".jpg" suffix, and broadcasts a media scan so galleries pick up the copy. A
 * progress dialog covers the save until the copy finishes or the download fails.
 */
package com.zenvabex.fan.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.library.util.FileUtils2;
import cn.galvator.lib.library.util.ToastUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvabex.fan.R;
import com.zenvabex.fan.util.ImageLoader;

import java.io.File;

/**
 * Passes itself to setOnClickListener and overrides onClick, so BaseActivity must supply the
 * View.OnClickListener contract.
 */
public class LiveUserHeadImageActivity extends BaseActivity {

    private TextView saveButton;
    private ImageView headImage;
    private ImageView leaveButton;

    private String userId;
    private String imageUrl;

    @Override protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.act_live_user_head_image);
        leaveButton = (ImageView) findViewById(R.id.iv_leave);
        headImage = (ImageView) findViewById(R.id.iv_head_img);
        saveButton = (TextView) findViewById(R.id.tv_save);

        leaveButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Must run before loadHeadImage, which reads the imageUrl field set here.
        loadIntentExtras();
        loadHeadImage();
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        userId = intent.getStringExtra("extra_user_id");
        imageUrl = intent.getStringExtra("extra_user_img_url");
    }

    private void loadHeadImage() {
        ImageLoader.load(imageUrl).into(headImage);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_leave:
                finish();
                break;
            case R.id.tv_save:
                saveImage();
                break;

            default:
                break;
        }
    }

    private void saveImage() {
        showProgressDialog("正在保存图片");
        // The target receives the downloaded file rather than a decoded image, so its bytes are
        // copied unchanged.
        ImageLoader.load(imageUrl).downloadOnly(new SimpleTarget<File>() {
            @Override public void onResourceReady(@NonNull File resource,
                    @Nullable Transition<? super File> transition) {
                if (resource != null) {
                    String fileName = resource.getName();
                    String srcFilePath = resource.getAbsolutePath();

                    File imgPath = FileUtils2.getPicturesDirectory();

                    // The suffix is appended to the file's existing name whatever its format, e.g.
                    // a file named "abc.0" becomes "<pictures>/abc.0.jpg".
                    String destFileName = imgPath.getAbsolutePath() + File.separator + fileName + ".jpg";

                    FileUtils2.copyFile(srcFilePath, destFileName);
                    dismissProgressDialog();
                    ToastUtils.show("保存成功");

                    // Runs after copyFile because scanDirectory only broadcasts for a path that
                    // already exists as a file or directory.
                    scanDirectory(destFileName);
                }
            }

            @Override public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                dismissProgressDialog();
                ToastUtils.show("保存失败");
            }
        });
    }

    private void scanFile(String path) {
        // Builds the file URI by concatenating the absolute path, with no escaping of its
        // characters.
        Uri localUri = Uri.parse("file://" + path);
        Intent localIntent =
                new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
        sendBroadcast(localIntent);
    }

    // Asks the media scanner to index the given file, or every file below the given directory.
    private void scanDirectory(String path) {
        File dir = new File(path);
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            Log.d("FILE", files.length + "个文件");
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isFile()) {
                    String filePath = file.getAbsolutePath();
                    scanFile(filePath);
                } else {
                    // Recurses so files in nested directories are scanned as well.
                    scanDirectory(file.getAbsolutePath());
                }
            }
        } else if (dir.isFile()) {
            scanFile(path);
        }
    }
}
