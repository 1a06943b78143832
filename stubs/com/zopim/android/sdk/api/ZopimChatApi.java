package com.zopim.android.sdk.api;

import android.support.v4.app.FragmentActivity;

import com.zopim.android.sdk.model.VisitorInfo;

/**
 * Stand-in for the Zopim chat SDK's ZopimChatApi (the chat service is not served): start() joins
 * the running chat session, or opens a new one for the current key and visitor once the last one
 * has ended.
 */
public final class ZopimChatApi {

    private static ChatApi session;

    private ZopimChatApi() {
    }

    public static ChatApi start(FragmentActivity activity) {
        if (session == null || session.hasEnded()) {
            session = new ChatApi(ZopimChat.accountKey, ZopimChat.visitorInfo);
        }
        return session;
    }
}
