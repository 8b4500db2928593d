/*
 * List item that shows one live room's cover image and city. Each constructor inflates the layout
 * and caches the two child views. setModel fills them in, or hides the whole item when given null.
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

public class ItemLiveTabCategorySingle extends BaseAppView {

    public ItemLiveTabCategorySingle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ItemLiveTabCategorySingle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ItemLiveTabCategorySingle(Context context) {
        super(context);
        initView();
    }

    private LiveRoomModel model;
    private ImageView roomImage;
    private TextView cityText;

    /**
     * Every constructor calls this after super, so the child views exist before setModel runs.
     */
    protected void initView() {
        setContentView(R.layout.item_live_tab_category_single);
        roomImage = (ImageView) findViewById(R.id.iv_room_image);
        cityText = (TextView) findViewById(R.id.tv_city);
    }

    public LiveRoomModel getModel() {
        return model;
    }

    public void setModel(LiveRoomModel model) {
        this.model = model;
        // A null model hides the item with GONE instead of leaving the previous room's content
        // visible. A later non-null model shows the item again.
        if (model != null) {
            ViewUtils.show(this);
            ImageLoader.load(model.getLive_image()).into(roomImage);
            TextViewUtils.setTextOrEmpty(cityText, model.getCity());
        } else {
            ViewUtils.makeGone(this);
        }
    }
}
