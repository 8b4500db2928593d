/*
 * Shows the top three entries of a ranking list as a header, with a slot for each entry.
 * setListRankUser stores the list, refreshViews fills and shows the slots by entry count (or hides
 * the whole view when there are none), and bindRankUsers then sets each follow button's image and
 * visibility. A follow-button click records its slot in selectedIndex and hands that slot's model
 * to the FollowClickCallBack. A later bindFollowState call with position -1 redraws the remembered
 * button. Tapping a slot opens LiveUserHomeActivity for that user.
 */
package com.zenvabex.fan.appview.ranking.daily;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.CircleImageView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.LiveUserHomeActivity;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.appview.BaseAppView;
import com.zenvabex.fan.manager.AllLiveinCache;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.RankUserItemModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.util.DisplayFormatter;
import com.zenvabex.fan.util.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class LiveRankingIncomeDailyHeaderView extends BaseAppView {

    private LinearLayout firstItemLayout;
    private CircleImageView firstHead;
    private TextView firstNickname;
    private ImageView firstNicknameIcon;
    private ImageView firstVipIcon;
    private ImageView firstRankIcon;
    private ImageView firstLuckIcon;
    private TextView firstTicketText;
    private LinearLayout secondItemLayout;
    private CircleImageView secondHead;
    private TextView secondNickname;
    private ImageView secondNicknameIcon;
    private ImageView secondVipIcon;
    private ImageView secondRankIcon;
    private ImageView secondLuckIcon;
    private TextView secondTicketText;
    private LinearLayout thirdItemLayout;
    private CircleImageView thirdHead;
    private TextView thirdNickname;
    private ImageView thirdNicknameIcon;
    private ImageView thirdVipIcon;
    private ImageView thirdRankIcon;
    private ImageView thirdLuckIcon;
    private TextView thirdTicketText;
    private TextView unitText2;
    private TextView unitText3;
    /**
     * Chooses the unit label shown next to slots two and three: the diamond name when true, the
     * ticket name otherwise. Assigning the field directly does not redraw anything; setIsDiamond
     * does.
     */
    public boolean isDiamond;
    private ImageView followButton1;
    private ImageView followButton2;
    private ImageView followButton3;
    private FollowClickCallBack followCallBack;
    /**
     * Slot (0 to 2) of the follow button clicked most recently, or -1 before any click. Only
     * bindFollowState(…, -1) reads it.
     */
    private int selectedIndex = -1;
    /**
     * Holds the list exactly as passed to setListRankUser, not a copy. It starts empty so
     * onClick's emptiness check has a list before any data arrives.
     */
    private List<RankUserItemModel> rankUsers = new ArrayList<>();
    /**
     * Loaded lazily on the first live user and then shared by all three slots' live icons.
     */
    private GifDrawable liveGif;

    /**
     * 更新 榜单
     */
    public void setListRankUser(List<RankUserItemModel> list) {
        // The order matters: refreshViews binds the slot contents and visibility, then
        // bindRankUsers sets the follow icons for at most the first three entries.
        rankUsers = list;
        refreshViews();
        bindRankUsers(list);
    }

    /**
     * Re-runs refreshViews so the unit labels switch at once. If no list is set yet, the new unit
     * is applied on the next setListRankUser.
     */
    public void setIsDiamond(boolean isDiamond) {
        this.isDiamond = isDiamond;
        refreshViews();
    }

    public LiveRankingIncomeDailyHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public LiveRankingIncomeDailyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public LiveRankingIncomeDailyHeaderView(Context context) {
        super(context);

        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.setContentView(R.layout.view_ranking_income_header1);
        unitText2 = (TextView) findViewById(R.id.tv_unit2);
        unitText3 = (TextView) findViewById(R.id.tv_unit3);

        firstItemLayout = (LinearLayout) findViewById(R.id.ll_item1);
        firstHead = (CircleImageView) findViewById(R.id.iv_head1);
        firstNickname = (TextView) findViewById(R.id.tv_nickname1);
        firstNicknameIcon = (ImageView) findViewById(R.id.iv_nickname1);
        firstVipIcon = (ImageView) findViewById(R.id.iv_vip1);
        firstRankIcon = (ImageView) findViewById(R.id.iv_rank1);
        firstLuckIcon = (ImageView) findViewById(R.id.iv_liang1);
        firstTicketText = (TextView) findViewById(R.id.tv_ticket1);

        secondItemLayout = (LinearLayout) findViewById(R.id.ll_item2);
        secondHead = (CircleImageView) findViewById(R.id.iv_head2);
        secondNickname = (TextView) findViewById(R.id.tv_nickname2);
        secondNicknameIcon = (ImageView) findViewById(R.id.iv_nickname2);
        secondVipIcon = (ImageView) findViewById(R.id.iv_vip2);
        secondRankIcon = (ImageView) findViewById(R.id.iv_rank2);
        secondLuckIcon = (ImageView) findViewById(R.id.iv_liang2);
        secondTicketText = (TextView) findViewById(R.id.tv_ticket2);

        thirdItemLayout = (LinearLayout) findViewById(R.id.ll_item3);
        thirdHead = (CircleImageView) findViewById(R.id.iv_head3);
        thirdNickname = (TextView) findViewById(R.id.tv_nickname3);
        thirdNicknameIcon = (ImageView) findViewById(R.id.iv_nickname3);
        thirdVipIcon = (ImageView) findViewById(R.id.iv_vip3);
        thirdRankIcon = (ImageView) findViewById(R.id.iv_rank3);
        thirdLuckIcon = (ImageView) findViewById(R.id.iv_liang3);
        thirdTicketText = (TextView) findViewById(R.id.tv_ticket3);

        followButton1 = (ImageView) findViewById(R.id.tv_attention1);
        followButton2 = (ImageView) findViewById(R.id.tv_attention2);
        followButton3 = (ImageView) findViewById(R.id.tv_attention3);

        // All three follow buttons route to this view's onClick, which tells them apart by
        // identity.
        followButton1.setOnClickListener(this);
        followButton2.setOnClickListener(this);
        followButton3.setOnClickListener(this);

        // Starts hidden; it becomes visible only when refreshViews sees a non-empty list.
        ViewUtils.makeGone(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // With no data the buttons do nothing. Each branch also checks the list size, so tapping
        // button 3 with only two users changes nothing. A missing callback also leaves
        // selectedIndex untouched.
        if (CollectionUtils.isEmpty(rankUsers))
            return;
        if (v == followButton1) {
            if (followCallBack != null && rankUsers.size() > 0) {
                selectedIndex = 0;
                followCallBack.onFollowClick(rankUsers.get(0));
            }
        } else if (v == followButton2) {
            if (followCallBack != null && rankUsers.size() > 1) {
                selectedIndex = 1;
                followCallBack.onFollowClick(rankUsers.get(1));
            }
        } else if (v == followButton3) {
            if (followCallBack != null && rankUsers.size() > 2) {
                selectedIndex = 2;
                followCallBack.onFollowClick(rankUsers.get(2));
            }
        }
    }

    /**
     * Fills as many slots as there are users (up to three). Example: with 2 users, slots 1 and 2
     * are bound and slot 3 is made invisible rather than gone, so it still takes its place in the
     * layout. A unit label is set only for slots two and three.
     */
    private void refreshViews() {
        if (!CollectionUtils.isEmpty(rankUsers)) {
            String unit;
            if (isDiamond) {
                unit = AppConfig.getDiamondName();
            } else {
                unit = AppConfig.getTicketName();
            }
            ViewUtils.show(this);
            int count = rankUsers.size();
            if (count == 1) {
                bindFirst(rankUsers.get(0));
                ViewUtils.makeInvisible(secondItemLayout);
                ViewUtils.makeInvisible(thirdItemLayout);
            } else if (count == 2) {
                bindFirst(rankUsers.get(0));
                bindSecond(rankUsers.get(1));
                ViewUtils.show(secondItemLayout);
                ViewUtils.makeInvisible(thirdItemLayout);
                unitText2.setText(unit);
            } else if (count >= 3) {
                bindFirst(rankUsers.get(0));
                bindSecond(rankUsers.get(1));
                bindThird(rankUsers.get(2));
                ViewUtils.show(secondItemLayout);
                ViewUtils.show(thirdItemLayout);
                unitText2.setText(unit);
                unitText3.setText(unit);
            }
        } else {
            ViewUtils.makeGone(this);
        }
    }

    // Shows the animated "living" icon only while the user is broadcasting.
    private void setLiveStatus(ImageView imageView, int userId) {
        boolean isLivein = AllLiveinCache.containsLivein(userId);
        if (isLivein) {
            if (liveGif == null) {
                try {
                    liveGif = new GifDrawable(getActivity().getResources(), R.drawable.ic_main_color_living2);
                } catch (IOException e) {
                }
            }
            imageView.setImageDrawable(liveGif);
        }
        ViewUtils.setVisible(imageView, isLivein);
    }

    /**
     * Binds slot 1; bindSecond and bindThird repeat the same steps on their own views. The
     * nickname falls back to a fixed placeholder text when empty. The rank icon resource comes
     * from DisplayFormatter using the user level.
     */
    private void bindFirst(final RankUserItemModel model) {
        ImageLoader.load(model.getHead_image()).into(firstHead);
        TextViewUtils.setTextOrDefault(firstNickname, model.getNick_name(), "你未设置昵称");

        setLiveStatus(firstNicknameIcon, model.getUser_id());
        firstRankIcon.setImageResource(DisplayFormatter.getRankIconRes(model.getUser_level()));
        if (model.getIs_vip() == 1) {
            ViewUtils.show(firstVipIcon);
        } else {
            ViewUtils.makeGone(firstVipIcon);
        }
        // The luck icon shows only when luck_num is non-empty and parses to a positive integer:
        // "0" hides it, "12" shows it. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        if (model.getLuck_num().equals("")) {
            ViewUtils.makeGone(firstLuckIcon);
        } else {
            if (Integer.parseInt(model.getLuck_num()) <= 0) {
                ViewUtils.makeGone(firstLuckIcon);
            } else {
                ViewUtils.show(firstLuckIcon);
            }
        }
        // Prefixes the raw ticket value with a fixed label about the gap to the previous rank.
        TextViewUtils.setTextOrEmpty(firstTicketText, "距上一名" + model.getTicket());
        // A new listener is installed on every bind and captures this model, so a tap always opens
        // the currently bound user.
        firstItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserHome(model);
            }
        });
    }

    /**
     * Binds slot 2 the same way as slot 1, setting the rank icon after the VIP and luck flags.
     */
    private void bindSecond(final RankUserItemModel model) {
        ImageLoader.load(model.getHead_image()).into(secondHead);
        TextViewUtils.setTextOrDefault(secondNickname, model.getNick_name(), "你未设置昵称");

        setLiveStatus(secondNicknameIcon, model.getUser_id());
        if (model.getIs_vip() == 1) {
            ViewUtils.show(secondVipIcon);
        } else {
            ViewUtils.makeGone(secondVipIcon);
        }
        if (model.getLuck_num().equals("")) {
            ViewUtils.makeGone(secondLuckIcon);
        } else {
            if (Integer.parseInt(model.getLuck_num()) <= 0) {
                ViewUtils.makeGone(secondLuckIcon);
            } else {
                ViewUtils.show(secondLuckIcon);
            }
        }
        secondRankIcon.setImageResource(DisplayFormatter.getRankIconRes(model.getUser_level()));
        TextViewUtils.setTextOrEmpty(secondTicketText, "距上一名" + model.getTicket());

        secondItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserHome(model);
            }
        });
    }

    /**
     * Binds slot 3 the same way as slot 1.
     */
    private void bindThird(final RankUserItemModel model) {
        ImageLoader.load(model.getHead_image()).into(thirdHead);
        TextViewUtils.setTextOrDefault(thirdNickname, model.getNick_name(), "你未设置昵称");
        setLiveStatus(thirdNicknameIcon, model.getUser_id());
        if (model.getIs_vip() == 1) {
            ViewUtils.show(thirdVipIcon);
        } else {
            ViewUtils.makeGone(thirdVipIcon);
        }
        if (model.getLuck_num().equals("")) {
            ViewUtils.makeGone(thirdLuckIcon);
        } else {
            if (Integer.parseInt(model.getLuck_num()) <= 0) {
                ViewUtils.makeGone(thirdLuckIcon);
            } else {
                ViewUtils.show(thirdLuckIcon);
            }
        }
        thirdRankIcon.setImageResource(DisplayFormatter.getRankIconRes(model.getUser_level()));
        TextViewUtils.setTextOrEmpty(thirdTicketText, "距上一名" + model.getTicket());

        thirdItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserHome(model);
            }
        });
    }

    private void openUserHome(RankUserItemModel model) {
        Intent intent = new Intent(getActivity(), LiveUserHomeActivity.class);
        // The user id is passed as a String extra: id 1024 becomes "1024".
        intent.putExtra("extra_user_id", "" + model.getUser_id());
        getActivity().startActivity(intent);
    }

    /**
     * Public so follow states can be rebound on their own; the parameter hides the field. The loop
     * is capped at three, so a list of 5 binds positions 0 to 2 and a list of 2 binds positions 0
     * and 1.
     */
    public void bindRankUsers(List<RankUserItemModel> rankUsers) {
        if (!CollectionUtils.isEmpty(rankUsers)) {

            int i = rankUsers.size() < 3 ? rankUsers.size() : 3;

            for (int j = 0; j < i; j++) {
                bindFollowState(rankUsers.get(j), j);
            }

        }
    }

    /**
     * An is_focus of 1 picks the followed drawable, and any other value the unfollowed one.
     * Positions 0 to 2 set that button's image and its visibility. Position -1 sets only the image
     * of the button in selectedIndex and does nothing while it is still -1. Other positions and a
     * null user are ignored.
     */
    public void bindFollowState(RankUserItemModel user, int position) {
        if (user == null)
            return;
        Drawable resultDrawable = getResources().getDrawable(R.drawable.ic_unfollow);
        if (user.getIs_focus() == 1) {
            resultDrawable = getResources().getDrawable(R.drawable.ic_follow);
        }

        // position -1 updates the button that was last clicked
        if (position == -1) {
            if (selectedIndex == 0) {
                followButton1.setImageDrawable(resultDrawable);
            } else if (selectedIndex == 1) {
                followButton2.setImageDrawable(resultDrawable);
            } else if (selectedIndex == 2) {
                followButton3.setImageDrawable(resultDrawable);
            }
        } else if (position == 0) {
            followButton1.setImageDrawable(resultDrawable);
            updateFollowVisibility(followButton1, user);
        } else if (position == 1) {
            followButton2.setImageDrawable(resultDrawable);
            updateFollowVisibility(followButton2, user);
        } else if (position == 2) {
            followButton3.setImageDrawable(resultDrawable);
            updateFollowVisibility(followButton3, user);
        }
    }

    /**
     * Hides the follow button on the signed-in user's own entry. With no cached user or an empty
     * id, the visibility is left as it was.
     */
    private void updateFollowVisibility(ImageView imageView, RankUserItemModel user) {
        UserModel myInfo = UserInfoCache.getUserInfo();
        if (myInfo != null) {
            if (TextUtils.isEmpty(myInfo.getUser_id())) {
                return;
            }
            // Concatenating with "" turns the int id into a String so it can be compared with the
            // cached String id.
            if (("" + user.getUser_id()).equals(myInfo.getUser_id())) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Passing null disables follow clicks, since onClick checks for a callback before acting.
     */
    public void setClickFollowCallBack(FollowClickCallBack callBack) {
        this.followCallBack = callBack;
    }

    /**
     * Receives the model of the clicked slot. Calling bindFollowState with position -1 is how the
     * new state reaches that same button.
     */
    public interface FollowClickCallBack {
        public void onFollowClick(RankUserItemModel user);
    }
}
