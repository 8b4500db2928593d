/*
 * Lists notice entries, each a LiveNoticeListActivity.NoticeEntry, showing an icon, title,
 * content, a relative time and an unread marker. Row taps are forwarded to a
 * NoticeListItemClickListener with the entry and its position, but only when that listener is
 * non-null at the moment the row is bound.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.LiveNoticeListActivity;

import java.util.List;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;
import cn.galvator.lib.library.util.TimeUtils;
import cn.galvator.lib.library.util.ViewFinder;
import cn.galvator.lib.library.util.ViewUtils;

public class LiveNoticeListAdapter extends BaseLayoutListAdapter {

    public interface NoticeListItemClickListener {
        /**
         * Receives the tapped entry and the row position it was bound at.
         */
        public void onNoticeListClick(LiveNoticeListActivity.NoticeEntry entry, int position);
    }

    private NoticeListItemClickListener noticeListListener;

    public LiveNoticeListAdapter(List data, Activity activity) {
        super(data, activity);
    }

    @Override
    public int getLayoutId(int viewType, View convertView, ViewGroup parent) {

        return R.layout.item_live_notice_list;
    }


    @Override
    public void onBindItem(int position, View convertView, ViewGroup parent, Object item) {
        // The list is raw, so each element must be a NoticeEntry or this cast throws.
        bindNoticeList(position, convertView, parent, (LiveNoticeListActivity.NoticeEntry) item);
    }

    public void bindNoticeList(final int position, View convertView, ViewGroup parent, final LiveNoticeListActivity.NoticeEntry entry) {
        ImageView civHeadImage = ViewFinder.findView(R.id.civ_head_image, convertView);
        TextView title = ViewFinder.findView(R.id.tv_title, convertView);
        TextView content = ViewFinder.findView(R.id.tv_content, convertView);
        TextView datetime = ViewFinder.findView(R.id.tv_datetime, convertView);
        TextView newmsg = ViewFinder.findView(R.id.tv_newmsg, convertView);

        // entry.icon is used as a drawable resource id, not an image URL.
        civHeadImage.setImageResource(entry.icon);
        title.setText(entry.title);
        content.setText(entry.content);
        // createTime is multiplied by 1000 before formatting, so 1,500 becomes 1,500,000. The long
        // literal makes the product a long, so a large int value does not overflow.
        datetime.setText(TimeUtils.formatRelativeTime(entry.createTime * 1000L));
        // The new-message marker is visible exactly when the entry is unread.
        ViewUtils.setVisible(newmsg, entry.unread);

        // The listener is read when the row is bound, not when it is tapped, so rows bound while
        // it is null get no click handler from this adapter.
        if (noticeListListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noticeListListener.onNoticeListClick(entry, position);
                }
            });
        }

    }

}
