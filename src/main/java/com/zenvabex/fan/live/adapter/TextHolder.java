/*
 * Shows a chat text message: the sender's badges and nickname, then the text, and tapping the row
 * opens the sender's profile. The text is in the host color when the sender's user id equals the
 * creator id, and in the viewer color otherwise. getText supplies the text, and subclasses replace
 * it. Text prefixed with "[secrecy]" is unwrapped for some local users and replaced by a
 * placeholder for the rest.
 */
package com.zenvabex.fan.live.adapter;

import android.view.View;

import com.zenvabex.fan.AppContext;
import com.zenvabex.fan.R;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.model.custommsg.CustomMsg;
import com.zenvabex.fan.model.custommsg.CustomMsgText;

import cn.galvator.lib.library.util.ResourceUtils;

public class TextHolder extends BaseMsgHolder {

    public TextHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void renderMsg(int position, CustomMsg msg) {

        if (msg == null) {
            return;
        }
        bindSender(msg.getSender());
        String text = getText();
        int color;

        // The sender and its user id are read without checks, so both must be present.
        if (msg.getSender().getUser_id().equals(AppContext.getInstance().getCreatorId())){
            color = ResourceUtils.getColor(R.color.live_msg_text_creater);
        }else{
            color = ResourceUtils.getColor(R.color.live_msg_text_viewer);
        }
        appendColoredText(text, color);
        bindSenderClick(contentView);
    }

    /**
     * The cast assumes customMsg is a CustomMsgText, so subclasses bound to other message types
     * must override this method.
     */
    protected String getText(){
        CustomMsgText textMsg = (CustomMsgText)customMsg;
        UserModel userModel = UserInfoCache.getUserInfo();

        String textMsg1 = textMsg.getText();
        String prefix = "[secrecy]";
        // Example: "[secrecy]hi" yields "hi" in three cases: the local user is the creator, the
        // local user is the sender, or the creator id is empty and the local is_authentication is
        // 2. Everyone else sees the fixed placeholder.
        if (textMsg1.startsWith(prefix)){
            String msg = textMsg1.substring(prefix.length());

            String ownerUserId = UserInfoCache.getUserId();
            String managerUserId = AppContext.getInstance().getCreatorId();
            int authentication = userModel.getIs_authentication();

            if (ownerUserId.equals(AppContext.getInstance().getCreatorId())
                    || ownerUserId.equals(textMsg.getSender().getUser_id())){
                return msg;
            }else if (managerUserId.equals("") && authentication == 2){
                return msg;
            }else{
                return "[隐私信息，本信息仅主播可见]";
            }

        }else{

            return textMsg.getText();
        }
    }
}
