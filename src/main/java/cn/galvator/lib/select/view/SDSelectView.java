package cn.galvator.lib.select.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.galvator.lib.select.config.ImageViewSelectConfig;
import cn.galvator.lib.select.config.TextViewSelectConfig;
import cn.galvator.lib.select.config.ViewSelectConfig;

/**
 * View whose own look and whose children's look follow {@link #setSelected(boolean)}, by the
 * per-view configs made with configView/configTextView/configImageView.
 */
public class SDSelectView extends FrameLayout {

    private final Map<View, ViewSelectConfig> configs = new LinkedHashMap<>();

    public SDSelectView(Context context) {
        super(context);
    }

    public SDSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SDSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContentView(int layoutId) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    private <C extends ViewSelectConfig> C register(C config) {
        configs.put(config.getView(), config);
        config.apply(isSelected());
        return config;
    }

    public ViewSelectConfig configView(View view) {
        ViewSelectConfig config = configs.get(view);
        if (config == null) {
            config = register(new ViewSelectConfig(view));
        }
        return config;
    }

    public TextViewSelectConfig configTextView(TextView view) {
        ViewSelectConfig config = configs.get(view);
        if (config instanceof TextViewSelectConfig) {
            return (TextViewSelectConfig) config;
        }
        return register(new TextViewSelectConfig(view));
    }

    public ImageViewSelectConfig configImageView(ImageView view) {
        ViewSelectConfig config = configs.get(view);
        if (config instanceof ImageViewSelectConfig) {
            return (ImageViewSelectConfig) config;
        }
        return register(new ImageViewSelectConfig(view));
    }

    /**
     * Sets the selected state and applies every config's values of that state.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (configs == null) {
            return;
        }
        for (ViewSelectConfig config : configs.values()) {
            config.apply(selected);
        }
    }
}
