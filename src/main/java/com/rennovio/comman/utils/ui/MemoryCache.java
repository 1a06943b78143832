/*
 * Keeps bitmaps in an access-ordered map together with a running byte total. put evicts from the
 * least recently accessed end until the total fits the limit. All methods are synchronized on the
 * instance.
 */
package com.rennovio.comman.utils.ui;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmaps kept in memory by URL, up to a quarter of the heap; the least recently used go first.
 */
public class MemoryCache {

    /**
     * The true flag orders entries by access, so get moves an entry to the end and iteration
     * starts at the eldest.
     */
    private final Map<String, Bitmap> cache = new LinkedHashMap<>(16, 0.75f, true);
    private final long limit = Runtime.getRuntime().maxMemory() / 4;
    private long size = 0;

    public synchronized Bitmap get(String url) {
        return cache.get(url);
    }

    public synchronized void put(String url, Bitmap bitmap) {
        // Removing first keeps size correct when a URL is replaced; a null bitmap simply drops the
        // entry.
        Bitmap old = cache.remove(url);
        if (old != null) {
            size -= sizeOf(old);
        }
        if (bitmap == null) {
            return;
        }
        cache.put(url, bitmap);
        size += sizeOf(bitmap);
        Iterator<Map.Entry<String, Bitmap>> entries = cache.entrySet().iterator();
        // The newest bitmap can itself be evicted if it alone exceeds the limit.
        while (size > limit && entries.hasNext()) {
            size -= sizeOf(entries.next().getValue());
            entries.remove();
        }
    }

    public synchronized void clear() {
        cache.clear();
        size = 0;
    }

    private static long sizeOf(Bitmap bitmap) {
        // Row bytes times height; a 100 by 100 ARGB_8888 bitmap has 400 row bytes, so it counts as
        // 40,000 bytes.
        return (long) bitmap.getRowBytes() * bitmap.getHeight();
    }
}
