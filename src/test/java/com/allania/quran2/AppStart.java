package com.allania.quran2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import prayertimes.PrayerTimeServer;

/**
 * The start (not a test; `mvn -B test -Dtest=AppStart`): Robolectric is the phone. It starts the
 * prayer-time stand-in and points the app's setting at it, runs the launcher activity (splash) to
 * the home list and saves a screenshot of the home screen to target/screenshots/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        PrayerTimeServer server = PrayerTimeServer.start(0);
        App.prefs().edit().putString("prayer_api_url", server.baseUrl()).commit();
        StartActivity home = App.home();
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File out = new File("target/screenshots/home.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("Home screen: " + App.texts(home.getListView()) + "\nScreenshot: " + out.getAbsolutePath()
                + "\nPrayer-time stand-in: " + server.baseUrl());
        server.stop();
    }
}
