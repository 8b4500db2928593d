/*
 * Feeds a list of followed live rooms and replays, picking one of two holder types for each row
 * from the item's class: LiveRoomModel rows use RoomHolder and LivePlaybackModel rows use
 * PlaybackHolder. getItemViewType drives both createViewHolder and cacheFirstPositions, and
 * getViewTypeCount must match the two types it returns. Room rows share one living GIF, created by
 * the first holder that needs it and released by clearViewPositions. Taps on a row go to the
 * ItemClickListener set through setListener, while tapping a room's avatar opens that user's home
 * screen directly.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.LiveUserHomeActivity;
import com.zenvabex.fan.model.JoinPlayBackData;
import com.zenvabex.fan.model.LivePlaybackModel;
import com.zenvabex.fan.model.LiveRoomModel;
import com.zenvabex.fan.util.ImageLoader;

import java.io.IOException;
import java.util.List;

import cn.galvator.lib.library.adapter.TaggedListAdapter;
import cn.galvator.lib.library.adapter.holder.TaggedViewHolder;
import cn.galvator.lib.library.util.TextViewUtils;
import pl.droidsonroids.gif.GifDrawable;

/**
 * 关注直播间列表
 */
public class FollowListAdapter extends TaggedListAdapter<Object> {

    /**
     * Maps each view type to the index of its first item in the current list. It is static, so
     * every instance of this adapter reads and writes the same map; replaceItems clears it before
     * refilling it.
     */
    private static SparseArray<Integer> firstPositions = new SparseArray<>();

    private ItemClickListener listener;
    /**
     * One animated drawable shared by every RoomHolder of this adapter, so the GIF is created once
     * rather than once per row.
     */
    private GifDrawable livingGif;

    public FollowListAdapter(List<Object> data, Activity context) {
        super(data, context);
    }

    @Override
    public TaggedViewHolder<Object> createViewHolder(int position, View convertView, ViewGroup parent) {
        TaggedViewHolder viewHolder = null;
        // getItemViewType only returns 0 or 1, so one of the two cases always applies.
        switch (getItemViewType(position)) {
            case 0:
                viewHolder = new RoomHolder();
                break;
            case 1:
                viewHolder = new PlaybackHolder();
                break;
        }
        return viewHolder;
    }

    @Override
    public void replaceItems(List<Object> items) {
        // Cleared first so positions from the old list don't carry into the new one, because
        // cacheFirstPositions only fills types that have no entry yet.
        firstPositions.clear();
        super.replaceItems(items);
        cacheFirstPositions();
    }

    private void cacheFirstPositions() {
        int index = 0;
        int finishTypes = 0;
        // Example: for [room, room, playback], type 0 maps to 0 and type 1 maps to 2, and the loop
        // stops at index 2 once both types are found. Items of other classes are passed over but
        // still advance the index.
        for (Object item : getItems()) {
            int type = getItemViewType(index);
            if (item instanceof LiveRoomModel || item instanceof LivePlaybackModel) {
                if (firstPositions.get(type) == null) {
                    firstPositions.put(type, index);
                    finishTypes++;
                }
            }
            if (2 == finishTypes) {
                break;
            }
            index++;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof LiveRoomModel) {
            return 0;
        } else if (item instanceof LivePlaybackModel) {
            return 1;
        }
        // Items of any other class fall back to the room layout, so they get a RoomHolder too.
        return 0;
    }

    @Override
    public void onBindHolder(int position, View convertView, ViewGroup parent, Object item, TaggedViewHolder<Object> holder) {

    }

    public class RoomHolder extends TaggedViewHolder<LiveRoomModel> {
        ImageView headImage;
        TextView nickName;
        TextView level;
        TextView intro;
        TextView livingLabel;
        ImageView gifIcon;

