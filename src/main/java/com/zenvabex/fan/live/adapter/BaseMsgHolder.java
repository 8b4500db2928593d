/*
 * Base for the live chat row holders. Each bind clears a shared SpanBuilder, lets the subclass
 * append styled pieces through renderMsg, and then puts the built text into the tv_content
 * TextView. The helper methods append badge images (VIP, level, luck number, room admin) and a
 * colored nickname in a fixed order. appendColoredText adds plain colored text and uses a default
 * color when it is given 0. A click helper opens a user info dialog that each holder creates on
 * the first tap and then reuses.
 */
package com.zenvabex.fan.live.adapter;

import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zenvabex.fan.AppContext;
import com.zenvabex.fan.R;
import com.zenvabex.fan.dialog.UserInfoDialog;
import com.zenvabex.fan.model.App_user_adminModel;
import com.zenvabex.fan.model.UserSenderModel;
import com.zenvabex.fan.model.custommsg.CustomMsg;
import com.zenvabex.fan.model.custommsg.LiveMessage;
import com.zenvabex.fan.span.BottomSpan15;
import com.zenvabex.fan.span.BottomSpan15Padded;
import com.zenvabex.fan.span.BottomSpan27Padded;
import com.zenvabex.fan.span.XLargeBottomSpan;

import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.util.ResourceUtils;
import cn.galvator.lib.span.SpanBuilder;

import java.util.List;

public abstract class BaseMsgHolder extends ItemViewHolder<LiveMessage> {
    /**
     * customMsg and liveMessage hold the item bound most recently, so subclasses and click
     * handlers always read the current row.
     */
    protected CustomMsg customMsg;
    protected LiveMessage liveMessage;
    /**
     * One builder is reused by every bind of this recycled row. onBindData clears it first so that
     * text from the previous item does not carry over.
     */
    protected SpanBuilder spanBuilder = new SpanBuilder();
    /**
     * Created on the first tap and kept for the life of the holder, so later taps reuse the same
     * dialog.
     */
    private UserInfoDialog userDialog;
    public TextView contentView;

    public BaseMsgHolder(View itemView) {
        super(itemView);
        contentView = (TextView) findView(R.id.tv_content);
    }

    @Override
    public final void onBindData(int position, LiveMessage data) {
        liveMessage = data;
        customMsg = data.getCustomMsg();
        spanBuilder.clear();
        renderMsg(position, customMsg);
        refreshText();
    }

    protected abstract void renderMsg(int position, CustomMsg msg);

    protected void refreshText() {
        contentView.setText(spanBuilder);
    }

    /**
     * 依次添加VIP、等级、靓号、管理员标识和昵称
     */
    protected void bindSender(UserSenderModel sender) {
        bindVipBadge(sender);
        bindLevelBadge(sender);
        bindLuckBadge(sender);
        bindAdminBadge(sender);
        bindNickname(sender);
    }

    protected void bindVipBadge(UserSenderModel sender) {
        if (sender == null) {
            return;
        }
        int is_vip = sender.getIs_vip();
        if (is_vip == 1) {
            XLargeBottomSpan rankSpan = new XLargeBottomSpan(getAdapter().getActivity(), R.drawable.ic_vip_viewer);
            spanBuilder.appendSpan(rankSpan, "level");
        }
    }

    protected void bindLevelBadge(UserSenderModel sender) {
        if (sender == null) {
            return;
        }
        int levelDrawable = sender.getLevelImageResId();
        if (levelDrawable != 0) {
            BottomSpan27Padded rankSpan = new BottomSpan27Padded(getAdapter().getActivity(), levelDrawable);
            spanBuilder.appendSpan(rankSpan, "level");
        }
    }

    protected void bindLuckBadge(UserSenderModel sender) {
        if (sender == null) {
            return;
        }
        // An empty luck number means no badge. Otherwise the string is parsed as an int, and only
        // a value above 0 adds the badge.
        if (sender.getLuck_num().equals("")) {
            return;
        }
        if (Integer.parseInt(sender.getLuck_num()) > 0) {
            BottomSpan15 rankSpan = new BottomSpan15(getAdapter().getActivity(), R.drawable.lianghao);
            spanBuilder.appendSpan(rankSpan, "level");
        }
    }

    protected void bindAdminBadge(UserSenderModel sender) {
        // Admin status is a membership test of the sender's user id against the app-wide admin
        // list, which LiveMsgHolder rewrites when admin broadcasts arrive. A null list or null
        // entries give no badge.
        List<App_user_adminModel> list = AppContext.getInstance().getAdminList();

        boolean isMachAdmin = false;
        if (list != null) {
            for (int j = 0; j < list.size(); j++) {
                App_user_adminModel model = list.get(j);
                if (model == null) {
                    continue;
                }
                String str = model.getUser_id();
                String killstr = sender.getUser_id();
                if (str != null && str.equals(killstr)) {
                    isMachAdmin = true;
                    break;
                }
            }
        }
        if (isMachAdmin) {

            BottomSpan15Padded rankSpan = new BottomSpan15Padded(getAdapter().getActivity(), R.drawable.room_admin);
            spanBuilder.appendSpan(rankSpan, "level");
        }
    }

    protected void bindNickname(UserSenderModel sender) {
        if (sender == null) {
            return;
        }
        String name = sender.getNick_nameFormat();
        int color;
        // The gift holders call setGift_msg(true) before binding, which switches the nickname to
        // the gift username color.
        if (sender.isGift_msg()) {
            color = ResourceUtils.getColor(R.color.live_username_gift);
        } else {
            color = ResourceUtils.getColor(R.color.live_username_viewer);
        }
        appendColoredText(name, color);
    }

    protected void bindSenderClick(View view) {
        UserSenderModel userSenderModel = customMsg.getSender();
        attachSenderClick(view, userSenderModel);
    }

    protected void attachSenderClick(View view, final UserSenderModel model) {
        // With a null view or sender this returns without setting a listener.
        if (view == null || model == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userDialog == null) {
                    userDialog = new UserInfoDialog(getAdapter().getActivity());
                }

                userDialog.loadUser(model.getUser_id());
                userDialog.showDialog();
            }
        });
    }

    protected void appendColoredText(String text, int color) {
        if (!TextUtils.isEmpty(text)) {
            // A color of 0 counts as unset and becomes the default viewer text color. Null or
            // empty text appends nothing at all.
            if (color == 0) {
                color = ResourceUtils.getColor(R.color.live_msg_text_viewer);
            }
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            spanBuilder.appendSpan(foregroundColorSpan, text);
        }

    }

}
