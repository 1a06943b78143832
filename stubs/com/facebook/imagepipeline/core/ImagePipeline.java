// Stand-in for Fresco (com.facebook.fresco), whose native image pipeline does not load under Robolectric on a JVM; hands the image to Picasso.
package com.facebook.imagepipeline.core;

import android.content.Context;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

/**
 * The image pipeline: a Picasso instance, made on first use, whose memory cache this pipeline
 * owns so that it can be emptied.
 */
public class ImagePipeline {

    private LruCache mMemoryCache;
    private Picasso mPicasso;

    public synchronized Picasso getPicasso(Context context) {
        if (mPicasso == null) {
            Context appContext = context.getApplicationContext();
            mMemoryCache = new LruCache(appContext);
            mPicasso = new Picasso.Builder(appContext).memoryCache(mMemoryCache).build();
        }
        return mPicasso;
    }

    /** Drops every decoded image held in memory; images are fetched again when next shown. */
    public synchronized void clearCaches() {
        if (mMemoryCache != null) {
            mMemoryCache.clear();
        }
    }
}
