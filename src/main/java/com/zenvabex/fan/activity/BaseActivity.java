package com.zenvabex.fan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.galvator.lib.d.a.LibLoadingDialog;
import cn.galvator.lib.library.common.ActivityStack;
import cn.galvator.lib.library.util.ToastUtils;

import com.sunday.eventbus.SDBaseEvent;
import com.sunday.eventbus.SDEventManager;

/**
 * Base of the app's activities. onCreate runs setContentView(getContentViewLayoutId()) when that
 * is not 0, then init(Bundle), then initStatusBar() (last, so the hook may read views set in
 * init). The activity receives SDEventManager events in onEventMainThread methods from onCreate to
 * onDestroy.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    private static final long EXIT_CONFIRM_TIME = 2000;

    /**
     * The home screen: back asks for a second press within 2 s, then leaves the app.
     */
    protected boolean isMainActivity;

    /**
     * Back leaves the app instead of returning to the previous screen.
     */
    protected boolean exitOnBack;

    private long lastBackTime;
    private LibLoadingDialog progressDialog;
    private FragmentHelper fragmentHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDEventManager.register(this);
        int layoutId = getContentViewLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        init(savedInstanceState);
        initStatusBar();
    }

    /**
     * Layout set by onCreate; 0 means the subclass sets its content itself.
     */
    protected int getContentViewLayoutId() {
        return 0;
    }

    /**
     * Runs in onCreate after the layout of getContentViewLayoutId() is set.
     */
    protected void init(Bundle savedInstanceState) {
    }

    /**
     * Status bar setup, runs in onCreate after init.
     */
    protected void initStatusBar() {
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
    }

    public void onEventMainThread(SDBaseEvent event) {
    }

    public void showProgressDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LibLoadingDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public FragmentHelper getFragmentHelper() {
        if (fragmentHelper == null) {
            fragmentHelper = new FragmentHelper(getSupportFragmentManager());
        }
        return fragmentHelper;
    }

    @Override
    public void onBackPressed() {
        if (isMainActivity) {
            long now = System.currentTimeMillis();
            if (now - lastBackTime > EXIT_CONFIRM_TIME) {
                lastBackTime = now;
                ToastUtils.show("再按一次退出");
            } else {
                ActivityStack.getInstance().finishAllActivities();
            }
        } else if (exitOnBack) {
            ActivityStack.getInstance().finishAllActivities();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        SDEventManager.unregister(this);
        super.onDestroy();
    }

    /**
     * Puts fragments into containers of the activity's layout.
     */
    public static class FragmentHelper {
        private final FragmentManager manager;

        public FragmentHelper(FragmentManager manager) {
            this.manager = manager;
        }

        /**
         * Replaces what the container shows with a new fragment of the class, args as its
         * arguments (may be null), and returns that fragment.
         */
        public Fragment replace(int containerId, Bundle args, Class<? extends Fragment> clazz) {
            Fragment fragment;
            try {
                fragment = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot create " + clazz, e);
            }
            if (args != null) {
                fragment.setArguments(args);
            }
            manager.beginTransaction().replace(containerId, fragment, clazz.getName()).commitAllowingStateLoss();
            return fragment;
        }
    }
}
