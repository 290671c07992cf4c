/*
 * Serves as the SurfaceHolder the engine draws on, so every frame lands on one ARGB bitmap and
 * each post is counted. The constructor's order matters: onCreate hands this holder to the engine,
 * whose invalidate needs it before any frame can be drawn, and only then do the insets, which
 * carry roundness, and visibility arrive. A frame runs through invalidate: lockCanvas wraps the
 * bitmap, the face's onDraw paints it, and unlockCanvasAndPost counts it.
 */
package style_7.analogclockawplus_7;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import org.robolectric.Robolectric;

/**
 * Plays the watch's part for MyWatchFace under Robolectric: starts the service and its engine on
 * a square screen, hands over the window insets and visibility, and keeps the frames the face
 * posts on a bitmap. It also opens the face's settings as the face picker does.
 */
public class Watch implements SurfaceHolder {
    /**
     * Set up before the constructor body runs; setupService creates the service and calls its
     * onCreate, so the face exists before its engine is made.
     */
    public final MyWatchFace face = Robolectric.setupService(MyWatchFace.class);
    /**
     * The cast is needed because onCreateEngine is declared to return a wallpaper engine.
     */
    public final CanvasWatchFaceService.Engine engine =
            (CanvasWatchFaceService.Engine) face.onCreateEngine();
    public final Bitmap screen;
    /**
     * Counts posted frames only; tests compare it before and after a call to see whether the face
     * drew.
     */
    public int frames;

    public Watch(int size, boolean round) {
        screen = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        engine.onCreate(this);
        engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(round).build());
        engine.onVisibilityChanged(true);
    }

    /** The intent of the configuration action that the face's manifest names. */
    public Intent configurationIntent() throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException if the service is not registered; the action comes from the
        // service's meta-data, so GET_META_DATA is required.
        String action = face.getPackageManager().getServiceInfo(
                new ComponentName(face, MyWatchFace.class), PackageManager.GET_META_DATA)
                .metaData.getString("com.google.android.wearable.watchface.wearableConfigurationAction");
        return new Intent(action)
                .addCategory("com.google.android.wearable.watchface.category.WEARABLE_CONFIGURATION");
    }

    @Override
    public Canvas lockCanvas() {
        // Each lock gives a new canvas over the same bitmap, so a frame paints over the previous
        // one and nothing is cleared here.
        return new Canvas(screen);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        // The dirty rectangle is ignored, so every frame covers the whole bitmap.
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        // The canvas already drew into screen, so posting only counts.
        frames++;
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, screen.getWidth(), screen.getHeight());
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public Surface getSurface() {
        return null;
    }
}
