/*
 * Base callback that delivers results on the main thread. postSuccess parses the body into the
 * subclass's type argument, then runs onSuccess followed by onRawSuccess. postFailure runs
 * onError, and postFinish runs onFinish. Each instance takes a unique id from a shared counter
 * that starts at 1.
 */
package cf.ipig.net;

import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.receiver.NetworkReceiver;
import cn.galvator.lib.library.util.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.zenvabex.fan.app.App;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;

/***
 * 回调抽象类，结果会转到主线程回调
 * @param <T> 结果类型
 */
public abstract class ResponseCallback<T> {
    private final static String logTag = "cf.ipig.c.e";
    public static final AtomicInteger idCounter;
    static {
		idCounter = new AtomicInteger(1);
	}
    
    /** 请求参数 **/
    public HashMap<String, Object> params;
    /** 请求网址 **/
    public HttpUrl url;
    /** 是否取消 **/
    public boolean canceled = false;
    
    private int id = idCounter.getAndIncrement();
    
    public int getId() {
    	return id;
    }
    
    /**
     * 获取结果类型
     * 
     * @return 子类声明的泛型参数类型
     */
    @SuppressWarnings("unchecked")
	private Class<T> getResultType() {
        // Needs a subclass that directly extends this class with a concrete class argument; for
        // example, new ResponseCallback<BaseModel>(){} gives BaseModel. A raw subclass fails the
        // cast to ParameterizedType.
        Type type = getClass().getGenericSuperclass();
        ParameterizedType genType = (ParameterizedType) type;
        Type[] args = genType.getActualTypeArguments();
        Class<T> resultType = (Class<T>) args[0];
        return resultType;
    }
    

	/**
     * 当完成失败的时候，转到在主线程
     *
     * @param error 错误提示文本
     */
    public void postFailure(final String error) {
        MainThreadHandler.getInstance().post(new Runnable() { // runs on main thread
            public void run() {
                onError(error);
            }
        });
    }

    /**
     * 解析结果后转到主线程调用 onSuccess 和 onRawSuccess
     *
     * @param body 收到的结果
     */
    public void postSuccess(final String body) {
    	// Parsing runs on the calling thread before the post, so a parse exception reaches the
    	// caller and onError is not called.
    	final T data = JSONObject.parseObject(body, getResultType());
    	MainThreadHandler.getInstance().post(new Runnable() { // runs on main thread
    		public void run() {
    			onSuccess(data);
    			onRawSuccess(body, data);
    		}
    	});
    }

	/**
	 * 失败时在主线程调用，默认弹出提示
	 * 
	 * @param msg 错误提示文本
	 */
	protected void onError(String msg) {
		// Default error handling shows a no-network toast when the device is offline; otherwise it
		// shows the given message.
		if (!NetworkReceiver.isConnected(App.getInstance())) {
			ToastUtils.show("亲~网络不可用,请检查你的网络");
		} else {
			ToastUtils.show(msg);
		}
	}
    
    /**
     * 结束的时候回调
     */
    public void postFinish() {
    	MainThreadHandler.getInstance().post(new Runnable() {
            public void run() {
                onFinish();
            }
        });
    }

    /**
     * 在主线程调用，onSuccess在onRawSuccess前调用
     * @param body 收到的结果
     */
    public void onRawSuccess(final String body,  T data) {
        
    }

    /**
     * 在主线程调用，onSuccess在onRawSuccess前调用
     * @param res 收到的结果
     */
    protected void onSuccess(T res) {
        
    }

    /**
     * 结束的时候调用
     */
    protected void onFinish() {
        
    }
}
