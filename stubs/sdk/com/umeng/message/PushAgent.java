// Stand-in for Umeng push's com.umeng.message.PushAgent (no push channel here): keeps the settings and the click
// handler; register answers once on the main thread with a device token made on the device. A notification
// click reaches the app through getNotificationClickHandler().handleMessage(context, message).
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String resourcePackageName;
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    private int displayNotificationNumber;
    private String registrationId;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public String getResourcePackageName() {
        return resourcePackageName;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler clickHandler) {
        notificationClickHandler = clickHandler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public int getDisplayNotificationNumber() {
        return displayNotificationNumber;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void register(final IUmengRegisterCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (PushAgent.this) {
                    if (registrationId == null) {
                        registrationId = UUID.randomUUID().toString().replace("-", "");
                    }
                }
                if (callback != null) {
                    callback.onSuccess(registrationId);
                }
            }
        });
    }
}
