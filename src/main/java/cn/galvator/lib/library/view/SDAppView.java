package cn.galvator.lib.library.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.galvator.lib.d.a.LibLoadingDialog;
import cn.galvator.lib.library.util.ViewUtils;

/**
 * Base of the app's views: inflates its content layout, finds its activity and receives that
 * activity's resume/pause/destroy events while the activity lives.
 */
public class SDAppView extends FrameLayout implements View.OnClickListener {

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == getActivity()) {
                SDAppView.this.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == getActivity()) {
                SDAppView.this.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == getActivity()) {
                unregisterLifecycle();
                SDAppView.this.onActivityDestroyed(activity);
            }
        }
    };

    private boolean lifecycleRegistered;
    private boolean initViewsCalled;

    private LibLoadingDialog progressDialog;

    public SDAppView(Context context) {
        super(context);
        baseInit();
    }

    public SDAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseInit();
    }

    public SDAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        baseInit();
    }

    private void baseInit() {
        registerLifecycle();
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    /**
     * Layout inflated by the constructor; 0 means the subclass sets its content itself.
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Called once the view is inflated from a layout, for views with a {@link #getLayoutId()}
     * layout (overrides call super first); views built in code call it themselves.
     */
    protected void initViews() {
        initViewsCalled = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getLayoutId() != 0 && !initViewsCalled) {
            initViews();
        }
    }

    public void setContentView(int layoutId) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void removeSelf() {
        ViewUtils.removeFromParent(this);
    }

    @Override
    public void onClick(View v) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    /**
     * The view stops listening to its activity after this.
     */
    public void onActivityDestroyed(Activity activity) {
        dismissProgressDialog();
    }

    /**
     * Called by the activity that hosts this view from its own onActivityResult.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void showProgressDialog(String msg) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LibLoadingDialog(activity);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void registerLifecycle() {
        Activity activity = getActivity();
        if (!lifecycleRegistered && activity != null) {
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleRegistered = true;
        }
    }

    private void unregisterLifecycle() {
        Activity activity = getActivity();
        if (lifecycleRegistered && activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleRegistered = false;
        }
    }
}
