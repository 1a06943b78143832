/*
 * Serves one generated 320 by 150 PNG from a local HTTP server that counts its requests. It then
 * checks the sizes ImageLoader shows and how many downloads it made.
 */
package com.rennovio.comman.utils.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * ImageLoader (no caller in the code) shows the placeholder, then the picture downloaded from
 * its URL, shrunk by halves while both sides stay at least 70 px; the picture is then kept in
 * memory and on file, so neither another view nor a new loader downloads it again.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private HttpServer pictures;
    /**
     * Incremented on the server's handler thread and read on the test thread, hence atomic.
     */
    private final AtomicInteger downloads = new AtomicInteger();
    private String url;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // 320 by 150 halves once to 160 by 75. Halving again would give 80 by 37, below 70 on the
        // short side, so 160 by 75 is what the view should show.
        ImageIO.write(new BufferedImage(320, 150, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] bytes = png.toByteArray();
        // Port 0 lets the system pick a free port on the loopback address. The actual port is read
        // back when the URL is built.
        pictures = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same picture and bumps the counter, so the counter equals the number
        // of downloads.
        pictures.createContext("/", exchange -> {
            downloads.incrementAndGet();
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        pictures.start();
        url = "http://127.0.0.1:" + pictures.getAddress().getPort() + "/images/sofa.png";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        pictures.stop(0);
    }

    @Test
    public void showsThePictureFromItsUrlThenFromMemoryAndFile() throws Exception {
        ImageLoader loader = new ImageLoader(activity);
        ImageView first = new ImageView(activity);
        loader.DisplayImage(url, first);
        // The placeholder is set at once, before any download finishes.
        assertEquals(R.drawable.ic_launcher, shadowOf(first.getDrawable()).getCreatedFromResId());
        assertTrue(ShopRun.waitFor(() -> picture(first) != null));
        Bitmap shown = picture(first);
        assertEquals(160, shown.getWidth());
        assertEquals(75, shown.getHeight());
        assertEquals(1, downloads.get());

        ImageView second = new ImageView(activity);
        loader.DisplayImage(url, second);
        // With the same loader, the second view gets the very same bitmap immediately, with no
        // wait, from memory.
        assertEquals(shown, picture(second));

        ImageView third = new ImageView(activity);
        // A new loader still makes no second request (the count stays 1), so the picture comes
        // from the file kept by the first loader.
        new ImageLoader(activity).DisplayImage(url, third);
        assertTrue(ShopRun.waitFor(() -> picture(third) != null));
        assertEquals(160, picture(third).getWidth());
        assertEquals(1, downloads.get());
    }

    /** The downloaded picture the view shows, or null while it shows the placeholder. */
    private static Bitmap picture(ImageView view) {
        // The placeholder is told apart by the resource it was created from. Anything else is
        // taken to be a BitmapDrawable.
        if (shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.ic_launcher) {
            return null;
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
