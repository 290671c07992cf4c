/*
 * Stand-in for the Wearable Support Library's CanvasWatchFaceService, which no package registry
 * reached here serves: only the members that MyWatchFace uses. Frames are drawn on the canvas of
 * the SurfaceHolder that the engine is created with.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

public abstract class CanvasWatchFaceService extends WatchFaceService {

    public class Engine extends WatchFaceService.Engine {
        private SurfaceHolder holder;

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            this.holder = holder;
        }

        /** Draws one frame at once: locks the holder's canvas, calls onDraw and posts it. */
        public void invalidate() {
            // Unlike the library's invalidate, which only schedules onDraw for a later frame, this
            // draws before returning.
            Canvas canvas = holder.lockCanvas();
            try {
                onDraw(canvas, holder.getSurfaceFrame());
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }
    }
}
