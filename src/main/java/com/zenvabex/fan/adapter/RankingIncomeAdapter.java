/*
 * List adapter for ranking rows from fourth place down. Each row shows the rank number, avatar,
 * verification icon, nickname, VIP and luck_num badges, level icon, the gap to the previous rank
 * and a follow toggle. The daily flag chooses which ticket name AppConfig supplies for the row
 * title. Row taps and follow taps go to a RankUserActionListener. A live indicator is shown for
 * users found in AllLiveinCache, and all rows share one animated GIF drawable that is created
 * lazily.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.CircleImageView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.manager.AllLiveinCache;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.RankUserItemModel;
import com.zenvabex.fan.util.DisplayFormatter;
import com.zenvabex.fan.util.ImageLoader;
import com.zenvabex.fan.view.LiveStringTicketTextView;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class RankingIncomeAdapter extends BaseLayoutListAdapter {

    /**
     * Created the first time a live user is bound and reused by every row after that. It stays
     * null if loading the resource throws. The icon is then given no drawable but is still made
     * visible.
     */
    private GifDrawable gifDrawable;
    private RankUserActionListener listener;
    /**
     * true selects the daily ticket name for row titles. It is set by the constructor or setDaily
     * and read on every bind.
     */
    private  boolean daily=true;
    @Override
    public void onBindItem(int position, View view, ViewGroup parent, Object item) {
        bindItem(position, view, parent, (RankUserItemModel) item);
    }

    public void setListener(RankUserActionListener listener) {
        this.listener = listener;
    }

    public void setDaily(boolean daily){
        this.daily=daily;
    }

    public RankingIncomeAdapter(List list, Activity activity,boolean daily) {
        super(list, activity);
        this.daily=daily;
    }

    /**
     * Shows the live indicator only when userId is in AllLiveinCache. Visibility is set in both
     * outcomes, so a recycled row is reset.
     */
    private void updateLiveIcon(ImageView imageView, int userId) {
        boolean contains = AllLiveinCache.containsLivein(userId);
        if (contains) {
            if (gifDrawable == null) {
                try {
                    gifDrawable = new GifDrawable(getActivity().getResources(), R.drawable.ic_main_color_living2);
                } catch (IOException e) {
                    // the animation is optional, failure is ignored
                }
            }
            imageView.setImageDrawable(gifDrawable);
        }
        ViewUtils.setVisible(imageView, contains);
    }


    public void bindItem(int position, View view, ViewGroup parent, final RankUserItemModel item) {
        LinearLayout mLlItem = (LinearLayout) findCachedView(R.id.ll_item, view);
        LiveStringTicketTextView mTvTitle = (LiveStringTicketTextView) findCachedView(R.id.tv_ticket_name, view);
        TextView mTvRanking = (TextView) findCachedView(R.id.tv_ranking, view);
        CircleImageView mIvHead = (CircleImageView) findCachedView(R.id.iv_head, view);
        CircleImageView mIvLevel = (CircleImageView) findCachedView(R.id.iv_level, view);

        TextView mTvNickname = (TextView) findCachedView(R.id.tv_nickname, view);
        ImageView mIvVip = (ImageView) findCachedView(R.id.iv_vip, view);
        ImageView mIvRank = (ImageView) findCachedView(R.id.iv_rank, view);
        ImageView mIvLiang = (ImageView) findCachedView(R.id.iv_liang, view);
        TextView mTvTicket = (TextView) findCachedView(R.id.tv_ticket, view);
        ImageView mTvIsFollow = (ImageView) findCachedView(R.id.tv_is_follow, view);
        ImageView iv_living = (ImageView) findCachedView(R.id.iv_living, view);

        // Rows start at rank 4, and ranks below 10 get a leading zero. For example, position 0
        // shows "04" and position 6 shows "10".
        int ranking = position + 4;
        String rankingStr = ranking + "";
        if (ranking < 10) {
            rankingStr = "0" + rankingStr;
        }

        mTvRanking.setText(rankingStr);
        ImageLoader.loadHeadImage(item.getHead_image()).into(mIvHead);
        // Only an is_authentication value of 2 shows the verification icon; every other value
        // hides it.
        if (item.getIs_authentication() == 2) {
            ViewUtils.show(mIvLevel);
            ImageLoader.load(item.getV_icon()).into(mIvLevel);
        } else {
            ViewUtils.makeGone(mIvLevel);
        }

        TextViewUtils.setTextOrDefault(mTvNickname, item.getNick_name(), "你未设置昵称");

        if (item.getIs_vip() == 1) {
            ViewUtils.show(mIvVip);
        } else {
            ViewUtils.makeGone(mIvVip);
        }

        // An empty luck_num hides the badge. Otherwise the value is parsed as an int and only a
        // positive number shows the badge. A null value fails on equals, and a non-numeric string
        // makes parseInt throw NumberFormatException.
        if(item.getLuck_num().equals("")){
            ViewUtils.makeGone(mIvLiang);
        }else{
            if(Integer.parseInt(item.getLuck_num())<=0){
                ViewUtils.makeGone(mIvLiang);
            }else{
                ViewUtils.show(mIvLiang);
            }
        }

        mIvRank.setImageResource(DisplayFormatter.getRankIconRes(item.getUser_level()));

        // The flag is read at bind time, so after setDaily only rows bound afterwards show the
        // other ticket name.
        if (daily)
        mTvTitle.setText(AppConfig.getDailyTicketName());
        else
            mTvTitle.setText(AppConfig.getTicketName());

        // The ticket value is shown after the prefix meaning "gap to the one above".
        TextViewUtils.setTextOrEmpty(mTvTicket, "距上一名" + item.getTicket());

        // The logged-in user id is compared as a string with the row's numeric id turned into a
        // string. This hides the follow button on the viewer's own row.
        if (UserInfoCache.getUserId().equals("" + item.getUser_id())) {
            mTvIsFollow.setVisibility(View.GONE);
        } else {
            mTvIsFollow.setVisibility(View.VISIBLE);
        }

        // An is_focus value of 1 gives the followed icon; any other value gives the unfollowed
        // one.
        if (item.getIs_focus() == 1) {
            TextViewUtils.setImageOrHide(mTvIsFollow, R.drawable.ic_follow);
        } else {
            TextViewUtils.setImageOrHide(mTvIsFollow, R.drawable.ic_unfollow);
        }

        // Row taps do nothing until setListener has supplied a listener.
        mLlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
            }
        });

        mTvIsFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFollowClick(position, item);
                }
            }
        });
        // Runs last, after all other fields of the row are filled.
        updateLiveIcon(iv_living, item.getUser_id());
    }

    @Override
    public int getLayoutId(int position, View view, ViewGroup parent) {
        return R.layout.item_ranking_income_daily1;
    }


    /**
     * Callbacks for row taps and follow-button taps; each receives the bound position and the
     * item.
     */
    public interface RankUserActionListener {
        void onItemClick(int position, RankUserItemModel item);

        void onFollowClick(int position, RankUserItemModel item);
    }

}
