package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.LiveNotieItem;
import com.zenvabex.fan.view.unread.LiveUnreadTextView;

import java.util.List;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;
import cn.galvator.lib.library.util.TimeUtils;
import cn.galvator.lib.library.util.ViewFinder;

/**
 * Notice inbox rows with icon, title, content, relative time and unread badge.
 */
public class LiveNoticeAdapter extends BaseLayoutListAdapter {

    public interface NoticeItemClickListener {

        /**
         * Receives the tapped notice and its row position.
         */
        public void onNoticeClick(LiveNotieItem notice, int position);
    }

    private NoticeItemClickListener noticeListener;

    public LiveNoticeAdapter(List data, Activity activity) {
        super(data, activity);
    }

    @Override
    public int getLayoutId(int viewType, View convertView, ViewGroup parent) {

        return R.layout.item_live_notice;
    }

    @Override
    public void onBindItem(int position, View convertView, ViewGroup parent, Object item) {
        // Items must be LiveNotieItem, or this cast throws.
        bindNotice(position, convertView, parent, (LiveNotieItem) item);
    }

    public void bindNotice(final int position, View convertView, ViewGroup parent, final LiveNotieItem notice) {
        ImageView civHeadImage = ViewFinder.findView(R.id.civ_head_image, convertView);
        TextView title = ViewFinder.findView(R.id.tv_title, convertView);
        TextView content = ViewFinder.findView(R.id.tv_content, convertView);
        LiveUnreadTextView unreadCount = ViewFinder.findView(R.id.tv_unread_count, convertView);

        civHeadImage.setImageResource(notice.getIcon());
        title.setText(notice.getTitle());
        content.setText(notice.getContent());
        // The datetime is in seconds. When it is 0 or less, the time view is not written at all.
        if (notice.getDatetime() > 0){
            TextView datetime = ViewFinder.findView(R.id.tv_datetime, convertView);
            // Multiplying by 1000L keeps the math in long. For example, 1,700,000,000 s × 1000 is
            // about 1.7e12, which exceeds the int maximum of 2,147,483,647.
            datetime.setText(TimeUtils.formatRelativeTime(notice.getDatetime() * 1000L));
        }
        unreadCount.setUnreadCount(notice.getUn_read_count());
        // A click listener is attached only when noticeListener is non-null.
        if (noticeListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noticeListener.onNoticeClick(notice, position);
                }
            });
        }

    }

}
