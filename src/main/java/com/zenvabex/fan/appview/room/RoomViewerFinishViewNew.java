/*
 * An end-of-broadcast screen that shows the host's name, avatar and follow button, plus up to four
 * recommended live rooms on cards, one of which plays a live preview. setData fills the host part
 * and starts an asynchronous request whose list, when the response is OK, goes to setRoomList;
 * that method marks one room for auto-play, starts or stops a player per card slot and fills the
 * cards. A card tap hands its room to the JoinRoomCallBack, the avatar opens the host's home page,
 * and the close area finishes the activity. Players are kept in playerMap, keyed by slot 0 to 3,
 * and are all stopped and dropped when the view leaves the window.
 */
package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.CircleImageView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.LiveUserHomeActivity;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.AppLiveRoomRecommendActModel;
import com.zenvabex.fan.model.App_followActModel;
import com.zenvabex.fan.model.App_get_videoActModel;
import com.zenvabex.fan.model.LiveRoomModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.util.ImageLoader;
import com.zenvabex.fan.util.NumberUtil;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.List;

public class RoomViewerFinishViewNew extends RoomView {
    private LinearLayout rootLayout;
    private TextView viewerNumberText;
    private TextView followText;
    private TextView nickNameText;
    private CircleImageView headImage;
    /**
     * Set by setData and read by follow and openHostHome; it stays null until setData receives a
     * podcast with a user.
     */
    private String hostUserId;
    private RelativeLayout closeRoomLayout;

    private CardView creater1Card;
    private ImageView creater1Image;
    private TextView creater1State;
    private TextView creater1Name;
    private TXCloudVideoView video1;

    private CardView creater2Card;
    private ImageView creater2Image;
    private TextView creater2State;
    private TextView creater2Name;
    private TXCloudVideoView video2;

    private CardView creater3Card;
    private ImageView creater3Image;
    private TextView creater3State;
    private TextView creater3Name;
    private TXCloudVideoView video3;

    private CardView creater4Card;
    private ImageView creater4Image;
    private TextView creater4State;
    private TextView creater4Name;
    private TXCloudVideoView video4;

    private JoinRoomCallBack joinRoomCallBack;
    /**
     * Height in pixels given to each visible card, computed once in initViews.
     */
    private int coverWidth;
    /**
     * Rooms shown on cards 1 to 4, kept so onClick can pass the tapped card's room on; a slot
     * stays null until a list long enough to fill it arrives.
     */
    private LiveRoomModel roomModel1;
    private LiveRoomModel roomModel2;
    private LiveRoomModel roomModel3;
    private LiveRoomModel roomModel4;
    /**
     * Players created on demand by getPlayer, at most one per card slot 0 to 3, and emptied in
     * onDetachedFromWindow.
     */
    private HashMap<Integer, TXLivePlayer> playerMap = new HashMap<>();
    /**
     * Maps slots 0 to 3 to the video views of cards 1 to 4; it is filled in initViews, so
     * getPlayer and playRoom depend on initViews having run.
     */
    private HashMap<Integer, TXCloudVideoView> playerViewMap;


    public RoomViewerFinishViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoomViewerFinishViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomViewerFinishViewNew(Context context) {
        super(context);
    }

    public void setViewerJoinRoomCallBack(JoinRoomCallBack joinRoomCallBack) {
        this.joinRoomCallBack = joinRoomCallBack;
    }

