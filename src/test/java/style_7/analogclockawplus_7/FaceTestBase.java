/*
 * Before each test, resets the statics that MyWatchFace and DrawClock keep outside any instance,
 * so values one test leaves behind cannot reach the next. Settings are restored by copying every
 * public field of a fresh WatchSettings into the existing settings object rather than replacing
 * it. The helpers read pixels: dial snapshots the cached bitmap, count and differ scan a half-open
 * box, and along samples one point on a hand's angle.
 */
package style_7.analogclockawplus_7;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.function.BiPredicate;

import style_7.digitalclockaw_7.WatchSettings;

/** Runs each test on a 400x400 screen with the face's statics as a new process has them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h400dp")
public abstract class FaceTestBase {
    public static final int ACCENT = 0xff0080ff;
    /** The dial's radius on a 400x400 screen. */
    public static final float RADIUS = 198;

    @Before
    public void newProcess() throws Exception {
        MyWatchFace.dial = null;
        MyWatchFace.last_min = -1;
        MyWatchFace.last_ambient = false;
        MyWatchFace.device_is_round = false;
        DrawClock.color_index = 0;
        WatchSettings defaults = new WatchSettings();
        // getFields sees only public fields; every WatchSettings field is public, so all of them
        // are restored.
        for (Field field : WatchSettings.class.getFields()) {
            field.set(MyWatchFace.settings, field.get(defaults));
        }
    }

    /** The cached dial, as the face last painted it. */
    public static Bitmap dial() {
        // A copy, so later draws into the cached dial cannot change a snapshot that differ
        // compares against.
        return MyWatchFace.dial.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** How many pixels in the box [left, right) x [top, bottom) have the colour. */
    public static int count(Bitmap bitmap, int color, int left, int top, int right, int bottom) {
        // For example, the box 82..120 by 185..218 scans 38 * 33 = 1254 pixels.
        return count(left, top, right, bottom, (x, y) -> bitmap.getPixel(x, y) == color);
    }

    /** How many pixels in the box differ between two bitmaps of one size. */
    public static int differ(Bitmap a, Bitmap b, int left, int top, int right, int bottom) {
        // Both bitmaps must cover the whole box, otherwise getPixel throws.
        return count(left, top, right, bottom, (x, y) -> a.getPixel(x, y) != b.getPixel(x, y));
    }

    private static int count(int left, int top, int right, int bottom, BiPredicate<Integer, Integer> pixel) {
        int n = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (pixel.test(x, y)) n++;
            }
        }
        return n;
    }

    /** The colour of the bitmap on the minute hand's stripe, at the minute the face last drew. */
    public static int minuteHand(Watch watch, Bitmap bitmap) {
        // Six degrees per minute at 0.6 * 198 = 118.8 px; at minute 30 this is 180 degrees, which
        // gives the pixel (200, 319).
        return along(bitmap, watch.face.calendar.get(Calendar.MINUTE) * 6, 0.6f * RADIUS);
    }

    /** The colour at distance r from the centre of a 400x400 bitmap, at the angle of a hand. */
    public static int along(Bitmap bitmap, float degrees, float r) {
        // Angles run clockwise from twelve o'clock; y subtracts the cosine because bitmap rows
        // grow downward. At 90 degrees and r = 100 the point is (300, 200).
        double a = Math.toRadians(degrees);
        return bitmap.getPixel(Math.round(200 + (float) Math.sin(a) * r),
                Math.round(200 - (float) Math.cos(a) * r));
    }
}
