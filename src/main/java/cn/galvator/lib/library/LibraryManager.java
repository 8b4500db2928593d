/*
 * Lazily created single instance whose init must run before getContext returns anything but null.
 * init keeps the application context, then initialises AppContext, PreferenceHelper and the
 * ComponentRegistry singleton, in that order.
 */
package cn.galvator.lib.library;

import android.content.Context;

import cn.galvator.lib.library.manager.ComponentRegistry;
import cn.galvator.lib.library.preferences.PreferenceHelper;
import cn.galvator.lib.library.util.AppContext;

/**
 * 库管理类
 */
public class LibraryManager {
    private static LibraryManager instance;
    private Context context;

    private LibraryManager() {
    }

    public Context getContext() {
        return context;
    }

    public void init(Context context) {
        // Stores the application context so the singleton does not keep an activity alive.
        this.context = context.getApplicationContext();

        AppContext.init(context);
        PreferenceHelper.init(context);

        ComponentRegistry registry = ComponentRegistry.getInstance();
        registry.init(context);
    }

    public static LibraryManager getInstance() {
        if (instance == null) {
            instance = new LibraryManager();
        }
        return instance;
    }
}
