/*
 * Displays a local image in a UCropView with the crop frame, grid, rotation and dimming all
 * switched off. It also compresses the same file through an ImageCompressor capped at 25 × 1024 ×
 * 1024, reporting to a caller-supplied listener. setImagePath must come before compressImage, and
 * any running compression is cancelled when the view is detached.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import cn.galvator.lib.library.util.ImageCompressor;

import com.zenvabex.fan.R;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;

public class LiveOssImageView extends BaseAppView {
    private String imagePath;
    private UCropView cropView;
    private ImageCompressor compressor;
    private ImageCompressor.CompressListener compressListener;

    /**
     * A null listener is kept in the field but not forwarded, so the compressor keeps any listener
     * it already had.
     */
    public void setImageFileCompresserListener(ImageCompressor.CompressListener listener) {
        compressListener = listener;
        if (compressListener != null) {
            compressor.setListener(compressListener);
        }
    }

    public LiveOssImageView(Context context, AttributeSet attributeSet, int resDefId) {
        super(context, attributeSet, resDefId);
        initViews();
    }

    public LiveOssImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public LiveOssImageView(Context context) {
        super(context);
        initViews();
    }

    protected void initViews() {
        initCropView();
        initCompressor();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_oss_image;
    }

    private void initCropView() {
        cropView = (UCropView) findViewById(R.id.iv_image);

        cropView.getOverlayView().setShowCropFrame(false);
        cropView.getOverlayView().setShowCropGrid(false);

        cropView.getCropImageView().setRotateEnabled(false);
        cropView.getOverlayView().setDimmedColor(0);
    }

    private void initCompressor() {
        compressor = new ImageCompressor();
        // The cap is 1024 × 1024 × 25 = 26,214,400.
        compressor.setMaxSize(1024 * 1024 * 25);
    }

    /**
     * The path is stored even if loading fails. Exceptions from setImageUri are swallowed, so a
     * bad path leaves the view's current image unchanged.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        String url = "file://" + imagePath;
        Uri sourceUri = Uri.fromFile(new File(imagePath));
        try {
            cropView.getCropImageView().setImageUri(sourceUri, null);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels compression before the superclass detach runs.
        compressor.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Compresses the file last given to setImagePath. Before that call imagePath is null and new
     * File throws a NullPointerException.
     */
    public void compressImage() {
        File file = new File(imagePath);
        compressor.compress(file);
    }
}
