package cf.ipig.app;

import android.content.Context;

import cf.ipig.api.GameApiClient;
import cf.ipig.api.GameCallback;
import cf.ipig.api.RoomChatController;
import cf.ipig.api.SessionKeyManager;
import cf.ipig.api.XimApiClient;
import cf.ipig.api.XimCallback;
import cf.ipig.model.BaseModel;
import cf.ipig.model.GameUserInfo;
import cf.ipig.model.GetActiveRedPointModel;
import cf.ipig.model.GetGameInfoModel;
import cf.ipig.model.LogoutGameModel;
import cf.ipig.model.NoticeListAllModel;
import cf.ipig.model.RoomPlayerJoinModel;
import cf.ipig.net.TunnelCallback;

import com.zenvabex.fan.app.App;
import com.zenvabex.fan.appview.main.LiveMainGameView;
import com.zenvabex.fan.model.custommsg.CustomMsg;

import java.util.HashMap;

/**
 * 游戏、通知、房间聊天三个客户端的入口
 */
public class AppApi {
    private static final AppApi instance = new AppApi();

    private static GameApiClient gameApi;
    private static XimApiClient ximApi;
    private static RoomChatController roomChat;
    /** OpenInstall 安装数据 **/
    private static com.fm.openinstall.b.a_2 installData;

    /** 当前是否以主播身份开播 **/
    public boolean isLiveCreator = false;

    public static AppApi getInstance() {
        return instance;
    }

    /**
     * 创建三个客户端，之前的客户端先释放
     */
    public static synchronized void init() {
        if (gameApi != null) {
            gameApi.release();
        }
        if (ximApi != null) {
            ximApi.release();
        }
        if (roomChat != null) {
            roomChat.release();
        }
        gameApi = new GameApiClient();
        ximApi = new XimApiClient();
        roomChat = new RoomChatController();
    }

    /**
     * 连接服务器并导入身份
     */
    public static synchronized void start() {
        gameApi.init();
        ximApi.init();
        roomChat.init();
    }

    public static GameApiClient getGameApi() {
        return gameApi;
    }

    public static XimApiClient getXimApi() {
        return ximApi;
    }

    public static Context getContext() {
        return App.getInstance();
    }

    public static void handleInstallData(com.fm.openinstall.b.a_2 data) {
        installData = data;
    }

    /**
     * 提示后重新导入IM身份
     */
    public void refreshImIdentity(String msg) {
        roomChat.handleError(msg);
    }

    /**
     * 进入房间聊天室，之后收到该房间的消息
     */
    public TunnelCallback joinRoom(String roomId, TunnelCallback<RoomPlayerJoinModel> callback) {
        return roomChat.joinRoom(roomId, callback);
    }

    public TunnelCallback leaveRoom(TunnelCallback<BaseModel> callback) {
        return roomChat.leaveRoom(callback);
    }

    public TunnelCallback sendCustomMsg(String roomId, CustomMsg msg, TunnelCallback<BaseModel> callback) {
        return roomChat.sendMessage(roomId, msg, callback);
    }

    /**
     * 游戏在线心跳
     */
    public GameCallback heartbeat(GameCallback<BaseModel> callback) {
        return gameApi.setOnlineTime(callback);
    }

    public GameCallback logoutGame(GameCallback<LogoutGameModel> callback) {
        return gameApi.logoutGame(callback);
    }

    /**
     * 请求游戏信息，返回上次缓存的结果（可能为null）
     */
    public GetGameInfoModel getGameInfo(LiveMainGameView.GameInfoCallback callback, boolean showGameBusyToast) {
        return gameApi.fetchGameInfo(callback, showGameBusyToast);
    }

    public GameCallback getActiveRedPoint(GameCallback<GetActiveRedPointModel> callback) {
        return gameApi.requestActiveRedPoints(callback);
    }

    /**
     * 重新导入游戏用户信息
     */
    public GameCallback<BaseModel> fetchUserInfo(GameCallback<BaseModel> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", SessionKeyManager.getSessionKeyData().getKey());
        return gameApi.postRequest("/user/import", params, callback);
    }

    public GameUserInfo getGameUser() {
        return gameApi.getUserInfo();
    }

    public String getToken() {
        return gameApi.getToken2();
    }

    public String getBaseUrl() {
        return gameApi.getBaseUrl();
    }

    public String buildUrl(String path) {
        return gameApi.buildAuthUrl(path);
    }

    public String getWebUrl() {
        return gameApi.getGameUrl();
    }

    /**
     * 优惠活动
     */
    public String getDiscountUrl() {
        return gameApi.getActivityUrl();
    }

    /**
     * 提现
     */
    public String getCashUrl() {
        return gameApi.getCashUrl();
    }

    public String getRechargeLogUrl() {
        return gameApi.getCashRechargeLogUrl();
    }

    public String getGameLogUrl() {
        return gameApi.getGameLogUrl();
    }

    public XimCallback requestNoticeListAll(XimCallback<NoticeListAllModel> callback) {
        return ximApi.listAllNotices(callback);
    }

    public XimCallback requestNoticeReadTime(XimCallback<BaseModel> callback) {
        return ximApi.getNoticeReadTime(callback);
    }

    public XimCallback requestReadNotices(XimCallback<BaseModel> callback) {
        return ximApi.readNotice(callback);
    }

    public XimCallback requestReadMails(XimCallback<BaseModel> callback) {
        return ximApi.readMail(callback);
    }
}
