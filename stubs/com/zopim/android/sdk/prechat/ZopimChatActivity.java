package com.zopim.android.sdk.prechat;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.zopim.android.sdk.api.ZopimChatApi;

/**
 * Stand-in for the Zopim chat SDK's chat screen (the chat service is not served): a plain "Chat"
 * screen that joins the chat session, so starting the chat works.
 */
public class ZopimChatActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("Chat");
        title.setGravity(Gravity.CENTER);
        setContentView(title);
        ZopimChatApi.start(this);
    }
}
