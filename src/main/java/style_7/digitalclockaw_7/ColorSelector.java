/*
 * Shows a scrolling column of color swatches and returns the one the user taps. For each palette
 * entry, onCreate paints a black-to-color-to-white gradient across a tiny bitmap and turns the
 * sampled pixels from startX onward into clickable TextViews. onClick parses the color back from
 * the tapped view's text and finishes with it under "color". The palette and startX are static and
 * Options.onCreate reassigns them before this activity is started, and the round-screen padding
 * reads MyWatchFace.watchView, which Options also sets.
 */
package style_7.digitalclockaw_7;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import style_7.analogclockawplus_7.MyWatchFace;
import style_7.analogclockawplus_7.R;

public class ColorSelector  extends Activity implements View.OnClickListener {

    //Full spectrum palette for the pro version,
//the two short palettes are used otherwise
    static final int[] fullPalette = new int[]{
            0xff0000,0xff8000,0xffff00,0x80ff00,0x00ff00,0x00ff80,0x00ffff,
            0x0080ff,0x0000ff,0x8000ff,0xff00ff,0xff0080,0x808080
    };
    static final int[] grayGreenPalette = new int[]{0x808080,0x00ff00};
    static final int[] blueGrayPalette = new int[]{0x0080ff,0x808080};

    /**
     * Picked by whether the package-name literal contains "pro"; in the non-pro case
     * Options.onCreate replaces it with blueGrayPalette anyway.
     */
    static int[] activePalette = "style_7.analogclockawplus_7".contains("pro")
            ? fullPalette
            : grayGreenPalette;

    /**
     * Width in pixels of the sampling bitmap, so each palette entry yields at most five shades,
     * ordered from darkest to lightest.
     */
    static int swatchCount = 5;
    /**
     * Index of the first shade shown; 5 / 2 = 2 starts at the middle of the gradient, but
     * Options.onCreate sets it to 0 so the darker shades appear too.
     */
    static int startX = swatchCount / 2;

    @Override
    public void onClick(View v) {
        TextView tv = (TextView) v;
        Intent intent = new Intent();
        // The text is the decimal ARGB value, which is negative when alpha is full (opaque black
        // is -16777216); parseInt accepts the sign.
        intent.putExtra("color", Integer.parseInt(tv.getText().toString()));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.color_selector);

        LinearLayout ll = findViewById(R.id.ll);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(7,7,7,7);

        LinearLayout.LayoutParams lpGB = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lpGB.setMargins(7, 7, 7, 14);

        Bitmap bitmap = Bitmap.createBitmap(swatchCount,1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        for (int i = 0; i < activePalette.length; i++) {
            // With null positions the three colors spread evenly from x=-1 to x=5: black at -1,
            // the palette color at 2 and white at 5. Pixel 0 therefore comes out darkest and pixel
            // 4 lightest.
            paint.setShader(new LinearGradient(-1f, 0f, bitmap.getWidth(), 0f,
                    new int[]{0xff000000,
                            activePalette[i] | 0xff000000, 0xffffffff}, null, Shader.TileMode.CLAMP));
            canvas.drawPaint(paint);

            for (int j=startX; j < swatchCount; j++) {
                int color = bitmap.getPixel(j, 0);

                // Gray entries, with equal red, green and blue, get their end swatches replaced by
                // exact opaque black and white instead of the sampled near-black and near-white.
                if (Color.blue(activePalette[i]) == Color.red(activePalette[i])
                        && Color.blue(activePalette[i]) == Color.green(activePalette[i])) {
                    if (j==0) color = 0xff000000;
                    else if (j==swatchCount-1) color = 0xffffffff;
                }

                TextView tv = new TextView(this);
                tv.setBackgroundColor(color);
                // Text matches the background so the number that onClick reads stays invisible.
                tv.setTextColor(color);
                tv.setText("" + color);
                tv.setOnClickListener(this);
                // The last shade of each palette entry gets a 14px bottom margin, which separates
                // one entry's row of shades from the next.
                if (j == swatchCount-1) ll.addView(tv,lpGB);
                else ll.addView(tv,lp);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Round screens get padding on every side of a sixth of watchView's width; watchView is
        // set in Options.onCreate, so this relies on Options having been created first.
        if (MyWatchFace.device_is_round) {
            ScrollView root = findViewById(R.id.root);
            int pad = MyWatchFace.watchView.getWidth()/6;
            root.setPadding(pad,pad,pad,pad);
        }
    }
}
