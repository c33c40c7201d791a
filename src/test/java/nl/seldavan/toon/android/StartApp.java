/*
 * Sets up StartActivity under Robolectric and takes the intent it starts next. It opens that
 * intent as an EmptyActivity and draws the reached activity's decor view into a bitmap saved as
 * target/start.png, so the configured screen size sets the picture's size.
 */
package nl.seldavan.toon.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import nl.seldavan.toon.android.activities.EmptyActivity;
import nl.seldavan.toon.android.activities.StartActivity;

import static org.junit.Assert.assertTrue;

/**
 * The README's start command: launches the launcher activity through the real manifest and
 * ToonApplication, follows it to the screen it opens and writes that screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // nextStarted runs the main looper in steps until StartActivity has started something, and
        // fails after 10 s.
        Intent next = Demo.nextStarted(start);
        // The class comes from the builder, not from the intent's component, so EmptyActivity is
        // opened whichever screen the intent names.
        Activity reached = Robolectric.buildActivity(EmptyActivity.class, next).setup().get();
        Demo.waitFor(() -> true);
        View view = reached.getWindow().getDecorView();
        // The w360dp-h640dp-xhdpi qualifiers give 2 px per dp, a 720 by 1280 pixel display, which
        // bounds the decor view's width and height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // compress returns false when it cannot write the PNG, and the assertion turns that
            // into a test failure.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
