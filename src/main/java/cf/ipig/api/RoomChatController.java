/*
 * Runs the room chat client over a Tunnel. init builds the tunnel from the live IM address in the
 * cached init data, wraps it in the shared DataSyncManager and calls resetToken. resetToken posts
 * the IM key's info and sign to the import path. On an OK reply, registerListeners posts to the
 * fallback path; on a second OK reply it subscribes to the room_msg and room_player tables and
 * flushes queued requests. Every request goes through postRequest, which may hold a request back
 * through queueIfNoToken until that flush. Incoming room messages are filtered and then either
 * posted as LiveMessageBean events or turned into a logout, and release tears down the tunnel and
 * the sync manager.
 */
package cf.ipig.api;

import android.util.Log;

import cf.ipig.model.BaseModel;
import cf.ipig.model.ImImportModel;
import cf.ipig.model.RoomPlayerJoinModel;
import cf.ipig.net.DataSyncManager;
import cf.ipig.net.Tunnel;
import cf.ipig.net.TunnelCallback;
import cf.ipig.net.TypedDataListener;
import cf.ipig.socket.message.ChatMessage;
import cf.ipig.socket.message.DefaultMessage;

import cn.galvator.lib.library.util.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.bean.LiveMessageBean;
import com.zenvabex.fan.manager.InitDataCache;
import com.zenvabex.fan.model.InitActModel;
import com.zenvabex.fan.model.custommsg.CustomMsg;
import com.zenvabex.fan.model.custommsg.LiveMessage;
import com.zenvabex.fan.util.StringUtils;
import com.sunday.eventbus.SDEventManager;

import java.util.HashMap;

public class RoomChatController extends BaseApiClient {
    private static final String logTag = "cf.ipig.b.g";
    /** 通过socket监听云端的数据变化 **/
    public static DataSyncManager dataSync;
    /** 当前跟服务器的通道 **/
    public Tunnel socket;
    /** 是否忽略下一条类型为11的消息 **/
    public boolean ignoreNextLeave = false;

    /**
     * Registered on the room_msg table. Because it is a TypedDataListener, DataSyncManager posts
     * its callbacks to the main thread, so the event posts and logout calls below run there.
     */
    private TypedDataListener<ChatMessage> roomMsgListener = new TypedDataListener<ChatMessage>() {
        @Override
        public void onAdd(JSONObject rawData, ChatMessage data) {
        	// 历史消息不显示
        	if (data.getHistory() == 1) {
                return;
            }
        	
        	// 这几类消息只接收id小于10的用户或自己发送的
            LiveMessage liveMessage = new LiveMessage(data.getContent(), data.getRoomId());
            // For types 3, 10, 11, 32 and 40, a message passes only if the sender id is below 10
            // or equals the cached user id, compared as strings. For example, sender 7 passes, and
            // sender 25 passes only when the cached id is "25". Other types skip this check.
            switch (liveMessage.getCustomMsgType()) {
                case 3:
                case 10:
                case 11:
                case 32:
                case 40:
                    if (data.getUserId() < 10 || String.valueOf(data.getUserId()).equals(UserInfoCache.getUserId())) {
                        break;
                    }
                    return;
            }

			// This runs after the sender filter, so the flag is consumed only by a type 11 message
			// that got through it, and only one such message is dropped per setting.
			if (ignoreNextLeave && liveMessage.getCustomMsgType() == 11) {
				ignoreNextLeave = false;
				return;
			}

            // 判断是否被强制下线
            if(liveMessage.getCustomMsgType() == 66) {
            	App.getInstance().logoutWithMessage(liveMessage.getCustomMsgIsForceLogin().getDesc());
            } else {
            	LiveMessageBean data1 = new LiveMessageBean();
    			data1.liveMessage = liveMessage;
    			SDEventManager.post(data1);
            }
        }

        @Override
        public void onUpdate(JSONObject rawData, ChatMessage oldData, JSONObject newData) {
        	// For "u" pushes, DataSyncManager merges the new fields into the cached row before
        	// notifying, so oldData already carries the updated content. For "r" replacements it
        	// is the row that was replaced.
        	if (oldData.getHistory() == 1) {
        		return;
        	}
        	
        	LiveMessage liveMessage = new LiveMessage(oldData.getContent(), oldData.getRoomId());
        	// 判断是否被强制下线
            if(liveMessage.getCustomMsgType() == 66) {
            	App.getInstance().logoutWithMessage(liveMessage.getCustomMsgIsForceLogin().getDesc());
            }
        }
        
    };
    private TypedDataListener<DefaultMessage> roomPlayerListener = new TypedDataListener<DefaultMessage>() {
        @Override
        public void onAdd(JSONObject rawData, DefaultMessage data) {
        	
        }
        
        @Override
        public void onDelete(JSONObject rawData, DefaultMessage data) {
        	
        }
    };

    /**
     * 进入聊天室
     *
     * @param roomId   房间号
     * @param callback 回调
     * @return 回调对象
     */
    public TunnelCallback joinRoom(String roomId, final TunnelCallback<RoomPlayerJoinModel> callback) {
    	HashMap<String, Object> params = new HashMap<>();
    	params.put("room_id", roomId);
        // Returns the same callback it was given, including when the request is queued.
        return postRequest("/room_push/join", params, callback);
    }

