/*
 * Runs the watch face on the wearable canvas-face service. The engine reads saved settings at
 * creation, keeps a Calendar current and draws each frame. Frames reuse one cached dial bitmap,
 * which is rebuilt through DrawClock only when the minute or the ambient flag changes; the second
 * hand is painted over it on every interactive frame. A handler message loop invalidates once per
 * second while the face is visible and not ambient, and the system time tick drives redraws in
 * ambient mode. Taps on the four screen quadrants edit the shared settings and clear last_min so
 * the next frame rebuilds the dial.
 */
package style_7.analogclockawplus_7;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowInsets;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import style_7.digitalclockaw_7.WatchSettings;

public class MyWatchFace extends CanvasWatchFaceService {
    /**
     * Interactive frame period of one second, matching the second hand's whole-second steps.
     */
    private static final long INTERACTIVE_UPDATE_RATE_MS = TimeUnit.SECONDS.toMillis(1);
    static final int MSG_UPDATE_TIME = 0;
    /**
     * Cached face reused by every frame; it is created at the first onDraw from the surface
     * bounds.
     */
    static Bitmap dial=null;
    boolean is_ambient;
    /**
     * Minute last drawn into dial. -1 never equals a real minute (0 to 59), so setting it forces
     * the next onDraw to rebuild.
     */
    public static int last_min=-1;
    /**
     * Ambient state that dial was last built for; a mismatch also triggers a rebuild.
     */
    static boolean last_ambient=false;
    public static boolean device_is_round;
    /** What the settings screens set and the face draws. */
    public static final WatchSettings settings = new WatchSettings();
    /** A view as wide as the watch's screen, for the settings screens' padding. */
    public static View watchView;
    boolean is_registeredTimeZoneReceiver = false;

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }
    /**
     * Shared by the engine callbacks: onDraw sets it to the current time on every frame, and the
     * receiver and the visibility handler update its time zone.
     */
    Calendar calendar;

    private class Engine extends CanvasWatchFaceService.Engine
    {
        /**
         * On a time-zone change, points calendar at the new default zone and requests a redraw.
         */
        final BroadcastReceiver timeZoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                calendar.setTimeZone(TimeZone.getDefault());
                invalidate();
            }
        };
        final Handler updateTimeHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_UPDATE_TIME:
                        invalidate();
                        // The loop re-arms itself only while shouldTimerBeRunning holds; otherwise
                        // it stops after this redraw.
                        if (shouldTimerBeRunning()) {
                            long timeMs = System.currentTimeMillis();
                            // Waits until the next whole second: at a time ending in 234 ms it
                            // waits 766 ms, so ticks line up with second changes instead of
                            // drifting.
                            long delayMs = INTERACTIVE_UPDATE_RATE_MS
                                    - (timeMs % INTERACTIVE_UPDATE_RATE_MS);
                            updateTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                        }
                        break;
                }
            }
        };


        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            calendar = Calendar.getInstance();
            // Reads back what Options saved when it was last left.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            settings.showBattery = sp.getBoolean("show_battery", settings.showBattery);
            settings.showDate = sp.getBoolean("show_date", settings.showDate);
            settings.darkStyle = sp.getBoolean("dark_style", settings.darkStyle);
            settings.showDigitalClock = sp.getBoolean("show_digital_clock", settings.showDigitalClock);
            settings.grayText = sp.getBoolean("gray_text", settings.grayText);
            settings.dotMarkers = sp.getBoolean("dot_markers", settings.dotMarkers);
            settings.handMarkers = sp.getBoolean("hand_markers", settings.handMarkers);
            settings.secondaryColor = sp.getInt("color_secondary", settings.secondaryColor);
            settings.fontIndex = sp.getInt("font_index", settings.fontIndex);
            // Taps are accepted so that onTapCommand receives them, and the system time is hidden
            // because the face shows its own.
            setWatchFaceStyle(new WatchFaceStyle.Builder(MyWatchFace.this)
                            .setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
                            .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                            .setShowSystemUiTime(false)
                            .setAcceptsTapEvents(true)
                            .build());
        }

        @Override
        public void onPropertiesChanged(Bundle properties) { super.onPropertiesChanged(properties); }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            // In ambient mode this per-minute tick is what requests redraws, because the handler
            // loop is stopped.
            invalidate();
        }
        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            // The flag is set before invalidate so the next onDraw sees the change and rebuilds
            // dial; updateTimer then starts or stops the one-second loop.
            is_ambient = inAmbientMode;
            invalidate();
            updateTimer();
        }
        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            // Sized once from bounds.right and bounds.bottom; later bounds changes do not resize
            // it.
            if (dial == null) {
                dial = Bitmap.createBitmap(bounds.right, bounds.bottom, Bitmap.Config.ARGB_8888);
            }
            calendar.setTimeInMillis(System.currentTimeMillis());

            // Rebuilds only on a new minute or an ambient switch. Frames from 10:15:01 through
            // 10:15:59 reuse the bitmap built at 10:15:00.
            if ((last_min!=calendar.get(Calendar.MINUTE))||
                    (last_ambient!=is_ambient)) {
                if (is_ambient) {
                    DrawClock.DrawAmbient(dial, calendar);
                }
                else {
                    DrawClock.Draw(dial, calendar, getApplicationContext());
                }
                last_min= calendar.get(Calendar.MINUTE);
                last_ambient=is_ambient;
            }
            // Copied at the origin with no scaling.
            canvas.drawBitmap(dial,0 ,0, null);
            if (!is_ambient){
                DrawClock.DrawSecondHand(canvas,calendar);
            }
        }
        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // The receiver is registered only while the face is visible, and the zone is refreshed
            // on becoming visible so a change made while hidden is picked up.
            if (visible) {
                registerReceiver();
                calendar.setTimeZone(TimeZone.getDefault());
            } else {
                unregisterReceiver();
            }
            updateTimer();
        }
        @Override
        public void onTapCommand(@WatchFaceService.TapType int tapType, int x, int y, long eventTime) {
            switch (tapType) {
                case TAP_TYPE_TAP:
                    // Taps before the first frame are ignored, since the quadrants come from
                    // dial's size. Top-left cycles the font index 0 to 4, top-right toggles the
                    // date block, bottom-left steps the accent colour, and bottom-right toggles
                    // grey text.
                    if (dial!=null) {
                        if (y < dial.getHeight() / 2) {
                            if (x < dial.getWidth() / 2) {
                                // Top Left
                                settings.fontIndex++;
                                if (settings.fontIndex==5) {
                                    settings.fontIndex=0;
                                }
                            }
                            else {
                                settings.showDate=!settings.showDate;
                            }
                        }
                        else {
                            if (x < dial.getWidth() / 2) {
                                // left bottom
                                DrawClock.color_index++;
                                if (DrawClock.color_index==DrawClock.colors.length) DrawClock.color_index=0;
                                // color_index cycles 0, 1, 0 over the two entries; alpha is ORed
                                // in for an opaque colour.
                                settings.secondaryColor=0xff000000 | DrawClock.colors[DrawClock.color_index];
                            }
                            else {
                                //gray
                                settings.grayText=!settings.grayText;
                            }
                        }
                        last_min=-1; // force dial redraw
                        invalidate();
                    }
                    break;
                default:
                    // Other tap types go to the base engine.
                    super.onTapCommand(tapType, x, y, eventTime);
                    break;
            }
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
            // Roundness is copied into DrawClock.is_round as well.
            device_is_round=insets.isRound();
            DrawClock.is_round=device_is_round;
        }

        private void registerReceiver() {
            // The flag keeps registration to a single one; the matching check in
            // unregisterReceiver avoids unregistering a receiver that is not registered, which
            // Android rejects with IllegalArgumentException.
            if (is_registeredTimeZoneReceiver) {
                return;
            }
            is_registeredTimeZoneReceiver = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            MyWatchFace.this.registerReceiver(timeZoneReceiver, filter);
        }

        private void unregisterReceiver() {
            if (!is_registeredTimeZoneReceiver) {
                return;
            }
            is_registeredTimeZoneReceiver = false;
            MyWatchFace.this.unregisterReceiver(timeZoneReceiver);
        }

        private void updateTimer() {
            // Clears any pending tick first so only one loop runs; then, if the face is visible
            // and interactive, starts the loop at once.
            updateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            if (shouldTimerBeRunning()) {
                updateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }
        private boolean shouldTimerBeRunning() {
            // The per-second loop runs only when the face is visible and not ambient.
            return isVisible() && !isInAmbientMode();
        }
    }


}
