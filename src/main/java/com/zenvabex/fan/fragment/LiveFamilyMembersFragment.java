/*
 * Shows a paged, pull-to-refresh list of society members and lets the user agree to or refuse
 * applications. Refresh resets pageIndex to 1, and load more advances it only while the last
 * PageModel reports has_next == 1; both go through loadMembers, which fills the shared members
 * list and rewrites the three tab titles from the response. The tabs come from setTabs and must be
 * set before any load or confirm succeeds, because the callbacks write their titles without null
 * checks. Agree and refuse share confirmMember, which removes the item and lowers the apply count.
 */
package com.zenvabex.fan.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.listener.OnItemClickListener;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.view.SDTabUnderline;
import cn.galvator.lib.pulltorefresh.FPullToRefreshView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.LiveUserHomeActivity;
import com.zenvabex.fan.adapter.FamilyMemberAdapter2;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.App_sociaty_user_confirmActModel;
import com.zenvabex.fan.model.App_sociaty_user_listActModel;
import com.zenvabex.fan.model.PageModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 家族成员
 *
 */
public class LiveFamilyMembersFragment extends BaseFragment {
    /**
     * Binds the pull-to-refresh view and routes its pull and load-more gestures to onRefresh and
     * onLoadMore.
     */
    private PullToRefreshViewHandler refreshHelper = new PullToRefreshViewHandler();

    private ListView memberList;
    private SDTabUnderline applyTab;
    private SDTabUnderline memberTab;
    private SDTabUnderline quitTab;
    private FamilyMemberAdapter2 adapter;
    /**
     * Replaced by each successful response; its has_next decides whether load more requests
     * another page.
     */
    private PageModel page = new PageModel();
    /**
     * Pending application count shown in the apply tab, taken from each load and lowered locally
     * after a confirm.
     */
    private int applyCount;
    /**
     * Page number sent to the server, starting at 1; refresh resets it and a failed load more
     * rolls it back.
     */
    private int pageIndex = 1;
    /**
     * Confirm type sent to the server: set to 1 before agreeing and 2 before refusing.
     */
    private int filterType = 1;
    /**
     * Role filter for getSocietyUserList; nothing here changes it, so every load sends 0.
     */
    private int societyRole = 0;

