package com.rennovio.comman.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.rennovio.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Looks in the memory cache, then the file cache, then the network. Downloads run on a fixed pool
 * of 5 threads, and extra requests wait in its queue.
 */
public class ImageLoader {

    MemoryCache memoryCache = new MemoryCache();
    FileCache fileCache;

    /**
     * Maps each view to the last URL requested for it. Weak keys drop views once they are
     * collected. The map is synchronized because worker threads read it while the UI thread
     * writes.
     */
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    ExecutorService executor;

    final int placeholderResId = R.drawable.ic_launcher;

    public ImageLoader(Context context) {
        fileCache = new FileCache(context);
        executor = Executors.newFixedThreadPool(5);
    }

    /**
     * Method to load image. First search image from local cache, if not found, load image from server url.
     * If layout holding ImageView is recycled by layout view then the more recent view replaces the old one.
     * @param url of image
     * @param imageView the image to be set to
     */
    public void DisplayImage(String url, ImageView imageView) {
        // Recording the URL first makes any pending load for an older URL see this view as reused
        // and drop its result.
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            //Local cached image found, set into image view.
            imageView.setImageBitmap(bitmap);
        } else {
            // Image not available in local cache, search from server url.
            queuePhoto(url, imageView);
            // The placeholder stays until BitmapDisplayer sets the downloaded bitmap on the UI
            // thread.
            imageView.setImageResource(placeholderResId);
        }
    }

    /**
     * If layout holding ImageView is recycled by layout view then the more recent view replaces the old one.
     * @param url of image to be searched.
     * @param imageView to be set.
     */
    private void queuePhoto(String url, ImageView imageView) {
        PhotoToLoad p = new PhotoToLoad(url, imageView);
        executor.submit(new PhotosLoader(p));

    }

    /**
     * Download image from url, store into local fileCache store for latter use and decode to bitmap object.
     * @param url of image to be downloaded.
     * @return bitmap downloaded from server.
     */
    private Bitmap getBitmap(String url) {
        // The same file is the cache lookup and the download target.
        File f = fileCache.getFile(url);

        //from file cache
        Bitmap b = decodeFile(f);
        if (b != null)
            return b;

        // Download image from server.
        try {
            Bitmap bitmap = null;
            URL imageUrl = new URL(url);

            //Set connection and read operation timeout.
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            // 30 s limit each for connecting and for reading.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);

            InputStream is = conn.getInputStream();
            try {
                //Store image to local fileCache store for latter use.
                OutputStream os = new FileOutputStream(f);
                try {
                    Utils.CopyStream(is, os);
                } finally {
                    os.close();
                }
            } finally {
                is.close();
                conn.disconnect();
            }

            //Decode to bitmap object.
            bitmap = decodeFile(f);
            return bitmap;
        } catch (Throwable ex) {
            ex.printStackTrace();
            f.delete();
            if (ex instanceof OutOfMemoryError)
                memoryCache.clear();
            return null;
        }
    }

    /**
     * Decode image File to bitmap object, scaled down to reduce memory consumption.
     * @param file of image downloaded to local cache.
     * @return decoded bitmap object
     */
    private Bitmap decodeFile(File file) {
        Bitmap bitmap = null;
        try {

            //Fetching dimension of image.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the dimensions without allocating pixels.
            options.inJustDecodeBounds = true;
            FileInputStream stream1 = new FileInputStream(file);
            try {
                BitmapFactory.decodeStream(stream1, null, options);
            } finally {
                stream1.close();
            }

            //Creating an image of smaller size.
            int size = 1;
            int width_tmp = options.outWidth, height_tmp = options.outHeight;
            int REQUIRED_SIZE = 70;
            // Halves while both halves stay at least 70. For example, 400x300 goes to 200x150
            // (size 2), then 100x75 (size 4), and stops since 50 < 70. Images under 140 on either
            // side keep size 1.
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                size *= 2;
            }

            //Decode and create bitmap object from image file scale, to reduce memory consumption.
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = size;
            FileInputStream stream2 = new FileInputStream(file);
            try {
                bitmap = BitmapFactory.decodeStream(stream2, null, options2);
            } finally {
                stream2.close();
            }
        } catch (IOException e) {
        }
        // A missing cache file yields null, which getBitmap treats as a cache miss.
        return bitmap;
    }

    /**
     * Check if ImageView has been recycled by layout for another image.
     * @param p photo to be loaded with image.
     * @return true if ImageView is recycled for another image, else false if image is still linked to ImageView.
     */
    boolean isImageViewReused(PhotoToLoad p) {
        String tag = imageViews.get(p.imageView);
        // The view counts as reused when it has no entry or now maps to a different URL.
        if (tag == null || !tag.equals(p.url))
            return true;
        return false;
    }

    public void clearCache() {
        memoryCache.clear();
        fileCache.clear();
    }


    private class PhotoToLoad {
        public String url;
        public ImageView imageView;

        public PhotoToLoad(String u, ImageView i) {
            url = u;
            imageView = i;
        }
    }

    class PhotosLoader implements Runnable {
        PhotoToLoad photoToLoad;

        PhotosLoader(PhotoToLoad photoToLoad) {
            this.photoToLoad = photoToLoad;
        }

        @Override
        public void run() {
            // Skips the download when the view was reassigned while this task was queued.
            if (isImageViewReused(photoToLoad))
                return;
            Bitmap bmp = getBitmap(photoToLoad.url);

            // The bitmap is cached even if the view is then found reused, so a later request for
            // the URL hits memory.
            memoryCache.put(photoToLoad.url, bmp);
            // Checked again because the download may outlast the view's binding.
            if (isImageViewReused(photoToLoad))
                return;
            BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);

            //run on UI Thread
            Activity a = (Activity) photoToLoad.imageView.getContext();
            a.runOnUiThread(bd);
        }
    }

    class BitmapDisplayer implements Runnable {
        Bitmap bitmap;
        PhotoToLoad photoToLoad;

        public BitmapDisplayer(Bitmap b, PhotoToLoad p) {
            bitmap = b;
            photoToLoad = p;
        }

        public void run() {
            // A final check on the UI thread, since the view may have been rebound after this was
            // posted.
            if (isImageViewReused(photoToLoad))
                return;
            if (bitmap != null)
                photoToLoad.imageView.setImageBitmap(bitmap);
            else
                photoToLoad.imageView.setImageResource(placeholderResId);
        }
    }

}
