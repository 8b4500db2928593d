/*
 * Base fragment on LibFragment that manages one lazily created loading dialog and an optional
 * state layout. showLoadingDialog builds the dialog on first use and reuses it, while
 * dismissLoadingDialog and hideLoading dismiss and drop it. initView is the hook subclasses fill
 * in; it runs from onViewCreated before the superclass callback, and the event hook does nothing.
 */
package com.zenvabex.fan.fragment;

import android.os.Bundle;
import android.view.View;

import cn.galvator.lib.library.e.LibFragment;
import cn.galvator.lib.statelayout.SDStateLayout;

import com.zenvabex.fan.R;
import com.zenvabex.fan.dialog.option.LoadingDialog;
import com.sunday.eventbus.SDBaseEvent;

public class BaseFragment extends LibFragment {
    protected LoadingDialog loadingDialog;
    private SDStateLayout stateLayout;

    @Override
    protected int getLayoutId() {
        // Zero here; each fragment in this document overrides it with a real layout.
        return 0;
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Nulling the field makes the next showLoadingDialog build a fresh dialog instead of
            // reusing a dismissed one.
            loadingDialog = null;
        }
    }

    protected void initView() {
    }

    protected void showLoadingDialog(String text) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setMessage(text);
        loadingDialog.show();
    }

    protected void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView runs before the superclass callback, so subclass view lookups and adapters are
        // set up first.
        initView();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onEventMainThread(SDBaseEvent event) {
    }

    public void setStateLayout(SDStateLayout stateLayout) {
        // Content layouts are applied only when the layout actually changes; passing null just
        // clears the field.
        if (this.stateLayout != stateLayout) {
            this.stateLayout = stateLayout;
            if (stateLayout != null) {
                stateLayout.getEmptyView().setContentLayout(R.layout.view_state_empty_content);
                stateLayout.getErrorView().setContentLayout(R.layout.view_state_error_net);
            }
        }
    }


    public SDStateLayout getStateLayout() {
        return stateLayout;
    }
}
