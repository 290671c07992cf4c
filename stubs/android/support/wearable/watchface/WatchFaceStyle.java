/*
 * Stand-in for the Wearable Support Library's WatchFaceStyle, which no package registry reached
 * here serves: only the members that MyWatchFace uses. The built style keeps what the builder was
 * given.
 */
package android.support.wearable.watchface;

import android.app.Service;

public class WatchFaceStyle {
    public static final int PEEK_MODE_SHORT = 1;
    public static final int BACKGROUND_VISIBILITY_INTERRUPTIVE = 0;

    int cardPeekMode;
    int backgroundVisibility;
    boolean showSystemUiTime = true;
    boolean acceptsTapEvents;

    public static class Builder {
        /**
         * build returns this same instance on every call, so later setters change styles already
         * built; the library's build creates a new style each time.
         */
        private final WatchFaceStyle style = new WatchFaceStyle();

        public Builder(Service service) {
        }

        public Builder setCardPeekMode(int mode) {
            style.cardPeekMode = mode;
            return this;
        }

        public Builder setBackgroundVisibility(int visibility) {
            style.backgroundVisibility = visibility;
            return this;
        }

        public Builder setShowSystemUiTime(boolean show) {
            style.showSystemUiTime = show;
            return this;
        }

        public Builder setAcceptsTapEvents(boolean accepts) {
            style.acceptsTapEvents = accepts;
            return this;
        }

        public WatchFaceStyle build() {
            return style;
        }
    }
}