    @Override
    protected void initViews() {
        super.initViews();
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        viewerNumberText = (TextView) findViewById(R.id.tv_viewer_number);
        followText = (TextView) findViewById(R.id.tv_follow);
        nickNameText = (TextView) findViewById(R.id.tv_nick_name);
        headImage = (CircleImageView) findViewById(R.id.civ_head_img);
        closeRoomLayout = (RelativeLayout) findViewById(R.id.rl_close_room);

        creater1Card = (CardView) findViewById(R.id.cv_creater);
        creater1Image = (ImageView) findViewById(R.id.iv_creater);
        creater1State = (TextView) findViewById(R.id.tv_live_state);
        creater1Name = (TextView) findViewById(R.id.tv_creater_name);
        video1 = (TXCloudVideoView) findViewById(R.id.view_video);

        creater2Card = (CardView) findViewById(R.id.cv_creater2);
        creater2Image = (ImageView) findViewById(R.id.iv_creater2);
        creater2State = (TextView) findViewById(R.id.tv_live_state2);
        creater2Name = (TextView) findViewById(R.id.tv_creater_name2);
        video2 = (TXCloudVideoView) findViewById(R.id.view_video2);

        creater3Card = (CardView) findViewById(R.id.cv_creater3);
        creater3Image = (ImageView) findViewById(R.id.iv_creater3);
        creater3State = (TextView) findViewById(R.id.tv_live_state3);
        creater3Name = (TextView) findViewById(R.id.tv_creater_name3);
        video3 = (TXCloudVideoView) findViewById(R.id.view_video3);

        creater4Card = (CardView) findViewById(R.id.cv_creater4);
        creater4Image = (ImageView) findViewById(R.id.iv_creater4);
        creater4State = (TextView) findViewById(R.id.tv_live_state4);
        creater4Name = (TextView) findViewById(R.id.tv_creater_name4);
        video4 = (TXCloudVideoView) findViewById(R.id.view_video4);

        // Half the screen width less 35 dp; on a 1080 px wide screen at 3 px per dp that is 540 -
        // 105 = 435 px.
        coverWidth = ViewUtils.getScreenWidth()/2 - ViewUtils.dpToPx(35);

        headImage.setOnClickListener(this);
        closeRoomLayout.setOnClickListener(this);

        creater1Card.setOnClickListener(this);
        creater2Card.setOnClickListener(this);
        creater3Card.setOnClickListener(this);
        creater4Card.setOnClickListener(this);
        // These slot keys match the loop index in setRoomList, which is the key passed to
        // playRoom.
        playerViewMap = new HashMap<>();
        playerViewMap.put(0,video1);
        playerViewMap.put(1,video2);
        playerViewMap.put(2,video3);
        playerViewMap.put(3,video4);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_room_viewer_finish_new;
    }