        @Override
        public void onViewCreated(int position, View convertView, ViewGroup parent) {
            headImage = (ImageView) findView(R.id.iv_head);
            nickName = (TextView) findView(R.id.tv_nickname);
            level = (TextView) findView(R.id.tv_lv);
            intro = (TextView) findView(R.id.tv_intro);
            livingLabel = (TextView) findView(R.id.tv_living);
            gifIcon = (ImageView) findView(R.id.iv_gif);

            // If creating the GIF throws IOException, the field stays null, the room rows show no
            // GIF, and the next holder created tries again.
            if (livingGif == null) {
                try {
                    livingGif = new GifDrawable(getContext().getResources(), R.drawable.ic_main_color_living);
                } catch (IOException e) {
                }
            }
        }

        @Override
        public void onBindData(int position, View convertView, ViewGroup parent, final LiveRoomModel model) {
            ImageLoader.loadHeadImage(model.getHead_image())
                    .into(headImage);
            TextViewUtils.setTextOrEmpty(nickName, model.getNick_name());
            level.setText(model.getUser_level());
            intro.setText(model.getTitle());
            // Made visible again on each bind because the view may be recycled; rooms that are not
            // live get empty text instead of a hidden label.
            livingLabel.setVisibility(View.VISIBLE);

            //是否在直播中
            if (model.getLive_in() == 1) {
                if (model.getIs_live_pay() == 1) {
                    TextViewUtils.setTextOrEmpty(livingLabel, "付费直播");
                } else {
                    TextViewUtils.setTextOrEmpty(livingLabel, "直播中");
                }
                gifIcon.setImageDrawable(livingGif);
            } else {
                TextViewUtils.setTextOrEmpty(livingLabel, "");
                gifIcon.setImageDrawable(null);
            }
            // Listeners are set again on each bind so that a recycled row acts on the model it now
            // shows, not on an earlier one.
            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), LiveUserHomeActivity.class);
                    intent.putExtra("extra_user_id",model.getUser_id());
                    getContext().startActivity(intent);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRoomClick(model);
                    }
                }
            });
        }

        @Override
        public int getLayoutId(int position, View convertView, ViewGroup parent) {
            return R.layout.item_live_tab_follow_room;
        }
    }

    public class PlaybackHolder extends TaggedViewHolder<LivePlaybackModel> {
        ImageView headImage;
        TextView nickName;
        TextView level;
        TextView intro;
        TextView livingLabel;

        @Override
        public void onViewCreated(int position, View convertView, ViewGroup parent) {
            headImage = (ImageView) findView(R.id.iv_head);
            nickName = (TextView) findView(R.id.tv_nickname);
            level = (TextView) findView(R.id.tv_lv);
            intro = (TextView) findView(R.id.tv_intro);
            livingLabel = (TextView) findView(R.id.tv_living);
        }

        @Override
        public void onBindData(int position, View convertView, ViewGroup parent, final LivePlaybackModel model) {
            ImageLoader.loadHeadImage(model.getHead_image())
                    .into(headImage);
            TextViewUtils.setTextOrEmpty(nickName, model.getNick_name());
            intro.setText(model.getTitle());
            // Replays never show the live label, whatever state a recycled view had before.
            livingLabel.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the room id is carried into the playback request; no other field of the
                    // model is copied.
                    JoinPlayBackData param = new JoinPlayBackData();
                    param.setRoomId(model.getRoom_id());
                    if (listener != null) {
                        listener.onPlaybackClick(param);
                    }
                }
            });
        }

        @Override
        public int getLayoutId(int position, View convertView, ViewGroup parent) {
            return R.layout.item_live_tab_follow_playback;
        }
    }

    /**
     * Frees the GIF shared by the room rows, if one was ever created.
     */
    public void clearViewPositions() {
        if (livingGif != null) {
            livingGif.recycle();
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Room taps receive the row's model; playback taps receive a JoinPlayBackData that holds just
     * its room id.
     */
    public interface ItemClickListener {
        void onRoomClick(LiveRoomModel room);

        void onPlaybackClick(JoinPlayBackData param);
    }
}
