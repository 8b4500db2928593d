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
import com.zenvabex.fan.adapter.FamilyMemberAdapter;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.App_sociaty_user_listActModel;
import com.zenvabex.fan.model.PageModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会成员
 */
public class MemberFragment extends BaseFragment {
    /** status of getSocietyUserList for members */
    private static final int STATUS_MEMBER = 1;

    private PullToRefreshViewHandler refreshHelper = new PullToRefreshViewHandler();

    private ListView memberList;
    private SDTabUnderline memberTab;
    private SDTabUnderline applyTab;
    private SDTabUnderline quitTab;
    private FamilyMemberAdapter adapter;
    private PageModel page = new PageModel();
    private int pageIndex = 1;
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
        adapter = new FamilyMemberAdapter(members, getActivity());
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

        refreshHelper.setPullToRefreshView((FPullToRefreshView) find(R.id.view_pull_to_refresh));
        refreshHelper.setRefreshListener(new PullToRefreshViewHandler.RefreshListener() {
            @Override
            public void onRefresh() {
                MemberFragment.this.onRefresh();
            }

            @Override
            public void onLoadMore() {
                MemberFragment.this.onLoadMore();
            }
        });
    }

    public void onRefresh() {
        pageIndex = 1;
        loadMembers(false);
    }

    private void onLoadMore() {
        if (page != null && page.getHas_next() == 1) {
            pageIndex++;
            loadMembers(true);
        } else {
            ToastUtils.show("没有更多数据了");
            refreshHelper.stopRefreshing();
        }
    }

    private void loadMembers(final boolean isLoadMore) {
        LiveApi.getSocietyUserList(UserInfoCache.getUserInfo().getSociety_id(), STATUS_MEMBER,
                pageIndex, new BaseApiCallback<App_sociaty_user_listActModel>() {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        if (actModel.getStatus() == 1) {
                            memberTab.setTextTitle("公会成员(" + actModel.getRs_count() + ")");
                            applyTab.setTextTitle("成员申请(" + actModel.getApply_count() + ")");
                            quitTab.setTextTitle("退出申请(" + actModel.getQuit_count() + ")");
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
     * Call before the first load: the counts of a reply are written into these tabs.
     */
    public void setTabs(SDTabUnderline memberTab, SDTabUnderline applyTab, SDTabUnderline quitTab) {
        this.memberTab = memberTab;
        this.applyTab = applyTab;
        this.quitTab = quitTab;
    }
}
