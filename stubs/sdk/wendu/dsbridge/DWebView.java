// Stand-in for DSBridge 3's wendu.dsbridge.DWebView (JitPack only): a WebView with JS-object registration by
// namespace. Pages call dsBridge's "_dsbridge.call(namespace.method, {data, _dscbstub})"; a method taking
// (arg, CompletionHandler) answers later through the page callback, one taking (arg) answers at once.
// callHandler(name, args) calls a page handler through window._handleMessageFromNative.
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {

    private static final String TAG = "DWebView";
    private static final String BRIDGE_NAME = "_dsbridge";

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int callID = 0;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return DWebView.this.call(methodName, argStr);
            }
        }, BRIDGE_NAME);
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    public void removeJavascriptObject(String namespace) {
        javaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
    }

    /** The page-side entry: returns {"code":0,"data":value} (code -1 when no such method). */
    String call(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            int dot = methodName.lastIndexOf('.');
            String namespace = dot < 0 ? "" : methodName.substring(0, dot);
            String name = methodName.substring(dot + 1);
            Object target = javaScriptNamespaceInterfaces.get(namespace);
            if (target == null) {
                Log.w(TAG, "no object registered for namespace " + namespace);
                return ret.toString();
            }
            JSONObject args = argStr == null || argStr.isEmpty() ? new JSONObject() : new JSONObject(argStr);
            Object data = args.opt("data");
            final String callback = args.optString("_dscbstub", null);
            Method asyncMethod = null;
            Method syncMethod = null;
            for (Method m : target.getClass().getMethods()) {
                if (!m.getName().equals(name) || m.getAnnotation(JavascriptInterface.class) == null) {
                    continue;
                }
                Class<?>[] p = m.getParameterTypes();
                if (p.length == 2 && p[1] == CompletionHandler.class) {
                    asyncMethod = m;
                } else if (p.length <= 1) {
                    syncMethod = m;
                }
            }
            if (asyncMethod != null) {
                asyncMethod.setAccessible(true);
                CompletionHandler<Object> handler = new CompletionHandler<Object>() {
                    @Override
                    public void a(Object retValue) {
                        if (callback == null) {
                            return;
                        }
                        try {
                            JSONObject result = new JSONObject();
                            result.put("code", 0);
                            result.put("data", retValue == null ? JSONObject.NULL : retValue);
                            evaluate(String.format("try{%s(JSON.parse(decodeURIComponent(\"%s\")).data);delete window.%s;}catch(e){};",
                                    callback, java.net.URLEncoder.encode(result.toString(), "UTF-8").replace("+", "%20"), callback));
                        } catch (Exception e) {
                            Log.w(TAG, "complete: " + e);
                        }
                    }
                };
                asyncMethod.invoke(target, convert(data, asyncMethod.getParameterTypes()[0]), handler);
                ret.put("code", 0);
            } else if (syncMethod != null) {
                syncMethod.setAccessible(true);
                Object value = syncMethod.getParameterTypes().length == 0
                        ? syncMethod.invoke(target)
                        : syncMethod.invoke(target, convert(data, syncMethod.getParameterTypes()[0]));
                ret.put("code", 0);
                ret.put("data", value == null ? JSONObject.NULL : value);
            } else {
                Log.w(TAG, "no JavascriptInterface method " + methodName);
            }
        } catch (InvocationTargetException e) {
            Log.e(TAG, "call " + methodName, e.getCause());
        } catch (Exception e) {
            Log.e(TAG, "call " + methodName, e);
        }
        return ret.toString();
    }

    private static Object convert(Object data, Class<?> type) {
        if (data == JSONObject.NULL) {
            data = null;
        }
        if (type == String.class) {
            return data == null ? null : String.valueOf(data);
        }
        return data;
    }

    public void callHandler(String method, Object[] args) {
        try {
            JSONObject info = new JSONObject();
            info.put("method", method);
            info.put("callbackId", ++callID);
            JSONArray data = new JSONArray();
            if (args != null) {
                for (Object arg : args) {
                    data.put(arg == null ? JSONObject.NULL : JSONObject.wrap(arg));
                }
            }
            info.put("data", data.toString());
            evaluate(String.format("window._handleMessageFromNative(%s)", info.toString()));
        } catch (JSONException e) {
            Log.w(TAG, "callHandler: " + e);
        }
    }

    private void evaluate(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }
}
