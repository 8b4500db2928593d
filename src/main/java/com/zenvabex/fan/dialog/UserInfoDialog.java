package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cf.ipig.app.AppApi;
import cf.ipig.model.BaseModel;
import cf.ipig.net.TunnelCallback;

import cn.galvator.lib.dialog.MenuDialog;
import cn.galvator.lib.dialog.base.LibDialog;
import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ResourceUtils;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.CircleImageView;

import com.zenvabex.fan.AppContext;
import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.LiveAdminActivity;
import com.zenvabex.fan.activity.LiveUserHomeActivity;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.dialog.option.BaseAppDialog;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.AppUserInfoActModel;
import com.zenvabex.fan.model.App_followActModel;
import com.zenvabex.fan.model.App_forbid_send_msgActModel;
import com.zenvabex.fan.model.App_set_adminActModel;
import com.zenvabex.fan.model.App_user_adminModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.model.custommsg.CustomMsgLiveMsg;
import com.zenvabex.fan.util.DisplayFormatter;
import com.zenvabex.fan.util.ImageLoader;

import java.util.List;

/**
 * Dialog to display user information with options.
 * 显示用户信息和操作选项的对话框。
 */
public class UserInfoDialog extends BaseDialog {

    //--- 用户信息展示区域 / User Information Section ---//

    private ConstraintLayout closeLayout;             // 关闭按钮 / Close button

    private CircleImageView headImage;              // 用户头像 / User avatar
    private ImageView levelImage;                   // 用户等级图标 / User level icon

    private TextView nickNameView;                  // 昵称 / User nickname
    private TextView userIdView;                    // 用户ID / User ID
    private TextView cityView;                      // 用户所在地区 / User location

    // 认证标签 / Verification tags
    private ImageView vipImage;                     // VIP标签 / VIP tag
    private ImageView adminImage;                   // 管理员标签 / Admin tag
    private ImageView sexImage;                     // 性别图标 / Gender icon
    private ImageView rankImage;                    // 段位等级图标 / Rank level icon
    private ImageView luckImage;                    // 靓号图标 / Lucky number icon

    private TextView attestationTypeView;           // 认证类型描述 / Verification type description
    private ConstraintLayout attestationLayout;         // 认证布局 / Verification layout

    private TextView introduceView;                 // 用户简介 / User introduction
    private TextView followNumView;                 // 关注数 / Follow count
    private TextView fansView;                      // 粉丝数 / Fan count
    private TextView brickView;                     // 砖石数 / Diamond/brick count
    private TextView ticketView;                    // 麦票数 / Ticket count

    //--- 底部操作栏 / Bottom Action Bar ---//
    private LinearLayout bottomBar;                 // 底部栏容器 / Bottom bar container
    private TextView followView;                    // 关注按钮 / Follow button
    private TextView replyView;                     // 回复按钮 / Reply button
    private TextView mainPageView;                  // 主页按钮 / Main page button

    //--- 举报功能 / Report Function ---//
    private TextView tipOffView;                    // 举报按钮 / Report button
    private ReportDialog reportDialog;              // 举报对话框 / Report dialog

    //--- 用户菜单 / User Menu Dialog ---//
    private BaseAppDialog userMenuDialog;           // 用户操作菜单对话框 / User action menu dialog
    private BaseAppDialog durationDialog;           // 禁言时长选择对话框 / Duration selection dialog
    private BaseAppDialog adminMenuDialog;          // 管理员操作菜单对话框 / Admin action menu dialog

    //--- 禁言时长预设值（单位：秒） / Mute duration presets (in seconds) ---//
    private final long tenMinutes = 10 * 60L;       // 10分钟 / 10 minutes
    private final long oneHour = 1 * 60 * 60L;      // 1小时 / 1 hour
    private final long twelveHours = 12 * 60 * 60L; // 12小时 / 12 hours
    private final long oneDay = 24 * 60 * 60L;      // 1天 / 1 day
    private final long tenDays = 240 * 60 * 60L;    // 10天 / 10 days
    private final long twelveDays = 12 * 24 * 60 * 60L; // 12天 / 12 days

    //--- 数据模型 / Data Models ---//
    private AppUserInfoActModel userInfo;           // 当前展示的用户信息 / Current displayed user info
    private String userId;                          // 用户ID / User ID
    private boolean roomAdminPending = false;       // 下次禁言请求是否附带房管标识 / Whether the next forbid request carries the room admin flag

