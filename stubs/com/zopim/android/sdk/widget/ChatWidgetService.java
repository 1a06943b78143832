package com.zopim.android.sdk.widget;

/**
 * Stand-in for the Zopim chat SDK's chat widget (the floating chat head; the chat service is not
 * served). This stand-in never shows a widget; disable() records that it is off.
 */
public final class ChatWidgetService {

    private static boolean disabled;

    private ChatWidgetService() {
    }

    public static void disable() {
        disabled = true;
    }
}
