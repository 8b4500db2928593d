package cn.galvator.lib.library.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的Activity（由 ComponentRegistry 注册的生命周期回调维护）
 */
public class ActivityStack {

    private static ActivityStack instance;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public synchronized void add(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 把恢复到前台的Activity移到栈顶
     */
    public synchronized void moveToTop(Activity activity) {
        if (activities.remove(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 栈顶（最近创建或恢复）的Activity，没有时为null
     */
    public synchronized Activity getLastActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized boolean containsActivity(Class<? extends Activity> clazz) {
        for (Activity activity : activities) {
            if (activity.getClass() == clazz) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isEmpty() {
        return activities.isEmpty();
    }

    /**
     * 关闭该类的所有Activity
     */
    public void finishActivity(Class<? extends Activity> clazz) {
        for (Activity activity : snapshot()) {
            if (activity.getClass() == clazz) {
                activity.finish();
            }
        }
    }

    public void finishAllActivities() {
        for (Activity activity : snapshot()) {
            activity.finish();
        }
    }

    private synchronized List<Activity> snapshot() {
        return new ArrayList<>(activities);
    }
}
