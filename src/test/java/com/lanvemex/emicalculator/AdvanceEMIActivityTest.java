/*
 * Draws each of AdvanceEMIActivity's two CircleDisplay views into a bitmap, using Robolectric's
 * native graphics, and samples two pixels in each. This checks the ring width and alpha the screen
 * configures: one sample inside the ring, one in the empty centre.
 */
package com.lanvemex.emicalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdvanceEMIActivityTest {

    @Test
    public void opensWithTwoDimmedRings() {
        AdvanceEMIActivity screen = Robolectric.buildActivity(AdvanceEMIActivity.class).setup().visible().get();
        for (int id : new int[]{R.id.circleDisplay, R.id.circleDisplay2}) {
            View ring = screen.findViewById(id);
            // visible() has laid the view out, so its size is real. A zero width or height would
            // make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
            ring.draw(new Canvas(bitmap));
            int radius = Math.min(ring.getWidth(), ring.getHeight()) / 2;
            int top = ring.getHeight() / 2 - radius;
            // The ring is 15% of the radius wide, drawn at alpha 80; inside it nothing is drawn.
            int onRing = bitmap.getPixel(ring.getWidth() / 2, top + radius * 15 / 200);
            // radius * 15 / 200 is half of a 15% ring, which is the stroke's middle. With radius
            // 200 that is 15 px below the top, inside the 30 px ring.
            assertEquals(80, Color.alpha(onRing));
            // 20% of the radius lies past the 15% ring, in the empty centre. With radius 200 that
            // is 40 px down, well above the centred text.
            assertEquals(0, Color.alpha(bitmap.getPixel(ring.getWidth() / 2, top + radius * 20 / 100)));
            assertTrue(radius > 0);
        }
    }
}