    public void setData(App_get_videoActModel data) {
        // Recommended rooms are requested on every call, even when data is null, and reach the
        // cards later through the callback.
        loadRecommendRooms();
        if(data != null && data.getPodcast() != null) {
            UserModel user = data.getPodcast().getUser();
            if (user != null) {
                hostUserId = user.getUser_id();
                TextViewUtils.setTextOrEmpty(nickNameText, user.getNick_name());
                ImageLoader.load(user.getHead_image()).into(headImage);
            }
        }
        // The follow listener is set here rather than in initViews, so each call replaces the
        // previous listener.
        followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                follow();
            }
        });
    }

    public void applyBlurBackground() {
        // The content and the close button get the same top margin from ViewUtils.getTopInset.
        ViewUtils.setTopMargin(rootLayout, ViewUtils.getTopInset(getContext()));
        ViewUtils.setTopMargin(closeRoomLayout, ViewUtils.getTopInset(getContext()));
    }

    private void loadRecommendRooms() {
        LiveApi.getRecommendRooms(new BaseApiCallback<AppLiveRoomRecommendActModel>() {
            @Override
            protected void onSuccess(ApiResponse rsp){
                // Only an OK response updates the cards; on an error or a not-OK response the
                // cards keep what they showed before.
                if(actModel.isOk()) {
                    setRoomList(actModel.getList());
                }
            }

            @Override
            protected void onError(ApiResponse rsp) {
                super.onError(rsp);
            }
        });
    }

    private void setRoomList(List<LiveRoomModel> list) {
        if(!CollectionUtils.isEmpty(list)) {
            if (list.size() > 0) {
                // pick one of the first four rooms at random to auto-play
                int index = list.size() - 1;
                // index is the last list position capped at 3, so a list of 2 rooms allows indexes
                // 0 to 1 and a list of 6 rooms allows 0 to 3; this call sets the auto-play flag on
                // one room.
                if (index >= 3) {
                    index = 3;
                }
                list.get(NumberUtil.randomInt(0,index)).setAutoPlay(true);
            }
            // Each of the first four rooms goes to playRoom with its slot index, so a room flagged
            // for auto-play starts playing while other slots stop any player they had and hide
            // their video view.
            for (int i = 0; i < list.size() && i < 4; i++) {
                playRoom(i,list.get(i));
            }

            final int size = list.size();
            // Cards beyond the list size are made invisible rather than gone, so the shown cards
            // keep their places; a list of 6 takes the last branch, and rooms 5 and 6 are not
            // shown.
            if (size == 1) {
                ViewUtils.show(creater1Card);
                ViewUtils.makeInvisible(creater2Card);
                ViewUtils.makeInvisible(creater3Card);
                ViewUtils.makeInvisible(creater4Card);

                ViewUtils.setHeight(creater1Card, coverWidth);

                roomModel1 = list.get(0);
                setCreaterData(roomModel1);
            } else if (size == 2) {
                ViewUtils.show(creater1Card);
                ViewUtils.show(creater2Card);
                ViewUtils.makeInvisible(creater3Card);
                ViewUtils.makeInvisible(creater4Card);

                ViewUtils.setHeight(creater1Card, coverWidth);
                ViewUtils.setHeight(creater2Card, coverWidth);

                roomModel1 = list.get(0);
                roomModel2 = list.get(1);
                setCreaterData(roomModel1);
                setCreaterData2(roomModel2);
            } else if (size == 3) {
                ViewUtils.show(creater1Card);
                ViewUtils.show(creater2Card);
                ViewUtils.show(creater3Card);
                ViewUtils.makeInvisible(creater4Card);

                ViewUtils.setHeight(creater1Card, coverWidth);
                ViewUtils.setHeight(creater2Card, coverWidth);
                ViewUtils.setHeight(creater3Card, coverWidth);

                roomModel1 = list.get(0);
                roomModel2 = list.get(1);
                roomModel3 = list.get(2);
                setCreaterData(roomModel1);
                setCreaterData2(roomModel2);
                setCreaterData3(roomModel3);
            } else if (size >= 4) {
                ViewUtils.show(creater1Card);
                ViewUtils.show(creater2Card);
                ViewUtils.show(creater3Card);
                ViewUtils.show(creater4Card);

                ViewUtils.setHeight(creater1Card, coverWidth);
                ViewUtils.setHeight(creater2Card, coverWidth);
                ViewUtils.setHeight(creater3Card, coverWidth);
                ViewUtils.setHeight(creater4Card, coverWidth);

                roomModel1 = list.get(0);
                roomModel2 = list.get(1);
                roomModel3 = list.get(2);
                roomModel4 = list.get(3);
                setCreaterData(roomModel1);
                setCreaterData2(roomModel2);
                setCreaterData3(roomModel3);
                setCreaterData4(roomModel4);
            }
        } else {
            // A null or empty list hides all four cards and leaves the players and the room fields
            // as they were.
            ViewUtils.makeInvisible(creater1Card);
            ViewUtils.makeInvisible(creater2Card);
            ViewUtils.makeInvisible(creater3Card);
            ViewUtils.makeInvisible(creater4Card);
        }
    }

    /**
     * Fills card 1 from a room with its cover image, live state label and nick name;
     * setCreaterData2 to setCreaterData4 do the same for cards 2 to 4.
     */
    private void setCreaterData(LiveRoomModel room) {
        ImageLoader.load(room.getLive_image()).into(creater1Image);
        TextViewUtils.setTextOrHide(creater1State, room.getLive_state());
        TextViewUtils.setTextOrEmpty(creater1Name, room.getNick_name());
    }

    private void setCreaterData2(LiveRoomModel room) {
        ImageLoader.load(room.getLive_image()).into(creater2Image);
        TextViewUtils.setTextOrHide(creater2State, room.getLive_state());
        TextViewUtils.setTextOrEmpty(creater2Name, room.getNick_name());
    }

    private void setCreaterData3(LiveRoomModel room) {
        ImageLoader.load(room.getLive_image()).into(creater3Image);
        TextViewUtils.setTextOrHide(creater3State, room.getLive_state());
        TextViewUtils.setTextOrEmpty(creater3Name, room.getNick_name());
    }

    private void setCreaterData4(LiveRoomModel room) {
        ImageLoader.load(room.getLive_image()).into(creater4Image);
        TextViewUtils.setTextOrHide(creater4State, room.getLive_state());
        TextViewUtils.setTextOrEmpty(creater4Name, room.getNick_name());
    }

    public void setViewerNumber(int n) {
        n = n < 0 ? 0 : n;
        viewerNumberText.setText(String.valueOf(n));
    }

    public void setHasFollow(int hasFollow) {
        String text = hasFollow == 1 ? "已关注" : "关注";
        TextViewUtils.setTextOrEmpty(followText, text);
    }

    protected void follow() {
        // Follows hostUserId with 0 as the second argument; the label changes only when the
        // response is OK.
        LiveApi.requestFollow(hostUserId, 0, new BaseApiCallback<App_followActModel>() {
            @Override
            protected void onSuccess(ApiResponse rsp) {
                if(actModel.isOk()) {
                    setHasFollow(actModel.getHas_focus());
                }
            }
        });
    }

    private void openHostHome() {
        Intent intent = new Intent(getActivity(), LiveUserHomeActivity.class);
        // Passes the host id under the key extra_user_id; the value is null if setData has not yet
        // found a host user.
        intent.putExtra("extra_user_id", hostUserId);
        getActivity().startActivity(intent);
    }


    @Override
    public boolean onBackPressed() {
        getActivity().finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; a card tap does nothing when no JoinRoomCallBack
        // is set, and otherwise passes that slot's room, which is null if no list has filled the
        // slot yet.
        super.onClick(v);
        if (v == closeRoomLayout) {
            getActivity().finish();
        } else if (v == creater1Card) {
            if(joinRoomCallBack !=null) {
                joinRoomCallBack.joinRoom(roomModel1);
            }
        } else if (v == creater2Card) {
            if(joinRoomCallBack !=null) {
                joinRoomCallBack.joinRoom(roomModel2);
            }
        } else if (v == creater3Card) {
            if(joinRoomCallBack !=null) {
                joinRoomCallBack.joinRoom(roomModel3);
            }
        } else if (v == creater4Card) {
            if(joinRoomCallBack !=null) {
                joinRoomCallBack.joinRoom(roomModel4);
            }
        } else if (v == headImage) {
            openHostHome();
        }
    }

    private TXLivePlayer getPlayer(int key) {
        // Returns the slot's player, creating it on first use with the application context and
        // binding it to the slot's video view from playerViewMap.
        TXLivePlayer player = playerMap.get(key);
        if(player == null) {
            player = new TXLivePlayer(App.getInstance().getApplicationContext());
            player.setPlayerView(playerViewMap.get(key));
            playerMap.put(key,player);
        }
        return player;
    }

    private void playRoom(int key,LiveRoomModel videoModel) {
        // A room flagged for auto-play starts its play_flv stream in this slot's player and shows
        // the video view; otherwise the slot's player is stopped if one exists, and the view is
        // set to gone.
        if (videoModel.isAutoPlay()) {
            getPlayer(key).startPlay(videoModel.getPlay_flv(), 2);
            ViewUtils.show(playerViewMap.get(key));
        } else {
            // The containsKey check keeps getPlayer from creating a player only to stop it.
            if (playerMap.containsKey(key)) {
                getPlayer(key).stopPlay(true);
            }
            ViewUtils.makeGone(playerViewMap.get(key));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping every player and clearing the map ends playback when the view leaves the
        // window; a later playRoom call creates fresh players through getPlayer.
        for (TXLivePlayer player : playerMap.values()) {
            player.stopPlay(true);
        }
        playerMap.clear();
    }

    /**
     * Receives the room of a tapped recommendation card; the implementer decides how to join it.
     */
    public interface JoinRoomCallBack {

        void joinRoom(LiveRoomModel liveRoomModel);
    }
}
