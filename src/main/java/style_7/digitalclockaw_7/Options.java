/*
 * Edits the shared watch settings: checkboxes and two picker buttons change MyWatchFace.settings
 * in memory, and onPause writes every field to the default SharedPreferences. Color and font
 * choices come back from ColorSelector and FontSelector through startActivityForResult. The
 * clicked view's id serves as the request code, so onActivityResult knows which field to set.
 * onCreate also sets static state the pickers read (watchView, activePalette, startX), so it must
 * run before they are opened.
 */
package style_7.digitalclockaw_7;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;

import style_7.analogclockawplus_7.DrawClock;
import style_7.analogclockawplus_7.MyWatchFace;
import style_7.analogclockawplus_7.R;

public class Options extends Activity{

    /**
     * Holds the object MyWatchFace.settings referred to when this class was initialized. Edits
     * here change that shared object, but a later reassignment of MyWatchFace.settings would not
     * be seen.
     */
    final static WatchSettings settings = MyWatchFace.settings;



    void applySecondaryColor() {
        findViewById(R.id.tv_color_secondary).setBackgroundColor(settings.secondaryColor);
    }

    void applyFontTypeface() {
        Button b = findViewById(R.id.font);
        b.setTypeface(DrawClock.GetTypeface(settings.fontIndex));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A canceled or backed-out picker leaves the settings untouched.
        if (resultCode == RESULT_OK) {
            Bundle bundle = intent.getExtras();
            // For a font result the "color" key is absent and getInt yields 0; the value is only
            // stored in the color branch.
            int result = bundle.getInt("color");
            // Forces full alpha so the stored secondary color is opaque.
            result = 0xff000000 | result;
            // requestCode is the id of the view that launched the picker, so the launching
            // button's id decides which setting is updated.
            if (R.id.color_secondary == requestCode) {
                settings.secondaryColor = result;
            } else if (R.id.font == requestCode) {
                settings.fontIndex = bundle.getInt("font_index");
            }

            // Both previews are refreshed whichever setting changed.
            applyFontTypeface();
            applySecondaryColor();

            // -1 lies outside the minute range 0–59, so it cannot equal any real minute.
            MyWatchFace.last_min = -1;
        }
    }

    /**
     * Rereads all seven checkboxes rather than just v, so every flag matches its box whichever one
     * was toggled. The values reach storage only in onPause.
     */
    public void onClick(View v) {
        settings.showBattery =
                ((CheckBox)findViewById(R.id.show_battery)).isChecked();

        settings.showDate =
                ((CheckBox)findViewById(R.id.show_date)).isChecked();

        settings.darkStyle =
                ((CheckBox)findViewById(R.id.dark_style)).isChecked();

        settings.showDigitalClock =
                ((CheckBox)findViewById(R.id.show_digital_clock)).isChecked();

        settings.grayText =
                ((CheckBox)findViewById(R.id.gray_text)).isChecked();

        settings.dotMarkers =
                ((CheckBox)findViewById(R.id.dot_markers)).isChecked();

        settings.handMarkers =
                ((CheckBox)findViewById(R.id.hand_markers)).isChecked();

        MyWatchFace.last_min = -1;
    }

    public void onClickColor(View v) {
        // The view's id becomes the request code that onActivityResult matches against
        // R.id.color_secondary.
        startActivityForResult(
                new Intent(this,
                        ColorSelector.class),
                v.getId());
    }

    public void onClickFont(View v) {
        // The view's id becomes the request code that onActivityResult matches against R.id.font.
        startActivityForResult(
                new Intent(this,
                        FontSelector.class),
                v.getId());
    }

    public void onClickPro(View v) {
        // Opens the store listing for this app's package name with "_pro" appended.
        Intent proIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id="+getPackageName()+"_pro"));
        startActivity(proIntent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.options);
        // Stores this window's decor view so the round-screen padding here and in both pickers can
        // be sized from its width.
        MyWatchFace.watchView = getWindow().getDecorView();

        ((CheckBox)findViewById(R.id.show_battery)).setChecked(settings.showBattery);
        ((CheckBox)findViewById(R.id.show_date)).setChecked(settings.showDate);
        ((CheckBox)findViewById(R.id.dark_style)).setChecked(settings.darkStyle);
        ((CheckBox)findViewById(R.id.show_digital_clock)).setChecked(settings.showDigitalClock);
        ((CheckBox)findViewById(R.id.gray_text)).setChecked(settings.grayText);
        ((CheckBox)findViewById(R.id.dot_markers)).setChecked(settings.dotMarkers);
        ((CheckBox)findViewById(R.id.hand_markers)).setChecked(settings.handMarkers);

        applySecondaryColor();
        applyFontTypeface();

        // The package-name literal decides the edition. In the non-pro branch the upgrade button
        // is shown, the digital clock option and the font picker are hidden, and ColorSelector is
        // limited to blueGrayPalette.
        if ("style_7.analogclockawplus_7".contains("pro")) {
            findViewById(R.id.upgrade_to_pro).setVisibility(View.GONE);
        } else {
            findViewById(R.id.upgrade_to_pro).setVisibility(View.VISIBLE);

            findViewById(R.id.show_digital_clock).setVisibility(View.GONE);

            findViewById(R.id.font).setVisibility(View.GONE);

            ColorSelector.activePalette = ColorSelector.blueGrayPalette;
        }

        // Makes ColorSelector show all five shades of each color, starting at index 0 instead of
        // its default of 2.
        ColorSelector.startX = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves on every pause so changes outlive the activity; apply() commits to memory at once
        // and writes to disk asynchronously.
        SharedPreferences.Editor sp_edit =
                PreferenceManager.
                        getDefaultSharedPreferences(getApplicationContext()).edit();
        sp_edit.putBoolean("show_battery", settings.showBattery);
        sp_edit.putBoolean("show_date", settings.showDate);
        sp_edit.putBoolean("dark_style", settings.darkStyle);
        sp_edit.putBoolean("show_digital_clock", settings.showDigitalClock);
        sp_edit.putBoolean("gray_text", settings.grayText);
        sp_edit.putBoolean("dot_markers", settings.dotMarkers);
        sp_edit.putBoolean("hand_markers", settings.handMarkers);

        sp_edit.putInt("color_secondary", settings.secondaryColor);
        sp_edit.putInt("font_index", settings.fontIndex);

        sp_edit.apply();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (MyWatchFace.device_is_round) {
            ScrollView root = findViewById(R.id.root);
            // Same padding rule as the pickers, so all three screens keep their content inside the
            // round display.
            int pad = MyWatchFace.watchView.getWidth()/6;
            root.setPadding(pad,pad,pad,pad);
        }
    }
}
