// Stand-in for the Meiqia customer-service SDK's conversation screen (no Meiqia server here): shows the message
// the app asked to send first, and nothing is sent anywhere.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MQConversationActivity extends Activity {
    public static final String CLIENT_INFO = "clientInfo";
    public static final String PRE_SEND_TEXT = "preSendText";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String preSend = getIntent().getStringExtra(PRE_SEND_TEXT);
        text.setText(preSend == null ? "" : preSend);
        setContentView(text);
    }
}
