package com.rennovio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.rennovio.controllers.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import shopserver.ShopServer;

/**
 * The start, as the host would run it: the shop server from stubs/, then ActivitySplashScreen
 * through IntroductionScreen to MainActivity's first screen, the login screen, whose Guest link
 * leads to the home screen; prints the texts that the screen shows
 * and writes target/start.png. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopRun.startServer();
        try {
            MainActivity main = ShopRun.startApp();
            View screen = main.getWindow().getDecorView();
            for (String text : ShopRun.texts(screen)) {
                System.out.println(text);
            }
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
