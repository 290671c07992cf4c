/*
 * Stand-in for the Wearable Support Library's WatchFaceService, which no package registry reached
 * here serves: only the members that MyWatchFace uses. The watch (the example or a test) delivers
 * visibility, ambient mode, insets, time ticks and taps by calling the engine.
 */
package android.support.wearable.watchface;

import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.WindowInsets;

public abstract class WatchFaceService extends WallpaperService {
    public static final int TAP_TYPE_TAP = 2;

    /** Marks the tap types that onTapCommand receives. */
    public @interface TapType {
    }

    public abstract class Engine extends WallpaperService.Engine {
        private boolean visible;
        private boolean ambient;

        /** The watch's system UI, which would show the style, is not stood in for. */
        public void setWatchFaceStyle(WatchFaceStyle style) {
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onTimeTick() {
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            ambient = inAmbientMode;
        }

        public void onTapCommand(@TapType int tapType, int x, int y, long eventTime) {
        }

        public void onApplyWindowInsets(WindowInsets insets) {
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
        }

        /** What the watch last delivered through onVisibilityChanged. */
        @Override
        public boolean isVisible() {
            return visible;
        }

        public boolean isInAmbientMode() {
            return ambient;
        }
    }
}
