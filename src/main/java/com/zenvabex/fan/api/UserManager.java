package com.zenvabex.fan.api;

import com.zenvabex.fan.manager.AllLiveinCache;
import com.zenvabex.fan.manager.MyFollowCache;
import com.zenvabex.fan.util.EndpointResolver;

/**
 * 主接口地址与预加载状态
 */
public class UserManager {

    private static UserManager instance;

    private volatile boolean loading;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * 主接口地址（其cookie中保存会话）
     */
    public String getApiUrl() {
        return EndpointResolver.getPrimaryUrlValue() + "app.php";
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * 预加载：正在直播的列表和我关注的人，供首页和关注状态使用
     */
    public void startPreload() {
        AllLiveinCache.syncFromRemote();
        MyFollowCache.syncMyFollow();
    }
}
