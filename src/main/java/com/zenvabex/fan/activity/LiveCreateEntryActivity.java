/*
 * Entry screen that fades in, reveals and spins its close button, and on the create tap asks for
 * microphone and camera access before room creation starts. The root area and the close button
 * both leave through onBackPressed, which pairs the exit with a fade-out. A granted request is
 * further gated by AppConfig.canCreateLive. A denied one shows a single reusable dialog, which
 * onDestroy dismisses.
 */
package com.zenvabex.fan.activity;

import android.Manifest;
import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.dialog.LivePermissionNotOpenDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 创建直播间入口
 */
public class LiveCreateEntryActivity extends BaseActivity {

    private LinearLayout rootCloseLayout;
    private LinearLayout createLiveLayout;
    private FrameLayout closeLayout;
    private ImageView closeIcon;

    private LivePermissionNotOpenDialog permissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_entrance);
        overridePendingTransition(R.anim.anim_in_alpha, R.anim.anim_empty);

        rootCloseLayout = findViewById(R.id.ll_root_close);
        createLiveLayout = findViewById(R.id.ll_create_live);
        closeLayout = findViewById(R.id.fl_close);
        closeIcon = findViewById(R.id.iv_close);

        rootCloseLayout.setOnClickListener(this);
        createLiveLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The reveal needs the measured size, which is zero before the first layout, so it
            // waits for that layout and removes the listener so it runs once.
            closeLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    revealView(closeLayout, 600);
                }
            });
        }

        // The icon starts at 45 degrees and turns to 360, a 315-degree sweep that overshoots
        // slightly before settling.
        closeIcon.setRotation(45);
        closeIcon.animate().rotation(360).setDuration(600).setInterpolator(new OvershootInterpolator()).start();
    }

    @TargetApi(21)
    private void revealView(View v, long duration) {
        int cx = v.getWidth();
        int cy = v.getHeight();

        // The radius is the full diagonal, twice the distance from the centre to a corner. For a
        // 100 by 60 view the reveal centres at (50, 30) with a radius of about 116.6, against a
        // half-diagonal of about 58.3, so the circle covers the view before it stops growing.
        float finalRadius = (float) Math.hypot(cx, cy);

        Animator anim = ViewAnimationUtils.createCircularReveal(v, cx / 2, cy / 2, 0, finalRadius);

        anim.setDuration(duration);
        anim.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());

        anim.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == closeLayout || v == rootCloseLayout) {
            onBackPressed();
        } else if (v == createLiveLayout) {
            requestMediaPermissions();
        }
    }

    @Override
    public void onBackPressed() {
        // The override must follow super.onBackPressed, which finishes the activity, so the
        // fade-out replaces the default exit.
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_empty, R.anim.anim_out_alpha);
    }

    private void createRoomAndClose() {
        // The new screen starts first, then this entry screen closes with its fade-out.
        openCreateRoom();
        onBackPressed();
    }

    private void requestMediaPermissions() {
        RxPermissions permissions = new RxPermissions(this);
        // requestEachCombined emits one Permission for both, granted only if audio and camera are
        // both granted.
        permissions.requestEachCombined(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            if (AppConfig.canCreateLive(LiveCreateEntryActivity.this)) {
                                createRoomAndClose();
                            }
                        } else {
                            showPermissionDialog();
                        }
                    }
                });
    }

    private void showPermissionDialog() {
        // One dialog instance is kept and the call is skipped while it is showing, so repeated
        // denials do not stack dialogs.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        if (permissionDialog == null) {
            permissionDialog = new LivePermissionNotOpenDialog(this);
        }
        permissionDialog.show();
    }

    private void openCreateRoom() {
        Intent intent = new Intent(this, LiveCreateRoomActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog does not outlive the activity's window.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        super.onDestroy();
    }
}
