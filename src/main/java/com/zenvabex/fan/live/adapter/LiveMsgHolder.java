/*
 * Shows a system live message and, while binding, keeps the app-wide admin list in step with admin
 * broadcasts. A description of the form "<userId>|<text>" shows only the text part and adds that
 * user id to AppContext's admin list or removes it. A description without "|" is shown unchanged.
 */
package com.zenvabex.fan.live.adapter;

import android.view.View;

import com.zenvabex.fan.AppContext;
import com.zenvabex.fan.R;
import com.zenvabex.fan.model.App_user_adminModel;
import com.zenvabex.fan.model.custommsg.CustomMsg;
import com.zenvabex.fan.model.custommsg.CustomMsgLiveMsg;

import cn.galvator.lib.library.util.ResourceUtils;

import java.util.LinkedList;
import java.util.List;

public class LiveMsgHolder extends BaseMsgHolder {

    public LiveMsgHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void renderMsg(int position, CustomMsg msg) {
        CustomMsgLiveMsg liveMsg = (CustomMsgLiveMsg) msg;

        String text = liveMsg.getDesc();
        bindSender(msg.getSender());
        bindSenderClick(contentView);
        int color = ResourceUtils.getColor(R.color.live_msg_content);

        String result = liveMsg.getDesc();
        // A null description leaves the row with only the sender's badges and nickname.
        if (result == null) {
            return;
        }
        // Example: "1024|管理员被取消" splits into ["1024", "管理员被取消"]. The text contains the revoke
        // phrase, so user 1024 is removed if listed. Any other text after the bar adds 1024 when
        // it is absent.
        String[] dd = result.split("\\|");
        if (dd.length > 1) {
            text = dd[1];

            boolean delete = dd[1].contains("管理员被取消");

            List<App_user_adminModel> list = AppContext.getInstance().getAdminList();
            // A missing list starts out empty, so the first grant broadcast creates the list.
            if (list == null) {
                list = new LinkedList<App_user_adminModel>();
            }

            int index = -1;
            boolean find = false;
            // Ids are compared as parsed ints, so "0042" and "42" match. Both the stored ids and
            // dd[0] must be numeric.
            for (int i = 0, size = list.size(); i < size; i++) {
                App_user_adminModel model = list.get(i);
                int modelIntUserId = Integer.parseInt(model.getUser_id());
                int uuu = Integer.parseInt(dd[0]);
                if (modelIntUserId == uuu) {
                    find = true;
                    index = i;
                    break;
                }
            }
            // Adding only when absent and removing only when present means rebinding this row
            // while scrolling leaves the list unchanged.
            if (find) {  //如果存在管理员
                if (delete && index >= 0) {  //如果广播是取消管理员，则删除
                    list.remove(index);
                }
            } else { //如果不存在 管理员
                if (!delete) { //如果广播是设置管理员，则增加
                    App_user_adminModel admin = new App_user_adminModel();
                    admin.setUser_id(dd[0]);
                    list.add(admin);
                }
            }
            // bindSender already ran above, so this row's own admin badge reflects the list as it
            // was before this update. Later binds see the change.
            AppContext.getInstance().setAdminList(list);
        }

        appendColoredText(text, color);
    }
}