    /**
     * Backing list shared with the adapter and changed in place by loads and removals.
     */
    private List<UserModel> members;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_live_family_members;
    }

    @Override
    protected void initView() {
        super.initView();
        memberList = (ListView) find(R.id.lv_fam_members);
        // initAdapter uses memberList, so the lookup above must come first.
        initAdapter();
    }

    private void initAdapter() {
        // The same list instance goes to the adapter, so later loads fill it rather than replacing
        // it.
        members = new ArrayList<>();
        adapter = new FamilyMemberAdapter2(members, getActivity());
        memberList.setAdapter(adapter);
        initRefresh();

        adapter.setItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int position, Object item, View view) {
                openUserHome(position, (UserModel) item, view);
            }

            public void openUserHome(int position, UserModel itemClick, View view) {
                Intent intent = new Intent(getActivity(), LiveUserHomeActivity.class);
                // Passes the user id plus an extra_family extra whose key and value are the same
                // string.
                intent.putExtra("extra_user_id", itemClick.getUser_id());
                intent.putExtra("extra_family", "extra_family");
                startActivity(intent);

            }
        });

        adapter.setAgreeListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item, View view) {
                agreeMember(position, (UserModel) item, view);
            }

            public void agreeMember(int position, UserModel itemClick, View view) {
                filterType = 1;
                // parseInt throws NumberFormatException when the user id is null, empty or not a
                // decimal integer.
                int uid = Integer.parseInt(itemClick.getUser_id());
                confirmMember(uid, filterType, itemClick);
            }
        });

        adapter.setRefuseListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item, View view) {
                refuseMember(position, (UserModel) item, view);
            }

            public void refuseMember(int position, UserModel itemClick, View view) {
                // Same path as agreeing, but sends type 2.
                filterType = 2;
                int uid = Integer.parseInt(itemClick.getUser_id());
                confirmMember(uid, filterType, itemClick);
            }
        });

    }

    private void initRefresh() {
        refreshHelper.setPullToRefreshView((FPullToRefreshView) find(R.id.view_pull_to_refresh));
        refreshHelper.setRefreshListener(new PullToRefreshViewHandler.RefreshListener() {

            @Override
            public void onRefresh() {
                LiveFamilyMembersFragment.this.onRefresh();
            }

            @Override
            public void onLoadMore() {
                LiveFamilyMembersFragment.this.onLoadMore();
            }
        });
    }

    public void onRefresh() {
        // Refresh always restarts from page 1 and loads with isLoadMore false.
        pageIndex = 1;
        loadMembers(false);
    }

    private void onLoadMore() {
        // Any has_next other than 1 shows a toast and stops the spinner so it does not stay
        // spinning.
        if (page.getHas_next() == 1) {
            // Incremented before the request and rolled back when the load fails.
            pageIndex++;
            loadMembers(true);
        } else {
            ToastUtils.show("没有更多数据了");
            refreshHelper.stopRefreshing();
        }
    }

    private void loadMembers(final boolean isLoadMore) {
        // The society id is read from UserInfoCache at request time and sent with the role and
        // page number.
        LiveApi.getSocietyUserList(UserInfoCache.getUserInfo().getSociety_id(), societyRole,
                pageIndex, new BaseApiCallback<App_sociaty_user_listActModel>() {

                    @Override
                    protected void onSuccess(ApiResponse response) {
                        // Only status 1 updates tabs and list; other statuses still stop the
                        // spinner below.
                        if (actModel.getStatus() == 1) {
                            applyCount = actModel.getApply_count();
                            applyTab.setTextTitle("成员申请(" + applyCount + ")");
                            memberTab.setTextTitle("公会成员(" + actModel.getRs_count() + ")");
                            quitTab.setTextTitle("退出申请(" + actModel.getQuit_count() + ")");

                            // Stored so the next onLoadMore sees this page's has_next.
                            page = actModel.getPage();
                            // Fills the shared members list through the adapter, with isLoadMore
                            // marking a later page versus a first page.
                            ViewUtils.loadListWithCallback(members, actModel.getList(), adapter, isLoadMore);
                        }
                        refreshHelper.stopRefreshing();
                    }

                    @Override
                    protected void onError(ApiResponse response) {
                        super.onError(response);
                        // Undoes the increment from onLoadMore so a retry asks for the same page,
                        // e.g. a failed load of page 3 leaves pageIndex at 2.
                        if (isLoadMore) {
                            pageIndex--;
                        }
                        refreshHelper.stopRefreshing();
                    }
                });
    }

    /**
     * The tabs belong to the host; both API callbacks write their titles, so this must run before
     * any request returns.
     */
    public void setTabs(SDTabUnderline applyTab, SDTabUnderline memberTab, SDTabUnderline quitTab) {
        this.applyTab = applyTab;
        this.memberTab = memberTab;
        this.quitTab = quitTab;
    }

    private void confirmMember(int uid, int type, final UserModel user) {
        // On status 1 the user leaves the list and the apply count drops, whether the type was
        // agree or refuse.
        LiveApi.confirmSocietyUser(uid, type, new BaseApiCallback<App_sociaty_user_confirmActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.getStatus() == 1) {
                    // Shows the server's error field as text even on success.
                    ToastUtils.show(actModel.getError().toString());
                    adapter.removeItem(user);
                    // The guard keeps the count from going negative: with applyCount 0 the title
                    // is left unchanged.
                    if (applyCount > 0) {
                        applyCount -= 1;
                        applyTab.setTextTitle("成员申请(" + applyCount + ")");
                    }
                }
            }
        });
    }

}
