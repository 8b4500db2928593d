// Stand-in for the Meiqia customer-service SDK's com.meiqia.meiqiasdk.util.MQIntentBuilder: the Intent that opens
// the conversation screen, with the client info and a message to send first.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.HashMap;

public class MQIntentBuilder {
    private final Intent intent;

    public MQIntentBuilder(Context context, Class<? extends MQConversationActivity> clazz) {
        intent = new Intent(context, clazz);
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        intent.putExtra(MQConversationActivity.CLIENT_INFO, clientInfo);
        return this;
    }

    public MQIntentBuilder setPreSendTextMessage(String text) {
        intent.putExtra(MQConversationActivity.PRE_SEND_TEXT, text);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
