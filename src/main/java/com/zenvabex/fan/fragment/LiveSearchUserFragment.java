/*
 * Hosts a LiveSearchUserView and runs a user search for the current keyword. The keyword and click
 * listener can be stored before the view exists; initView then hands the listener to the view and
 * searches with the stored keyword. Later keyword changes cancel the running request and start a
 * new one, unless a non-empty keyword matches the view's current one.
 */
package com.zenvabex.fan.fragment;

import android.text.TextUtils;

import cn.galvator.lib.http.core.request.RequestHandler;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.FollowUserAdapter;
import com.zenvabex.fan.appview.LiveSearchUserView;

public class LiveSearchUserFragment extends BaseFragment {
    private LiveSearchUserView searchView;
    private FollowUserAdapter.FollowClickListener itemClickListener;

    /**
     * Handle of the latest search request, kept so the next keyword change can cancel it.
     */
    private RequestHandler searchTask = null;
    private String keyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.frag_live_search_user;
    }

    @Override
    protected void initView() {
        super.initView();
        searchView = (LiveSearchUserView) find(R.id.view_user);
        searchView.setOnItemClickListener(itemClickListener);
        searchTask = searchView.search(keyword);
    }

    /**
     * Takes effect only if called before initView, which is when the listener is handed to the
     * view.
     */
    public void setItemClickListener(FollowUserAdapter.FollowClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (searchView == null) {
            return;
        }

        // 关键字未变时不重复搜索
        if (!TextUtils.isEmpty(keyword) && TextUtils.equals(keyword, searchView.keyword)) {
            return;
        }

        // An empty keyword skips the equality check above, so it always searches again; the
        // previous request is cancelled first.
        if (searchTask != null) {
            searchTask.cancel();
        }

        searchTask = searchView.search(keyword);
    }
}
