/*
 * Tests Options, ColorSelector and FontSelector against a face running on a square 400x400 watch
 * whose dial is already drawn. Options is opened with the face's own configuration intent; picker
 * screens are built from the request that Options started, and pick hands the picker's result back
 * to Options as the system would. Each test then checks that the choice reached the shared
 * MyWatchFace.settings and the next dial. Saving is checked by pausing Options, resetting the
 * statics with newProcess and starting a fresh Watch.
 */
package style_7.digitalclockaw_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static style_7.analogclockawplus_7.MyWatchFace.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.wearable.watchface.WatchFaceService;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import style_7.analogclockawplus_7.FaceTestBase;
import style_7.analogclockawplus_7.R;
import style_7.analogclockawplus_7.Watch;

public class SettingsScreensTest extends FaceTestBase {
    Watch watch;

    @Before
    public void startFace() {
        watch = new Watch(400, false);
        // Draws once so that dial() has a cached bitmap from the start.
        watch.engine.invalidate();
    }

    ActivityController<Options> openOptions() throws Exception {
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(Options.class, watch.configurationIntent()).setup();
    }

    /** Delivers what the picker that the click started returns to Options. */
    static void pick(Options options, int button, Activity picker) {
        // This consumes the queued request, so each pick matches exactly one click; the request
        // code must be the clicked button's id.
        ShadowActivity.IntentForResult request = shadowOf(options).getNextStartedActivityForResult();
        assertEquals(button, request.requestCode);
        // Delivers the code and data that the picker gave setResult to Options' onActivityResult,
        // together with the original request intent.
        shadowOf(options).receiveResult(request.intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static int background(View view) {
        // Expects a plain ColorDrawable background; any other drawable fails the cast.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void optionsShowsStoresAndSavesTheSettingsForTheNextStart() throws Exception {
        // A bottom-right tap sets grayText before Options opens, so its checkbox must show the
        // value the face already holds.
        watch.engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, 300, 300, 0);
        Intent intent = watch.configurationIntent();
        assertEquals(Options.class.getName(),
                watch.face.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ActivityController<Options> controller = openOptions();
        Options options = controller.get();
        assertTrue(((CheckBox) options.findViewById(R.id.gray_text)).isChecked());
        assertTrue(((CheckBox) options.findViewById(R.id.show_date)).isChecked());

        Bitmap shown = dial();
        // The click alone must change settings, and the next invalidate repaints the date box.
        options.findViewById(R.id.show_date).performClick();
        assertFalse(settings.showDate);
        watch.engine.invalidate();
        assertTrue(differ(shown, dial(), 280, 185, 318, 218) > 100);

        // After the pause, newProcess wipes every static, so the showDate and grayText values
        // found afterwards must have been saved and read back by the new face.
        controller.pause();
        newProcess();
        new Watch(400, false).engine.invalidate();
        assertFalse(settings.showDate);
        assertTrue(settings.grayText);
        assertTrue(differ(shown, dial(), 280, 185, 318, 218) > 100);
    }

    @Test
    public void colourPickedInColorSelectorReachesOptionsAndTheFace() throws Exception {
        Options options = openOptions().get();
        options.findViewById(R.id.color_secondary).performClick();
        // peek leaves the request queued so that pick can consume it afterwards.
        Intent request = shadowOf(options).peekNextStartedActivityForResult().intent;
        ColorSelector selector = Robolectric.buildActivity(ColorSelector.class, request).setup().get();
        LinearLayout swatches = selector.findViewById(R.id.ll);
        // Ten swatches, the sixth black and the tenth white.
        assertEquals(10, swatches.getChildCount());
        assertEquals(0xff000000, background(swatches.getChildAt(5)));
        assertEquals(0xffffffff, background(swatches.getChildAt(9)));

        View swatch = swatches.getChildAt(3);
        swatch.performClick();
        pick(options, R.id.color_secondary, selector);
        // The expected colour is read from the swatch itself, so the test does not depend on
        // palette values.
        int colour = background(swatch);
        assertEquals(colour, settings.secondaryColor);
        assertEquals(colour, background(options.findViewById(R.id.tv_color_secondary)));
        watch.engine.invalidate();
        assertEquals(colour, minuteHand(watch, dial()));
    }

    @Test
    public void fontPickedInFontSelectorReachesOptionsAndTheFace() throws Exception {
        Options options = openOptions().get();
        Bitmap before = dial();
        options.findViewById(R.id.font).performClick();
        Intent request = shadowOf(options).peekNextStartedActivityForResult().intent;
        FontSelector selector = Robolectric.buildActivity(FontSelector.class, request).setup().get();
        // Radio ids are 100 plus a font index; 100 is checked because fontIndex starts at 0, and
        // clicking 102 must give index 2, shown in Options as Typeface.SERIF.
        assertTrue(((RadioButton) selector.findViewById(100)).isChecked());
        selector.findViewById(102).performClick();
        pick(options, R.id.font, selector);
        assertEquals(2, settings.fontIndex);
        assertSame(Typeface.SERIF, ((Button) options.findViewById(R.id.font)).getTypeface());
        watch.engine.invalidate();
        assertTrue(differ(before, dial(), 0, 0, 400, 400) > 100);
    }

    @Test
    public void freeEditionHidesProControlsAndOffersTheUpgrade() throws Exception {
        // Starts from the full palette, so assertSame can show that opening Options switched to
        // the blue-gray palette.
        ColorSelector.activePalette = ColorSelector.fullPalette;
        Options options = openOptions().get();
        assertEquals(View.VISIBLE, options.findViewById(R.id.upgrade_to_pro).getVisibility());
        assertEquals(View.GONE, options.findViewById(R.id.show_digital_clock).getVisibility());
        assertEquals(View.GONE, options.findViewById(R.id.font).getVisibility());
        assertSame(ColorSelector.blueGrayPalette, ColorSelector.activePalette);

        options.findViewById(R.id.upgrade_to_pro).performClick();
        // The upgrade button must start a VIEW intent for the pro package's store page.
        Intent store = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=style_7.analogclockawplus_7_pro", store.getDataString());
    }

    @Test
    public void resultsStoreOnlyWhatTheirRequestAsksForAndColoursComeOutOpaque() throws Exception {
        Options options = openOptions().get();
        // Calls onActivityResult directly: an alpha-less 0x123456 must come out as 0xff123456, a
        // font result must change only fontIndex, and a cancelled colour result must change
        // nothing.
        options.onActivityResult(R.id.color_secondary, Activity.RESULT_OK,
                new Intent().putExtra("color", 0x123456));
        assertEquals(0xff123456, settings.secondaryColor);
        options.onActivityResult(R.id.font, Activity.RESULT_OK, new Intent().putExtra("font_index", 3));
        assertEquals(3, settings.fontIndex);
        assertEquals(0xff123456, settings.secondaryColor);
        options.onActivityResult(R.id.color_secondary, Activity.RESULT_CANCELED,
                new Intent().putExtra("color", 0x00ff00));
        assertEquals(0xff123456, settings.secondaryColor);
    }

    @Test
    public void settingsScreensArePaddedOnlyOnARoundScreen() throws Exception {
        for (boolean round : new boolean[] {true, false}) {
            // The Watch is not kept; building it only delivers round or square insets to the face
            // before the screens open.
            new Watch(400, round);
            Options options = openOptions().windowFocusChanged(true).get();
            Activity colours = Robolectric.buildActivity(ColorSelector.class).setup().windowFocusChanged(true).get();
            Activity fonts = Robolectric.buildActivity(FontSelector.class).setup().windowFocusChanged(true).get();
            for (Activity screen : new Activity[] {options, colours, fonts}) {
                // Round screens expect a top padding of 66 on every screen's root, square ones
                // none.
                assertEquals(round ? 66 : 0, screen.findViewById(R.id.root).getPaddingTop());
            }
        }
    }
}
