package cn.galvator.lib.a.c.a;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import cn.galvator.lib.http.core.request.RequestHandler;
import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.Logger;

/**
 * 接口回调：在工作线程把返回内容解析成 D 存入 actModel，再在主线程依次回调
 * onStart → onSuccess / onError / onCancel → onFinish（每次请求 onFinish 只回调一次）
 */
public abstract class ApiCallback<D> implements TransportCallback {

    /**
     * 解析后的实体
     */
    protected D actModel;

    private RequestHandler requestHandler;
    private cn.galvator.lib.a.c.c.ApiRequest request;
    private boolean finished;

    public void setRequestHandler(RequestHandler requestHandler) {
        this.requestHandler = requestHandler;
    }

    public void setRequest(cn.galvator.lib.a.c.c.ApiRequest request) {
        this.request = request;
    }

    /**
     * 解析后的实体
     */
    public Object getParsedModel() {
        return actModel;
    }

    /**
     * 请求对象
     */
    public Object getRequest() {
        return request;
    }

    /**
     * 请求标识，形如 ctl=app,act=init，没有请求对象时为空串
     */
    public String getRequestKey() {
        return request == null ? "" : request.getKey();
    }

    /**
     * 请求标签，用于按标签取消请求
     */
    public String getRequestTag() {
        return getClass().getName();
    }

    // ---------- 传输层回调 ----------

    @Override
    public void sendStarted() {
        synchronized (this) {
            finished = false;
        }
        onStart();
    }

    @Override
    public void bodyReceived(final ApiResponse response) {
        boolean parsed;
        try {
            parse(response);
            parsed = actModel != null;
        } catch (Exception e) {
            Logger.error("parse response error: " + e);
            parsed = false;
        }
        final boolean success = parsed;
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    onSuccess(response);
                } else {
                    onError(response);
                }
            }
        });
    }

    @Override
    public void failed(final ApiResponse response) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                onError(response);
            }
        });
        if (response == null || response.getCode() == 0) {
            // 没有收到响应，传输层不会再回调j
            postFinish(response);
        }
    }

    @Override
    public void canceled(final ApiResponse response) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                onCancel(response);
            }
        });
        postFinish(response);
    }

    @Override
    public void completed(ApiResponse response) {
        postFinish(response);
    }

    private void postFinish(final ApiResponse response) {
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
        }
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                onFinish(response);
            }
        });
    }

    // ---------- 解析 ----------

    /**
     * 解析（工作线程）：把 response.b() 解析成 D 存入 actModel
     */
    protected void parse(ApiResponse response) {
        actModel = parseJson(response.getResult(), getModelClass());
    }

    protected <T> T parseJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    @SuppressWarnings("unchecked")
    private Class<D> getModelClass() {
        Class<?> clazz = getClass();
        while (clazz != null && clazz != ApiCallback.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<D>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class<D>) ((ParameterizedType) arg).getRawType();
                }
            }
            clazz = clazz.getSuperclass();
        }
        return (Class<D>) Object.class;
    }

    // ---------- 主线程回调 ----------

    /**
     * 请求发出前
     */
    protected void onStart() {
    }

    /**
     * 收到并解析成功，actModel 可用
     */
    protected void onSuccess(ApiResponse response) {
    }

    /**
     * 请求失败、内容不是json或解析失败
     */
    protected void onError(ApiResponse response) {
    }

    /**
     * 请求被取消
     */
    protected void onCancel(ApiResponse response) {
    }

    /**
     * 请求结束（成功、失败或取消之后）
     */
    protected void onFinish(ApiResponse response) {
    }
}
