/*
 * An end-of-broadcast screen for a viewer. initViews fills the host's nick name, avatar and a
 * blurred copy of the avatar as background from the live activity's room info, then wires a follow
 * button and a back-home button. The follow button sends a follow request and updates its label
 * from the response, while both the back-home button and the back key finish the activity.
 */
package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.AppContext;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.view.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.zenvabex.fan.R;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.App_followActModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.util.ImageLoader;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class RoomViewerFinishView extends RoomView {
    private ImageView backgroundImage;
    private TextView viewerNumberText;
    private TextView followText;

    public RoomViewerFinishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoomViewerFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomViewerFinishView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        backgroundImage = (ImageView) findViewById(R.id.iv_bg);
        viewerNumberText = (TextView) findViewById(R.id.tv_viewer_number);
        followText = (TextView) findViewById(R.id.tv_follow);

        TextView backHomeText = (TextView) findViewById(R.id.tv_back_home);
        TextView nickNameText = (TextView) findViewById(R.id.tv_nick_name);
        CircleImageView headImage = (CircleImageView) findViewById(R.id.civ_head_img);

        // The host data is read only once, here, so the live activity's room info must already
        // hold the podcast user when this view initialises; otherwise the name and images stay
        // unset.
        if(getLiveActivity().getRoomInfo() != null && getLiveActivity().getRoomInfo().getPodcast() != null) {
            UserModel user = getLiveActivity().getRoomInfo().getPodcast().getUser();
            if(user != null) {
                TextViewUtils.setTextOrEmpty(nickNameText, user.getNick_name());
                ImageLoader.load(user.getHead_image()).into(headImage);

                // The same head image URL is loaded twice: into the round avatar and, through
                // Glide with a blur transformation of radius 20, into the full background image.
                RequestBuilder<Drawable> builder = Glide.with(AppContext.getContext()).load(user.getHead_image());
                ImageLoader.defaultOptions();
                builder.apply(RequestOptions.bitmapTransform(new BlurTransformation(20))).into(backgroundImage);
            }
        }

        followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                follow();
            }
        });
        backHomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_room_viewer_finish;
    }

    public void setViewerNumber(int n) {
        // Negative counts are shown as 0, so -3 displays "0" and 42 displays "42".
        n = n < 0 ? 0 : n;
        viewerNumberText.setText(String.valueOf(n));
    }

    public void setHasFollow(int hasFollow) {
        // Only the value 1 selects the followed label; 0 or any other value shows the plain follow
        // label.
        String text = hasFollow == 1 ? "已关注" : "关注";
        TextViewUtils.setTextOrEmpty(followText, text);
    }

    protected void follow() {
        // Follows the live activity's creator id; the label is updated only when the response
        // status is 1, so any other status leaves it unchanged.
        LiveApi.requestFollow(getLiveActivity().getCreatorId(), 0, new BaseApiCallback<App_followActModel>() {
            @Override
            protected void onSuccess(ApiResponse rsp) {
                if(actModel.getStatus() == 1) {
                    setHasFollow(actModel.getHas_focus());
                }
            }
        });
    }

    protected void finishActivity() {
        getActivity().finish();
    }

    @Override
    public boolean onBackPressed() {
        getActivity().finish();
        return true;
    }
}
