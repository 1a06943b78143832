/*
 * Extends Html.fromHtml with list items and strikethrough by writing into the output as each tag
 * opens and closes. A stack of open lists sets each item's indent and marker, and a saved position
 * marks where struck text began; both persist across calls.
 */
package com.rennovio.comman.utils.ui;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Handles the HTML tags that Html.fromHtml leaves out: list items (a bullet in an unordered
 * list, "1." and on in an ordered one) and struck-through text.
 */
public class MyTagHandler implements Html.TagHandler {

    /**
     * Each entry holds one int: the next number for an ol, starting at 1, or 0 for a ul. The top
     * entry is the innermost open list.
     */
    private final Deque<int[]> mLists = new ArrayDeque<>();
    private int mStrikeStart = -1;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        String name = tag.toLowerCase();
        if (name.equals("ul") || name.equals("ol")) {
            if (opening) {
                mLists.push(new int[]{name.equals("ol") ? 1 : 0});
            } else if (!mLists.isEmpty()) {
                mLists.pop();
            }
            // Runs on both opening and closing, so a list starts and ends on its own line; a
            // closing tag with no open list only breaks the line.
            newLine(output);
        } else if (name.equals("li")) {
            if (opening) {
                newLine(output);
                StringBuilder indent = new StringBuilder();
                // Indent is four spaces per level below the outermost list: an li in an ol nested
                // inside a ul sees size 2 and gets one indent, then "1. ".
                for (int i = 1; i < mLists.size(); i++) {
                    indent.append("    ");
                }
                int[] list = mLists.peek();
                // The list is null for an li outside any list, which gets a bullet.
                if (list != null && list[0] > 0) {
                    // The post-increment prints the current number and stores the next, so items
                    // read 1., 2., 3.
                    output.append(indent).append(String.valueOf(list[0]++)).append(". ");
                } else {
                    output.append(indent).append("\u2022 ");
                }
            } else {
                newLine(output);
            }
        } else if (name.equals("strike") || name.equals("s") || name.equals("del")) {
            if (opening) {
                // Holds -1 while no strike tag is open.
                mStrikeStart = output.length();
            } else if (mStrikeStart >= 0) {
                // With EXCLUSIVE_EXCLUSIVE, text appended later at either end of the span is not
                // struck.
                output.setSpan(new StrikethroughSpan(), mStrikeStart, output.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mStrikeStart = -1;
            }
        }
    }

    private static void newLine(Editable output) {
        // Adds nothing to empty output or after an existing line break, so back-to-back tags don't
        // stack blank lines.
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }
}
