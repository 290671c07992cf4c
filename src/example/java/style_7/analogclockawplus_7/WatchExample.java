/*
 * main runs this class through JUnitCore so that Robolectric's runner and the Config qualifiers
 * apply, then reports the outcome through the exit status. In run the order matters: the
 * interactive frame must be saved before ambient mode repaints the same bitmap. The settings
 * activity is not named here; it is whatever activity the face's configuration intent resolves to,
 * loaded by class name and started with that intent.
 */
package style_7.analogclockawplus_7;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: plays the watch's part under Robolectric, which offers Android only through a JUnit
 * runner. MyWatchFace runs on a round 400x400 screen; its interactive and ambient frames and the
 * settings screen that the face picker opens are written to target/example/. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h400dp-round")
public class WatchExample {
    static final File OUT = new File("target/example");

    public static void main(String[] args) {
        // Failures print only their traces; the exit status is 0 on success and 1 otherwise.
        Result result = JUnitCore.runClasses(WatchExample.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.out.println(result.wasSuccessful() ? "Wrote " + OUT + "/interactive.png, ambient.png, options.png" : "Failed");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        OUT.mkdirs();
        Watch watch = new Watch(400, true);
        // Runs the work queued on the main looper, from which the face's interactive frames come
        // (see the timer test), so the screen holds a drawn frame before it is saved.
        shadowOf(Looper.getMainLooper()).idle();
        write(watch.screen, "interactive.png");
        // Switching to ambient repaints watch.screen in place, so only the second write sees the
        // ambient frame.
        watch.engine.onAmbientModeChanged(true);
        write(watch.screen, "ambient.png");

        Intent intent = watch.configurationIntent();
        // The class name comes from resolution, so the same intent that the tests resolve to
        // Options decides which screen is shot.
        String name = watch.face.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity settings = Robolectric.buildActivity(
                Class.forName(name).asSubclass(Activity.class), intent)
                .setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        View view = settings.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so idling the looper beforehand lets
        // layout finish.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        write(shot, "options.png");
    }

    static void write(Bitmap bitmap, String name) throws Exception {
        try (OutputStream out = new FileOutputStream(new File(OUT, name))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