    /**
     * 离开聊天室
     *
     * @param callback 回调
     * @return 回调对象
     */
    public TunnelCallback leaveRoom(final TunnelCallback<BaseModel> callback) {
    	HashMap<String, Object> params = new HashMap<>();
        // No room id is sent, only an empty parameter map.
        return postRequest("/room_push/leave", params, callback);
    }

    /**
     * 发送弹幕等消息
     *
     * @param roomId   群组ID
     * @param msg      消息对象
     * @param callback 回调类
     * @return 之前传的回调
     */
    public TunnelCallback sendMessage(String roomId, CustomMsg msg, final TunnelCallback<BaseModel> callback) {
        String content = msg.toJSON();
        HashMap<String, Object> params = new HashMap<>();
    	params.put("room_id", roomId);
    	params.put("user_id", UserInfoCache.getUserId());
    	params.put("content", content);
    	// Maps the message type to content_type: type 0 gives 1, types 1 and 2 give 2, and any
    	// other type, for example 5, gives 3.
    	int contentType = 3;
    	switch (msg.getType()) {
        case 0:
        	contentType = 1;
            break;
        case 1:
        case 2:
        	contentType = 2;
            break;
        default:
        	contentType = 3;
            break;
        }
    	params.put("content_type", contentType);
        return postRequest("/room_push/send_msg", params, callback);
    }

    @Override
    public void release() {
        super.release();
        // dataSync is static, so a release on any instance clears the manager shared by all of
        // them, and dataSync.clear also detaches its listener from the tunnel it holds.
        if (socket != null) {
            socket.release();
            socket = null;
        }
        if (dataSync != null) {
            dataSync.clear();
            dataSync = null;
        }
    }

    @Override
    public void init() {
    	InitActModel initData = InitDataCache.getInitData();
    	// When there is no init data, the tunnel is still built, with an empty address.
    	String live_im_uri = "";
    	if(initData!=null) {
    		live_im_uri = initData.getLive_im_uri();
    	}
        socket = new Tunnel(live_im_uri);
        dataSync = new DataSyncManager(socket);
        // Must run after dataSync is assigned, because registerListeners later adds listeners to
        // it.
        resetToken();
    }

    public <T> TunnelCallback<T> postRequest(String path, HashMap<String, Object> params, TunnelCallback<T> callback) {
        // When queueIfNoToken returns true, nothing is sent now and the callback is returned
        // untouched.
        if (queueIfNoToken(path, params, callback)) {
            return callback;
        }

        Log.i(logTag, "POST " + path);
        if (socket != null) {
            socket.sendRequest(path, params, callback);
        } else {
            // Without a tunnel the request fails at once; postFailure runs onError on the main
            // thread.
            callback.postFailure("隧道对象不存在.");
        }
        return callback;
    }

    @Override
    protected <T> void executePending(final PendingRequest request) {
    	// Replays a queued request through the normal path. The cast is unchecked, so the
    	// callback's type must match what was queued.
    	postRequest(request.getPath(), request.getParams(), (TunnelCallback<T>) request.getCallback());
    }

    @Override
    protected void resetToken() {
        super.resetToken();

        // Only the "info" and "sign" entries of the parsed IM key are forwarded.
        HashMap inParams = StringUtils.parseImKey(SessionKeyManager.getSessionKeyData().getLive_im_key());
        HashMap<String, Object> outParams = new HashMap<>();
        outParams.put("info", inParams.get("info"));
        outParams.put("sign", inParams.get("sign"));
        postRequest(getImportPath(), outParams, new TunnelCallback<ImImportModel>() {
            @Override
            public void onRawSuccess(String raw, ImImportModel data) {
            	// A refusal from the server logs the user out to the login screen with the
            	// server's message.
            	if (data.isOk()) {
                    registerListeners();
            	} else {
            		App.getInstance().logoutToLogin(true, "IM服务器拒绝登录："+data.getMsg());
            	}
            }
            
            @Override
            protected void onError(String message) {
                handleError("正在导入身份信息...");
            }
        });
    }
    
    @Override
    protected String getImportPath() {
        return "/login/import";
    }
    
    @Override
    protected String getFallbackPath() {
        return "/login/init";
    }

    private void registerListeners() {
    	HashMap<String, Object> initParams = new HashMap<>();
        postRequest(getFallbackPath(), initParams, new TunnelCallback<BaseModel>() {
            @Override
            public void onRawSuccess(String raw, BaseModel data) {
                if (data.isOk()) {
                	dataSync.addListener("room_msg", roomMsgListener);
                	dataSync.addListener("room_player", roomPlayerListener);

                    // Queued requests are flushed only after both listeners are attached, so
                    // pushes that answer them reach the listeners.
                    flushPendingRequests(SessionKeyManager.getSessionKeyData().getLive_im_key());
                } else if(!data.isBadToken()) {
                	ToastUtils.show(data.getMsg());
                }
            }

            @Override
            protected void onError(String message) {
                handleError("正在连接服务器...");
            }
        });
    }

    /**
     * Sends a locally built message down the same LiveMessageBean event path as received ones,
     * without the sender filter or the logout check.
     */
    public void postLocalMessage(CustomMsg customMsg, String roomId) {

        LiveMessage message = new LiveMessage(customMsg,roomId);
        LiveMessageBean data = new LiveMessageBean();
        data.liveMessage = message;
        SDEventManager.post(data);
    }
}
