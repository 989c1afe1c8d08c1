/*
 * Steps the pager through its three pages and saves a PNG image of the whole window after each.
 * Native graphics mode makes the drawing produce real pixels. The test has no assertions, so it
 * fails only when drawing or writing a file fails.
 */
package com.app.findcall;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

// The start (README): each page of MainActivity drawn to target/page-N.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Screens {

    @Test
    public void drawPages() throws IOException {
        View decor = Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView();
        for (int page = 0; page < 3; page++) {
            // Passing false skips the scroll animation. Idling the looper then lets the new page's
            // fragment be created and laid out before it is drawn.
            MainActivity.viewPager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            // The bitmap has the decor view's laid-out size. The target directory must already
            // exist, or FileOutputStream throws.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/page-" + page + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