    //--- 权限标识 / Permission Flag ---//
    private int isRoomAdmin;                        // 是否房间管理员: 0-否, 1-是 / Room admin flag: 0-no, 1-yes

    public UserInfoDialog(Activity context) {
        super(context);
        initViews();
    }

    /**
     * 初始化所有UI组件 / Initialize all UI components
     */
    private void initViews() {
        // 设置对话框内容布局 / Set dialog content layout
        setContentView(R.layout.dialog_user_info_new);

        // 绑定UI组件 / Bind UI components
        tipOffView = findViewById(R.id.tv_tip_off);
        closeLayout = findViewById(R.id.cl_close);

        headImage = findViewById(R.id.cv_user_head);
        levelImage = findViewById(R.id.iv_level);

        nickNameView = findViewById(R.id.tv_nick_name);
        sexImage = findViewById(R.id.iv_global_male);
        vipImage = findViewById(R.id.iv_vip);
        adminImage = findViewById(R.id.iv_admin);
        luckImage = findViewById(R.id.iv_liang);
        rankImage = findViewById(R.id.iv_rank);
        userIdView = findViewById(R.id.tv_user_id);
        cityView = findViewById(R.id.tv_city);

        attestationLayout = findViewById(R.id.cl_attestation);
        attestationTypeView = findViewById(R.id.tv_attestation_type);
        introduceView = findViewById(R.id.tv_introduce);
        followNumView = findViewById(R.id.tv_follow_num);
        fansView = findViewById(R.id.tv_fans);
        brickView = findViewById(R.id.tv_brick);
        ticketView = findViewById(R.id.tv_ticket);

        //--- 底部操作栏 ---//
        bottomBar = findViewById(R.id.ll_bar);
        followView = findViewById(R.id.tv_follow);
        replyView = findViewById(R.id.tv_reply);
        mainPageView = findViewById(R.id.tv_main_page);

        setCanceledOnTouchOutside(true);
        setPaddings(0);
    }

    /**
     * 加载并显示用户信息 / Load and display user information
     *
     * @param userId 目标用户ID / Target user ID
     */
    public void loadUser(String userId) {
        this.userId = userId;

        // 绑定所有按钮点击事件 / Bind all button click listeners
        bindClickListeners();

        // 检查是否为当前登录用户 / Check if this is the current logged-in user
        UserModel use = UserInfoCache.getUserInfo();
        if (use != null) {
            if (this.userId != null && this.userId.equals(use.getUser_id())) {
                // 查看自己的信息 / Viewing own profile
                if (this.userId.equals(getHostActivity().getCreatorId())) {
                    hideButtons();
                } else {
                    showSelfButtons();
                }
            } else {
                // 查看他人信息: 显示所有操作按钮 / Viewing others: show all action buttons
                showButtons();
            }
        }
        // 获取房间管理员权限状态 / Get room admin permission status
        if (getHostActivity().getRoomInfo() != null) {
            isRoomAdmin = getHostActivity().getRoomInfo().getIs_room_admin();
        }
        // 请求用户信息 / Request user information
        requestUserInfo();
    }

