package com.zopim.android.sdk.api;

import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.PreChatForm;

/**
 * Stand-in for the Zopim chat SDK (a chat service), which is not served. It keeps the account key,
 * the pre-chat form and the visitor info that the app hands over; a chat started through
 * {@link ZopimChatApi} is for that key and visitor.
 */
public final class ZopimChat {

    static String accountKey;
    static PreChatForm preChatForm;
    static VisitorInfo visitorInfo;

    private ZopimChat() {
    }

    /** Sets the chat account key; the returned config applies a pre-chat form on build(). */
    public static DefaultConfig init(String key) {
        accountKey = key;
        preChatForm = null;
        return new DefaultConfig();
    }

    public static void setVisitorInfo(VisitorInfo info) {
        visitorInfo = info;
    }

    /** Chat settings for the key given to init. */
    public static final class DefaultConfig {

        private PreChatForm form;

        DefaultConfig() {
        }

        public DefaultConfig preChatForm(PreChatForm preChatForm) {
            form = preChatForm;
            return this;
        }

        public void build() {
            preChatForm = form;
        }
    }
}
