package com.zopim.android.sdk.api;

import com.zopim.android.sdk.model.VisitorInfo;

/**
 * Stand-in for the Zopim chat SDK's ChatApi (the chat service is not served): one chat session,
 * for the account key and visitor it was started with, open until endChat().
 */
public final class ChatApi {

    private final String accountKey;
    private final VisitorInfo visitorInfo;
    private boolean ended;

    ChatApi(String accountKey, VisitorInfo visitorInfo) {
        this.accountKey = accountKey;
        this.visitorInfo = visitorInfo;
    }

    public boolean hasEnded() {
        return ended;
    }

    public void endChat() {
        ended = true;
    }
}