    /**
     * 从服务器请求用户详细信息 / Request detailed user information from server
     */
    private void requestUserInfo() {
        LiveApi.userInfo(getHostActivity().getCreatorId(), userId, getHostActivity().getRoomId(), new BaseApiCallback<AppUserInfoActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    // 缓存用户信息并绑定到UI / Cache user info and bind to UI
                    userInfo = actModel;
                    bindUserInfo(actModel);
                }
            }
        });
    }

    /**
     * 将用户数据绑定到UI组件 / Bind user data to UI components
     *
     * @param userInfo 用户信息数据 / User information data
     */
    private void bindUserInfo(AppUserInfoActModel userInfo) {
        UserModel user = userInfo.getUser();
        if (user != null) {
            // 设置认证信息 / Set verification information
            if (!TextUtils.isEmpty(user.getV_explain())) {
                ViewUtils.show(attestationLayout);
                TextViewUtils.setTextOrEmpty(attestationTypeView, user.getV_explain());
            } else {
                ViewUtils.makeGone(attestationLayout);
            }

            // 加载用户头像 / Load user avatar
            ImageLoader.loadHeadImage(user.getHead_image()).into(headImage);

            // 加载用户等级图标 / Load user level icon
            if (!TextUtils.isEmpty(user.getV_icon())) {
                ImageLoader.load(user.getV_icon()).into(levelImage);
            }

            // 设置用户昵称 / Set user nickname
            TextViewUtils.setTextOrDefault(nickNameView, user.getNick_name(), "");

            // 设置VIP标识 / Set VIP badge
            if (user.getIs_vip() == 1) {
                ViewUtils.show(vipImage);
            } else {
                ViewUtils.makeGone(vipImage);
            }

            // 设置靓号标识 / Set lucky number badge
            if (user.getLuck_num().equals("")) {
                ViewUtils.makeGone(luckImage);
            } else if (Integer.parseInt(user.getLuck_num()) <= 0) {
                ViewUtils.makeGone(luckImage);
            } else {
                ViewUtils.show(luckImage);
            }

            // 检查用户是否是管理员 / Check if user is admin
            List<App_user_adminModel> admins = AppContext.getInstance().getAdminList();
            boolean isAdmin = false;
            if (admins != null) {
                int size = admins.size();
                for (int i = 0; i < size; i++) {
                    if (Integer.parseInt(admins.get(i).getUser_id()) == Integer.parseInt(user.getUser_id())) {
                        isAdmin = true;
                        break;
                    }
                }
            }

            // 设置管理员标识 / Set admin badge
            if (isAdmin) {
                ViewUtils.show(adminImage);
            } else {
                ViewUtils.makeGone(adminImage);
            }

            // 设置性别图标 / Set gender icon
            if (user.getSexResId() > 0) {
                sexImage.setImageResource(user.getSexResId());
            } else {
                ViewUtils.makeGone(sexImage);
            }

            // 设置段位图标 / Set rank icon
            rankImage.setImageResource(user.getLevelImageResId());

            // 设置用户ID和地区 / Set user ID and location
            TextViewUtils.setTextOrEmpty(userIdView, user.getShowId());
            TextViewUtils.setTextOrDefault(cityView, user.getCity(), "");

            // 设置用户简介和统计数据 / Set introduction and statistics
            TextViewUtils.setTextOrDefault(introduceView, user.getSignature(), "TA好像忘记写签名了");
            TextViewUtils.setTextOrEmpty(followNumView, user.getFocus_count() + "");
            TextViewUtils.setTextOrEmpty(fansView, DisplayFormatter.formatCountWan(user.getFans_count()));
            TextViewUtils.setTextOrEmpty(brickView, user.getUse_diamonds());
            TextViewUtils.setTextOrEmpty(ticketView, DisplayFormatter.formatCountWan(user.getTicket()));
        }

        // 更新关注按钮状态 / Update follow button state
        updateFollowButton(userInfo.getHas_focus());

        // 根据权限设置右上角按钮 / Set the top button based on permissions
        if (userInfo.getShow_tipoff() == 1) {
            // 举报 / Report
            TextViewUtils.setTextOrEmpty(tipOffView, "");
        } else if (userInfo.getShow_admin() == 1) {
            // 房管菜单 / Moderator menu
            TextViewUtils.setTextOrEmpty(tipOffView, "");
        } else if (userInfo.getShow_admin() == 2) {
            // 管理员菜单 / Admin menu
            TextViewUtils.setTextOrEmpty(tipOffView, "");
        } else {
            // 取消点击 / Remove click handling
            TextViewUtils.setTextOrEmpty(tipOffView, "");
            tipOffView.setOnClickListener(null);
        }
    }

    /**
     * 根据关注状态更新关注按钮 / Update follow button based on follow status
     *
     * @param hasFollow 是否已关注: 0-未关注, 1-已关注 / Follow status: 0-not following, 1-following
     */
    private void updateFollowButton(int hasFollow) {
        if (hasFollow == 1) {
            // 已关注: 禁用按钮 / Following: disable button
            followView.setClickable(false);
            followView.setText("");
            followView.setTextColor(ResourceUtils.getColor(R.color.res_text_gray_m));
        } else {
            // 未关注: 更新文字和颜色 / Not following: update text and color
            followView.setText("");
            followView.setTextColor(ResourceUtils.getColor(R.color.mainTextColor));
        }
    }

    /**
     * 绑定所有按钮点击事件监听器 / Bind all button click listeners
     */
    private void bindClickListeners() {
        tipOffView.setOnClickListener(this);        // 举报/管理按钮 / Report/Admin button
        headImage.setOnClickListener(this);         // 头像 / Avatar
        closeLayout.setOnClickListener(this);       // 关闭按钮 / Close button
        followView.setOnClickListener(this);        // 关注按钮 / Follow button
        replyView.setOnClickListener(this);         // 回复按钮 / Reply button
        mainPageView.setOnClickListener(this);      // 主页按钮 / Main page button
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view == tipOffView) {
            // 点击举报/管理按钮 / Clicked report/admin button
            onTipOffClick();
        } else if (view == headImage) {
            // 点击头像: 打开用户主页 / Clicked avatar: Open user home
            openUserHome();
        } else if (view == closeLayout) {
            // 点击关闭: 关闭对话框 / Clicked close: Close dialog
            dismiss();
        } else if (view == followView) {
            // 点击关注 / Clicked follow
            toggleFollow();
        } else if (view == replyView) {
            // 点击回复: @提及用户 / Clicked reply: Mention user
            mentionUser();
        } else if (view == mainPageView) {
            // 点击主页: 打开用户主页 / Clicked main page: Open user home
            openUserHome();
        }
    }

    /**
     * 处理举报/管理按钮点击 / Handle report/admin button click
     * 根据权限显示不同的操作菜单 / Show different action menus based on permissions
     */
    private void onTipOffClick() {
        if (userInfo != null) {
            if (userInfo.getShow_tipoff() == 1) {
                // 显示举报对话框 / Show report dialog
                showReportDialog();
            } else if (userInfo.getShow_admin() == 1) {
                // 显示房管操作菜单 / Show moderator action menu
                UserModel user = userInfo.getUser();
                if (user != null) {
                    showUserMenu(userInfo.getIs_forbid(), user.getIs_nospeaking());
                }
            } else if (userInfo.getShow_admin() == 2) {
                // 显示管理员操作菜单 / Show admin action menu
                UserModel user = userInfo.getUser();
                if (user != null) {
                    showAdminMenu(userInfo.getHas_admin(), userInfo.getIs_forbid(), user.getIs_nospeaking());
                }
            }
        }
    }

    /**
     * 显示举报对话框 / Show report dialog
     */
    private void showReportDialog() {
        dismiss();
        if (reportDialog == null) {
            reportDialog = new ReportDialog(getOwnerActivity());
        }
        reportDialog.setUserId(userId);
        reportDialog.showDialog();
    }

    /**
     * 显示房管操作菜单 / Show moderator action menu
     *
     * @param isForbid    是否已被禁言: 0-否, 1-是 / Is muted: 0-no, 1-yes
     * @param isNospeaking 是否已被禁止发言: 0-否, 1-是 / Is nospeaking flag: 0-no, 1-yes
     */
    private void showUserMenu(int isForbid, int isNospeaking) {
        String userForbidTitle = "";
        if (isForbid == 1) {
            userForbidTitle = "";
        } else {
            userForbidTitle = "";
        }

        String userNospeakTitle = "";
        if (isNospeaking == 1) {
            userNospeakTitle = "";
        }

        if (userMenuDialog == null) {
            userMenuDialog = new BaseAppDialog(getOwnerActivity());
        }

        if (isRoomAdmin == 1) {
            if (isNospeaking == 1) {
                userMenuDialog.setItems("", userForbidTitle, userNospeakTitle);
            } else {
                userMenuDialog.setItems("", userForbidTitle);
            }
        } else {
            userMenuDialog.setItems("", userForbidTitle);
        }

        userMenuDialog.setMenuClickListener(new MenuDialog.OnMenuClickListener() {
            @Override
            public void onItemClick(View view, int position, LibDialog dialog) {
                switch (position) {
                    case 0:
                        // 举报 / Report
                        showReportDialog();
                        break;
                    case 1:
                        // 选择禁言时长 / Choose mute duration
                        showDurationMenu(isForbid);
                        break;
                    case 2:
                        // 附带房管标识提交 / Submit with room admin flag
                        roomAdminPending = true;
                        forbidUser(0L);
                        break;
                }
            }

            @Override
            public void onCancelClick(View view, LibDialog dialog) {
            }
        });
        userMenuDialog.showBottom();
    }

    /**
     * @ 提及用户（回复） / Mention user (reply)
     */
    private void mentionUser() {
        if (userInfo != null) {
            UserModel user = userInfo.getUser();
            if (user != null) {
                String str = "@" + user.getNick_name() + "";
                getHostActivity().openSendMsg(str);
                dismiss();
            }
        }
    }

    /**
     * 打开用户主页 / Open user home page
     */
    private void openUserHome() {
        if (userInfo != null) {
            UserModel user = userInfo.getUser();
            if (user != null) {
                Intent intent = new Intent(getOwnerActivity(), LiveUserHomeActivity.class);
                intent.putExtra("extra_user_id", user.getUser_id());
                getOwnerActivity().startActivity(intent);
                dismiss();
            }
        }
    }

    /**
     * 关注/取消关注用户 / Follow/Unfollow user
     */
    private void toggleFollow() {
        LiveApi.requestFollow(userId, getHostActivity().getRoomId(), new BaseApiCallback<App_followActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    updateFollowButton(actModel.getHas_focus());
                }
            }
        });
    }

    /**
     * 显示禁言时长选择菜单 / Show mute duration selection menu
     *
     * @param isForbid 当前是否已禁言 / Current mute status
     */
    private void showDurationMenu(int isForbid) {
        // 已禁言时直接以 0 时长提交 / If already muted, submit with zero duration
        if (isForbid == 1) {
            forbidUser(0L);
            return;
        }

        if (durationDialog == null) {
            durationDialog = new BaseAppDialog(getOwnerActivity());
            if (isRoomAdmin == 1) {
                durationDialog.setItems(
                        "", "", "",
                        "", "", "");
            } else {
                durationDialog.setItems("", "", "",
                        "", "");
            }

            durationDialog.setCanceledOnTouchOutside(true);
            durationDialog.setMenuClickListener(new MenuDialog.OnMenuClickListener() {
                @Override
                public void onItemClick(View view, int position, LibDialog dialog) {
                    switch (position) {
                        case 0:
                            // 10分钟 / 10 minutes
                            forbidUser(tenMinutes);
                            break;
                        case 1:
                            // 1小时 / 1 hour
                            forbidUser(oneHour);
                            break;
                        case 2:
                            // 12小时 / 12 hours
                            forbidUser(twelveHours);
                            break;
                        case 3:
                            // 1天 / 1 day
                            forbidUser(oneDay);
                            break;
                        case 4:
                            // 10天 / 10 days
                            forbidUser(tenDays);
                            break;
                        case 5:
                            // 12天，附带房管标识 / 12 days, with room admin flag
                            roomAdminPending = true;
                            forbidUser(twelveDays);
                            break;
                    }
                }

                @Override
                public void onCancelClick(View view, LibDialog dialog) {
                }
            });
        }
        durationDialog.showBottom();
    }

    /**
     * 执行禁言操作 / Execute mute operation
     *
     * @param duration 禁言时长（秒） / Mute duration in seconds
     */
    private void forbidUser(long duration) {
        if (getHostActivity().getRoomInfo() != null) {
            int isManager = -1;
            if (roomAdminPending) {
                isManager = getHostActivity().getRoomInfo().getIs_room_admin();
                roomAdminPending = false;
            }

            LiveApi.forbidSendMsg(getHostActivity().getGroupId(), userId, duration, isManager, new BaseApiCallback<App_forbid_send_msgActModel>() {
                @Override
                protected void onSuccess(ApiResponse response) {
                    if (actModel.isOk()) {
                        if (userInfo != null) {
                            userInfo.setIs_forbid(actModel.getIs_forbid());
                            UserModel user = userInfo.getUser();
                            if (user != null) {
                                user.setIs_nospeaking(actModel.getIs_nospeaking());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 显示管理员操作菜单 / Show admin action menu
     *
     * @param hasAdmin     是否是管理: 0-否, 1-是 / Is admin: 0-no, 1-yes
     * @param isForbid     是否已被禁言: 0-否, 1-是 / Is muted: 0-no, 1-yes
     * @param isNospeaking 是否已被禁止发言: 0-否, 1-是 / Is nospeaking flag: 0-no, 1-yes
     */
    private void showAdminMenu(int hasAdmin, int isForbid, int isNospeaking) {
        String adminForbidTitle = "";
        if (isForbid == 1) {
            adminForbidTitle = "";
        } else {
            adminForbidTitle = "";
        }

        String userNospeakTitle = "";
        if (isNospeaking == 1) {
            userNospeakTitle = "";
        }

        // 根据管理员状态和房管权限构建操作选项 / Build action options based on admin status and moderator permissions
        String[] items;
        if (hasAdmin == 1) {
            if (isRoomAdmin == 1) {
                if (isNospeaking == 1) {
                    items = new String[]{"", "", adminForbidTitle, userNospeakTitle};
                } else {
                    items = new String[]{"", "", adminForbidTitle};
                }
            } else {
                items = new String[]{"", "", adminForbidTitle};
            }
        } else {
            if (isRoomAdmin == 1) {
                if (isNospeaking == 1) {
                    items = new String[]{"", "", adminForbidTitle, userNospeakTitle};
                } else {
                    items = new String[]{"", "", adminForbidTitle};
                }
            } else {
                items = new String[]{"", "", adminForbidTitle};
            }
        }

        if (adminMenuDialog == null) {
            adminMenuDialog = new BaseAppDialog(getOwnerActivity());
        }
        adminMenuDialog.setItems(items);
        adminMenuDialog.setMenuClickListener(new MenuDialog.OnMenuClickListener() {
            @Override
            public void onItemClick(View view, int position, LibDialog dialog) {
                switch (position) {
                    case 0:
                        // 设置/取消管理员 / Set/Unset admin
                        toggleAdmin();
                        break;
                    case 1:
                        // 打开管理员页面 / Open admin page
                        Intent intent = new Intent(getOwnerActivity(), LiveAdminActivity.class);
                        getOwnerActivity().startActivity(intent);
                        dismiss();
                        break;
                    case 2:
                        // 选择禁言时长 / Choose mute duration
                        showDurationMenu(isForbid);
                        break;
                    case 3:
                        // 附带房管标识提交 / Submit with room admin flag
                        roomAdminPending = true;
                        forbidUser(0L);
                        break;
                }
            }

            @Override
            public void onCancelClick(View view, LibDialog dialog) {
            }
        });
        adminMenuDialog.showBottom();
    }

    /**
     * 设置/取消管理员权限 / Toggle admin permission
     */
    private void toggleAdmin() {
        LiveApi.setAdmin(userId, new BaseApiCallback<App_set_adminActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    CustomMsgLiveMsg customMsg = new CustomMsgLiveMsg();
                    if (userInfo != null) {
                        String nickName = "";
                        String id = "";
                        UserModel user = userInfo.getUser();
                        if (user != null) {
                            nickName = user.getNick_name();
                            id = user.getUser_id();
                        }

                        if (actModel.getHas_admin() == 1) {
                            userInfo.setHas_admin(1);
                            ToastUtils.show("设置管理员成功");
                            customMsg.setDesc(id + "|" + nickName + " 被设置为管理员");
                        } else {
                            userInfo.setHas_admin(0);
                            ToastUtils.show("取消管理员成功");
                            customMsg.setDesc(id + "|" + nickName + "");
                        }

                        String roomId = getHostActivity().getGroupId();
                        AppApi.getInstance().sendCustomMsg(roomId, customMsg, new TunnelCallback<BaseModel>() {
                            @Override
                            public void onRawSuccess(String mark, BaseModel model) {
                                if (!model.isOk()) {
                                    ToastUtils.show(model.getMsg());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 显示所有底部按钮 / Show all bottom buttons
     */
    public void showButtons() {
        ViewUtils.show(bottomBar);
        ViewUtils.show(followView);
        ViewUtils.show(replyView);
        ViewUtils.show(mainPageView);
    }

    /**
     * 显示部分底部按钮（查看自己时） / Show partial bottom buttons (when viewing own profile)
     */
    private void showSelfButtons() {
        ViewUtils.show(bottomBar);
        ViewUtils.show(mainPageView);
        ViewUtils.makeGone(followView);
        ViewUtils.makeGone(replyView);
    }

    /**
     * 隐藏所有底部按钮 / Hide all bottom buttons
     */
    public void hideButtons() {
        ViewUtils.makeGone(bottomBar);
        ViewUtils.makeGone(followView);
        ViewUtils.makeGone(replyView);
        ViewUtils.makeGone(mainPageView);
    }
}
