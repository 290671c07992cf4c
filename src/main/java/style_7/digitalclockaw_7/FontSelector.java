/*
 * Lists the five clock typefaces as radio buttons, each previewing the text "01:23", and returns
 * the one tapped. Each button's id is its index plus 100, and the click handler subtracts 100 to
 * put the index in the result under "font_index". It reuses the color selector layout and applies
 * the same round-screen padding based on MyWatchFace.watchView.
 */
package style_7.digitalclockaw_7;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import style_7.analogclockawplus_7.DrawClock;
import style_7.analogclockawplus_7.MyWatchFace;
import style_7.analogclockawplus_7.R;

public class FontSelector extends Activity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.color_selector);

        LinearLayout ll = findViewById(R.id.ll);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        RadioGroup rg = new RadioGroup(this);
        // One RadioGroup holds every button, so only one of them can appear checked.
        ll.addView(rg, llp);

        // There are five fonts, indices 0 to 4, each passed to DrawClock.GetTypeface.
        for(int i=0; i < 5; i++) {
            RadioButton rb = new RadioButton(this);
            // Offset by 100 so the ids run 100 to 104 and map back to the font index in onClick.
            rb.setId(i+100);
            rb.setText("01:23");
            rb.setTextSize(
                    rb.getTextSize() * 1f
            );
            // Pre-checks the font stored in the shared settings, so the current choice is visible
            // when the list opens.
            rb.setChecked(i== MyWatchFace.settings.fontIndex);
            rb.setTypeface(DrawClock.GetTypeface(i));
            rb.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          Intent intent = new Intent();
                                          // Subtracting 100 recovers the index; for example, id
                                          // 103 returns font 3.
                                          intent.putExtra("font_index", v.getId() - 100);
                                          setResult(RESULT_OK, intent);
                                          finish();
                                      }
                                  }
            );
            rg.addView(rb,lp);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Same rule as ColorSelector: round screens are padded by a sixth of watchView's width.
        if (MyWatchFace.device_is_round) {
            ScrollView root = findViewById(R.id.root);
            int pad = MyWatchFace.watchView.getWidth()/6;
            root.setPadding(pad,pad,pad,pad);
        }
    }
}
