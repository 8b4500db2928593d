/*
 * Builds one banner page as a flat, transparent card with 5 dp rounded corners holding a full-size
 * stretched image, then loads the banner model's image into it with Glide. The binding method
 * fills the image view stored by the view-building method, so on any instance it must run after
 * that method.
 */
package com.zenvabex.fan.live.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.galvator.lib.library.util.ViewUtils;

import com.bumptech.glide.Glide;
import com.zenvabex.fan.R;
import com.zenvabex.fan.model.LiveBannerModel;

public class CardBannerItem implements com.ms.banner.a.a_2<LiveBannerModel> {
    private ImageView imageView;

    @Override
    public View a(Context context) {
        CardView cardView = new CardView(context);
        cardView.setCardElevation(ViewUtils.dpToPx(0));
        cardView.setCardBackgroundColor(context.getResources().getColor(R.color.transparent));
        cardView.setRadius(ViewUtils.dpToPx(5));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // -1 by -1 is MATCH_PARENT for width and height, so the image fills the card.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        imageView.setLayoutParams(params);
        cardView.addView(imageView);
        return cardView;
    }

    @Override
    public void a(Context context, int position, LiveBannerModel data) {
        Glide.with(context).load(data.getImage()).into(imageView);
    }
}
