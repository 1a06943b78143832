package com.rennovio.comman.utils;

/**
 * Holds the value that each row of the category tree carries.
 */
public class IconTreeItemHolder {

    /**
     * The text shown for one node of the tree.
     */
    public static class IconTreeItem {

        public final String text;

        public IconTreeItem(String text) {
            this.text = text;
        }
    }
}
