package com.zenvabex.fan.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.listener.OnItemClickListener;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ViewUtils;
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
 * 退出申请：族长同意后成员离开公会
 */
public class LogoutFragment extends BaseFragment {
    /** status of getSocietyUserList for quit requests */
    private static final int STATUS_QUIT = 2;

    private PullToRefreshViewHandler refreshHelper = new PullToRefreshViewHandler();

    private ListView memberList;
    private SDTabUnderline applyTab;
    private SDTabUnderline memberTab;
    private SDTabUnderline quitTab;
    private FamilyMemberAdapter2 adapter;
    private PageModel page = new PageModel();
    private int pageIndex = 1;
    private int quitCount;
    private int memberCount;
    /** Kept from creation: a load can finish before the list view exists. */
    private final List<UserModel> members = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.frag_live_family_members;
    }

    @Override
    protected void initView() {
        super.initView();
        memberList = (ListView) find(R.id.lv_fam_members);
        adapter = new FamilyMemberAdapter2(members, getActivity());
        memberList.setAdapter(adapter);

        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item, View view) {
                Intent intent = new Intent(getActivity(), LiveUserHomeActivity.class);
                intent.putExtra("extra_user_id", ((UserModel) item).getUser_id());
                intent.putExtra("extra_family", "extra_family");
                startActivity(intent);
            }
        });
        adapter.setAgreeListener(new OnItemClickListener<UserModel>() {
            @Override
            public void onItemClick(int position, UserModel item, View view) {
                confirmQuit(item, 1);
            }
        });
        adapter.setRefuseListener(new OnItemClickListener<UserModel>() {
            @Override
            public void onItemClick(int position, UserModel item, View view) {
                confirmQuit(item, 2);
            }
        });

        refreshHelper.setPullToRefreshView((FPullToRefreshView) find(R.id.view_pull_to_refresh));
        refreshHelper.setRefreshListener(new PullToRefreshViewHandler.RefreshListener() {
            @Override
            public void onRefresh() {
                LogoutFragment.this.onRefresh();
            }

            @Override
            public void onLoadMore() {
                LogoutFragment.this.onLoadMore();
            }
        });
    }

    public void onRefresh() {
        pageIndex = 1;
        loadQuitRequests(false);
    }

    private void onLoadMore() {
        if (page != null && page.getHas_next() == 1) {
            pageIndex++;
            loadQuitRequests(true);
        } else {
            ToastUtils.show("没有更多数据了");
            refreshHelper.stopRefreshing();
        }
    }

    private void loadQuitRequests(final boolean isLoadMore) {
        LiveApi.getSocietyUserList(UserInfoCache.getUserInfo().getSociety_id(), STATUS_QUIT,
                pageIndex, new BaseApiCallback<App_sociaty_user_listActModel>() {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        if (actModel.getStatus() == 1) {
                            quitCount = actModel.getQuit_count();
                            memberCount = actModel.getRs_count();
                            applyTab.setTextTitle("成员申请(" + actModel.getApply_count() + ")");
                            memberTab.setTextTitle("公会成员(" + memberCount + ")");
                            quitTab.setTextTitle("退出申请(" + quitCount + ")");
                            page = actModel.getPage();
                            if (adapter != null) {
                                ViewUtils.loadListWithCallback(members, actModel.getList(), adapter, isLoadMore);
                            } else if (actModel.getList() != null) {
                                members.clear();
                                members.addAll(actModel.getList());
                            }
                        }
                    }

                    @Override
                    protected void onFinish(ApiResponse response) {
                        super.onFinish(response);
                        refreshHelper.stopRefreshing();
                    }
                });
    }

    /**
     * type 1 agrees (the user leaves the society), 2 refuses; either way the request leaves the list.
     */
    private void confirmQuit(final UserModel user, final int type) {
        int uid = Integer.parseInt(user.getUser_id());
        LiveApi.confirmSocietyUser(uid, type, new BaseApiCallback<App_sociaty_user_confirmActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.getStatus() == 1) {
                    ToastUtils.show(actModel.getError());
                    adapter.removeItem(user);
                    if (quitCount > 0) {
                        quitCount--;
                        quitTab.setTextTitle("退出申请(" + quitCount + ")");
                    }
                    if (type == 1 && memberCount > 0) {
                        memberCount--;
                        memberTab.setTextTitle("公会成员(" + memberCount + ")");
                    }
                }
            }
        });
    }

    /**
     * Call before the first load: the counts of a reply are written into these tabs.
     */
    public void setTabs(SDTabUnderline applyTab, SDTabUnderline memberTab, SDTabUnderline quitTab) {
        this.applyTab = applyTab;
        this.memberTab = memberTab;
        this.quitTab = quitTab;
    }
}
