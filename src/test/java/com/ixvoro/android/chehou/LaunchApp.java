package com.ixvoro.android.chehou;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: does the host's part (the three server stand-ins, the URL settings, the permissions
 * Splash asks for, the passing of its delay), lets Robolectric create MyApplication and launch
 * Splash, then shows the screen reached: its visible texts, and a PNG under target/.
 * Run it with: mvn -B test -Dtest=LaunchApp
 * With -Dchehou.signin=account:password it types them on the login screen and taps login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        AppDriver.host();
        String signin = System.getProperty("chehou.signin");
        Activity screen;
        if (signin == null) {
            screen = AppDriver.start();
        } else {
            String[] parts = signin.split(":", 2);
            screen = AppDriver.signIn(parts[0], parts[1]);
        }
        show(screen);
    }

    private void show(Activity screen) throws Exception {
        if (screen == null) {
            System.out.println("No screen was reached.");
            return;
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        System.out.print(AppDriver.texts(root).replaceAll("(?m)^", "  "));
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
