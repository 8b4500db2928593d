/*
 * List item for one live room in the new tab. It shows the cover image, distance, a paid label, an
 * animated living badge, the nickname and the watch count. Constructors inflate the layout and
 * cache the child views. setModel binds a LiveRoomModel, or hides the item when given null.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.LiveRoomModel;
import com.zenvabex.fan.util.ImageLoader;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class ItemLiveTabNewSingle extends BaseAppView {

    public ItemLiveTabNewSingle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ItemLiveTabNewSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ItemLiveTabNewSingle(Context context) {
        super(context);
        initView();
    }

    private LiveRoomModel model;
    private ImageView roomImage;
    private ImageView levelIcon;
    private TextView cityText;
    private TextView liveStateText;
    private TextView isNewText;
    private TextView nickNameText;
    private ImageView livingIcon;
    private GifDrawable livingGif;
    private TextView watchNumberText;


    protected void initView() {
        setContentView(R.layout.item_live_tab_new_single);
        roomImage = (ImageView) findViewById(R.id.iv_room_image);
        levelIcon = (ImageView) findViewById(R.id.iv_level);
        cityText = (TextView) findViewById(R.id.tv_city);
        liveStateText = (TextView) findViewById(R.id.tv_live_state);
        isNewText = (TextView) findViewById(R.id.tv_is_new);
        nickNameText = (TextView) findViewById(R.id.tv_nick_name);
        livingIcon = (ImageView) findViewById(R.id.iv_living);
        watchNumberText = (TextView) findViewById(R.id.tv_watch_number);

    }

    public LiveRoomModel getModel() {
        return model;
    }

    public void setModel(LiveRoomModel model) {
        this.model = model;
        if (model != null) {
            ViewUtils.show(this);
            ImageLoader.load(model.getLive_image()).into(roomImage);
            // The view with id tv_city is filled with the formatted distance, not the city.
            TextViewUtils.setTextOrEmpty(cityText, model.getDistanceFormat());
            // The paid label appears only when is_live_pay is 1. Any other value hides it with
            // GONE, so a reused item does not keep the label from an earlier room.
            if (model.getIs_live_pay() == 1) {
                ViewUtils.show(liveStateText);
                TextViewUtils.setTextOrEmpty(liveStateText, "付费");
            }else{
                ViewUtils.makeGone(liveStateText);
            }

            try {
                // A new GifDrawable is decoded from the living resource on every bind. If decoding
                // throws IOException, the icon keeps whatever drawable it had before.
                livingGif = new GifDrawable(getActivity().getResources(),R.drawable.living);
                livingIcon.setImageDrawable(livingGif);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // These two fields are set directly, not through setTextOrEmpty like the city and
            // state labels.
            nickNameText.setText(model.getNick_name());
            watchNumberText.setText(model.getWatch_number());
        } else {
            ViewUtils.makeGone(this);
        }
    }
}
