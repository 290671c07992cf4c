/*
 * Drives MyWatchFace through a Watch and checks pixels of the screen or of the cached dial, the
 * count of posted frames, and the reactions to ambient mode, time-zone broadcasts and taps; two
 * tests call DrawClock on bare bitmaps. Frames are forced with engine.invalidate, which draws
 * before it returns, or come from advancing the main looper. Every box and point assumes a 400x400
 * screen, and each count asks only for a lower bound.
 */
package style_7.analogclockawplus_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static style_7.analogclockawplus_7.MyWatchFace.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.support.wearable.watchface.WatchFaceService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

public class MyWatchFaceTest extends FaceTestBase {
    /**
     * Sends a plain tap with event time 0; only the coordinates decide which setting changes.
     */
    static void tap(Watch watch, int x, int y) {
        watch.engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, x, y, 0);
    }

    @Test
    public void interactiveFrameShowsDialDateTimeAndHands() {
        Watch watch = new Watch(400, true);
        watch.engine.invalidate();
        Bitmap frame = watch.screen;
        assertEquals(0xffffffff, frame.getPixel(200, 8));
        assertEquals(0xff000000, frame.getPixel(200, 28));
        assertEquals(0xff000000, frame.getPixel(372, 200));
        assertTrue(count(frame, 0xff000000, 180, 40, 220, 80) > 20);
        assertTrue(count(frame, ACCENT, 82, 185, 120, 218) > 5);
        assertTrue(count(frame, ACCENT, 240, 185, 279, 218) > 5);
        assertTrue(count(frame, ACCENT, 280, 185, 318, 218) > 5);
        assertTrue(count(frame, ACCENT, 150, 255, 250, 282) > 30);
        // The minute hand is looked for in the cached dial, and the second hand at radius 120 only
        // on the screen, since the dial is kept for the whole minute.
        assertEquals(ACCENT, minuteHand(watch, dial()));
        assertEquals(ACCENT, along(frame, watch.face.calendar.get(Calendar.SECOND) * 6, 120));

        // Within the minute the cached dial is reused as it is.
        MyWatchFace.dial.setPixel(0, 0, 0xffff0000);
        watch.engine.invalidate();
        // The red pixel reaching the screen shows the frame copied the cached bitmap instead of
        // repainting the dial.
        assertEquals(0xffff0000, frame.getPixel(0, 0));
    }

    @Test
    public void timerTicksEverySecondOnlyWhileVisibleAndInteractive() {
        Watch watch = new Watch(400, true);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // idleFor advances Robolectric's clock and runs the delayed posts due in that time, so
        // three seconds must give at least three frames.
        looper.idleFor(Duration.ofSeconds(3));
        assertTrue(watch.frames >= 3);

        // In ambient mode the frame count must stay the same over three seconds.
        watch.engine.onAmbientModeChanged(true);
        int frames = watch.frames;
        looper.idleFor(Duration.ofSeconds(3));
        assertEquals(frames, watch.frames);

        watch.engine.onAmbientModeChanged(false);
        looper.idleFor(Duration.ofSeconds(3));
        // Back in interactive mode, at least four new frames are expected over three seconds.
        assertTrue(watch.frames >= frames + 4);

        // Hidden, the count must again stay the same even though the mode is interactive.
        watch.engine.onVisibilityChanged(false);
        frames = watch.frames;
        looper.idleFor(Duration.ofSeconds(3));
        assertEquals(frames, watch.frames);
    }

    @Test
    public void ambientFrameIsBlackWithGreyHandsAndRedrawsOnTimeTick() {
        Watch watch = new Watch(400, true);
        // No invalidate is called, so the frame checked next must come from the ambient switch
        // itself.
        watch.engine.onAmbientModeChanged(true);
        Bitmap frame = watch.screen;
        assertEquals(0xff000000, frame.getPixel(200, 8));
        assertEquals(0xff000000, frame.getPixel(200, 28));
        assertEquals(0xff444444, minuteHand(watch, frame));
        // Ambient frames may hold no accent pixel anywhere on the screen.
        assertEquals(0, count(frame, ACCENT, 0, 0, 400, 400));

        int frames = watch.frames;
        watch.engine.onTimeTick();
        // Each time tick draws exactly one frame.
        assertEquals(frames + 1, watch.frames);
    }

    @Test
    public void timeZoneChangeIsFollowedOnlyWhileVisible() {
        Watch watch = new Watch(400, true);
        watch.engine.onAmbientModeChanged(true);
        // The default zone belongs to the whole JVM, so it is restored in finally to keep it from
        // leaking into later tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            int frames = watch.frames;
            watch.face.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            // The broadcast is delivered only when the looper runs; after that the face's calendar
            // must follow the new zone and exactly one frame is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Asia/Kolkata", watch.face.calendar.getTimeZone().getID());
            assertEquals(frames + 1, watch.frames);

            // While the face is hidden, the same broadcast must neither draw nor move the calendar
            // to the new zone.
            watch.engine.onVisibilityChanged(false);
            TimeZone.setDefault(TimeZone.getTimeZone("America/Denver"));
            watch.face.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(frames + 1, watch.frames);
            assertEquals("Asia/Kolkata", watch.face.calendar.getTimeZone().getID());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void tapsByQuadrantChangeTheSettingsAndRepaintTheDial() {
        Watch watch = new Watch(400, true);
        // Fills the dial cache so dial() has a snapshot to compare with.
        watch.engine.invalidate();
        Bitmap shown = dial();
        // The quadrants work like this: top right toggles showDate, bottom left swaps
        // secondaryColor between the accent and 0xff808080, bottom right sets grayText, and top
        // left steps fontIndex.
        tap(watch, 300, 100);
        assertFalse(settings.showDate);
        assertTrue(differ(shown, dial(), 280, 185, 318, 218) > 100);

        tap(watch, 100, 300);
        assertEquals(0xff808080, settings.secondaryColor);
        assertEquals(0xff808080, minuteHand(watch, dial()));
        tap(watch, 100, 300);
        assertEquals(ACCENT, settings.secondaryColor);

        // Toggles showDate back on, so the gray text check below finds the date text drawn.
        tap(watch, 300, 100);
        tap(watch, 300, 300);
        assertTrue(settings.grayText);
        assertTrue(count(dial(), 0xff888888, 150, 255, 250, 282) > 30);

        shown = dial();
        tap(watch, 100, 100);
        assertEquals(1, settings.fontIndex);
        assertTrue(differ(shown, dial(), 150, 255, 250, 282) > 30);
        // One tap from index 4 gives 0, so the step wraps around.
        settings.fontIndex = 4;
        tap(watch, 100, 100);
        assertEquals(0, settings.fontIndex);
    }

    @Test
    public void drawBackCentresTheDial() {
        // Centring a 100x100 dial on 300x200 gives offsets (300 - 100) / 2 = 100 and (200 - 100) /
        // 2 = 50, so red covers x 100..199 and y 50..149, and the pixels just outside stay
        // transparent 0.
        Bitmap dial = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        dial.eraseColor(0xffff0000);
        Bitmap screen = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        DrawClock.DrawBack(new Canvas(screen), dial);
        assertEquals(0xffff0000, screen.getPixel(100, 50));
        assertEquals(0xffff0000, screen.getPixel(199, 149));
        assertEquals(0, screen.getPixel(99, 50));
        assertEquals(0, screen.getPixel(200, 150));
    }

    @Test
    public void handsFollowTheTimeInTheAccentColourWhateverTheTextColour() {
        Calendar time = Calendar.getInstance();
        // At 15:30 the hour hand points at 3 * 30 + 30 * 0.5 = 105 degrees and the minute hand at
        // 30 * 6 = 180 degrees; they are checked at 0.45 * 198 and 0.6 * 198 px.
        time.set(2026, Calendar.DECEMBER, 15, 15, 30, 0);
        settings.grayText = true;
        Bitmap dial = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        DrawClock.Draw(dial, time, RuntimeEnvironment.getApplication());
        assertEquals(ACCENT, along(dial, 105, 0.45f * RADIUS));
        assertEquals(ACCENT, along(dial, 180, 0.6f * RADIUS));
        // With grayText on, the text box must hold no accent pixels, only 0xff888888 ones.
        assertEquals(0, count(dial, ACCENT, 82, 185, 120, 218));
        assertTrue(count(dial, 0xff888888, 82, 185, 120, 218) > 5);
    }

    @Test
    public void digitalTimeHasAnAmPmMarkerOnlyIn12HourMode() {
        Calendar time = Calendar.getInstance();
        time.set(2026, Calendar.DECEMBER, 15, 22, 10, 0);
        Bitmap dial = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        for (String mode : new String[] {"12", "24"}) {
            // The 12/24-hour system setting is written before each draw; the same bitmap is reused
            // for both modes.
            Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.System.TIME_12_24, mode);
            DrawClock.Draw(dial, time, RuntimeEnvironment.getApplication());
            // The box is 20 * 16 = 320 pixels: in 12-hour mode some must not be white, while in
            // 24-hour mode all 320 must be white.
            int white = count(dial, 0xffffffff, 242, 258, 262, 274);
            assertEquals(mode, mode.equals("12"), white < 20 * 16);
        }
    }
}
