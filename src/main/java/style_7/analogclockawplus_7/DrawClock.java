/*
 * Paints the watch face with Android canvas calls, either into a cached bitmap or onto a frame
 * canvas. Draw builds the full interactive dial into that bitmap: ticks, numerals, a logo line,
 * the optional date boxes and digital time, then the hour and minute hands. DrawAmbient repaints
 * the same bitmap with only dim hour and minute hands. DrawSecondHand is painted over the copied
 * bitmap on every frame, so the bitmap needs no per-second rebuild. Every position comes from
 * RotateX and RotateY, with angles measured clockwise from twelve o'clock, and colours and font
 * come from the shared settings object.
 */
package style_7.analogclockawplus_7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static style_7.analogclockawplus_7.MyWatchFace.settings;

/**
 * Renders the watch face into bitmaps and canvases. The face draws from MyWatchFace.settings,
 * which the settings screens and the taps in MyWatchFace change.
 */
public class DrawClock {
    /**
     * Degrees-to-radians factor (about π/180); every angle in this class is built as degrees times
     * this.
     */
    static final float radianPerGradus = 0.017453292F;
    /**
     * Index into colors for the accent colour; MyWatchFace advances it on a bottom-left tap and
     * wraps it to 0 after the last entry.
     */
    static int color_index = 0;
    /**
     * RGB values without an alpha byte; callers OR in 0xff000000 before use so the colour is
     * opaque.
     */
    static int[] colors = {0x0080ff,0x808080};
    static boolean is_round;
    /**
     * Returns the x of a point r away from centre x at angle a, measured clockwise from twelve
     * o'clock; y is not read. At a = π/2 (three o'clock) it gives x + r.
     */
    public static float RotateX(float a, float r, float x, float y) {
        return (float) Math.sin(a) * r + x;
    }
    /**
     * Companion of RotateX; it subtracts because screen y grows downward, so a = 0 lands r above
     * the centre. x is not read.
     */
    public static float RotateY(float a, float r, float x, float y) {
        return y - (float) Math.cos(a) * r;
    }

    /**
     * Redraws the whole interactive dial into dial; MyWatchFace calls it only when the minute or
     * the ambient state changes. One Paint carries over from step to step, so each block sets the
     * colour, style, shader and shadow it relies on before drawing.
     */
    static void Draw(Bitmap dial, Calendar calendar, Context context) {
        dial.eraseColor(0xffffffff);
        Canvas canvas = new Canvas(dial);

        Paint paint=new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextAlign(Paint.Align.CENTER);

        paint.setTypeface(GetTypeface(settings.fontIndex));

        paint.setColor(0xff000000);
        // The face is sized from the shorter side so it fits a non-square bitmap, and it is
        // centred on the bitmap's middle.
        int size_base=Math.min(dial.getWidth(),dial.getHeight());
        int cx=dial.getWidth()/2;
        int cy=dial.getHeight()/2;
        // Every radius below is a fraction of this: ticks span 0.84 to 0.90 and numerals sit at
        // 0.70.
        float radius=0.99f*size_base/2;

        float rInSc= radius*0.90f;
        float rOutHSc= radius*0.84f;
        float rOutMSc= radius*0.85f;
        float rText= radius*0.70f;

        // Integer division happens before the float conversion, so widths step in whole pixels: a
        // 320-pixel face gives 320/75 = 4 for hour ticks and 320/175 = 1 for minute ticks.
        float widthHSc=size_base/75;
        float widthMSc=size_base/175;

        float size_logo=size_base/25;
        float size_num=size_base/9.5f;

        paint.setTextSize(size_num);
        // One tick per minute position; i = 0 is twelve, and each step adds 6 degrees clockwise.
        for(int i=0; i<60; i++)
        {
            float ang=(6*i)*radianPerGradus;
            float xin,yin,xout,yout;
            // Every fifth tick is an hour mark: it starts slightly further in (0.84 instead of
            // 0.85) and is drawn thicker.
            if (i%5==0) {
                xout=RotateX(ang,rOutHSc,cx,cy);
                yout=RotateY(ang,rOutHSc,cx,cy);
                paint.setStrokeWidth(widthHSc);
            }
            else {
                xout=RotateX(ang,rOutMSc,cx,cy);
                yout=RotateY(ang,rOutMSc,cx,cy);
                paint.setStrokeWidth(widthMSc);
            }

            xin=RotateX(ang,rInSc,cx,cy);
            yin=RotateY(ang,rInSc,cx,cy);

            canvas.drawLine(xin,yin,xout,yout,paint);

            if (i%5==0) {
                int num=i/5;
                // Position 0 is labelled 12, so the numerals run 12, 1, ... 11.
                if(num==0) num=12;

                xin= RotateX(ang, rText, cx, cy);
                yin= RotateY(ang, rText, cx, cy);

                // nudge side numerals horizontally
                float dx= 0;
                // Numerals 2, 3 and 4 shift right and 8 and 9 shift left, moving them away from
                // the centre; all other numerals keep dx = 0.
                switch(num)
                {
                    case 2:
                    case 4:
                        dx=size_base/75;
                        break;
                    case 3:
                        dx=size_base/50;
                        break;
                    case 9:
                        dx=-size_base/50;
                        break;
                    case 8:
                        dx=-size_base/75;
                        break;
                }
                xin+=dx;
                // The y offset combines ascent (negative) and half the descent to move the
                // baseline down, so the glyphs sit around the ring point rather than wholly above
                // it.
                canvas.drawText(String.valueOf(num), xin, yin-((paint.ascent()+paint.descent()/2)/2), paint);
            }
        }
        paint.setTextSize(size_logo);
        // The logo text is drawn one third of the radius above the centre, in the smaller
        // size_logo font.
        canvas.drawText("CLOCKFACE.EXAMPLE", cx, cy-radius/3, paint);

        float xel, yel, xvl, yvl;
        float rl_h=radius*0.55f;
        float rl_m=radius*0.75f;
        float rl_top=radius*0.06f;
        float rl_top2=radius*0.04f;
        float width_h=size_base/30;
        float width_m=size_base/40;
        float shadowD=size_base/150;
        float shadowRadius=size_base/200;
        float width_rt=size_base/175;
        float size_day=size_base/13;
        float size_2s=size_base/16;
        float size_3s=size_base/23;

        float width_h2=width_h*0.6f;
        float width_m2=width_m*0.6f;
        float r_back=radius*0.35f;

        // DATE
        int color_date;

        // grayText overrides the accent colour for the date and time text only. The hands always
        // use secondaryColor.
        if (!settings.grayText) color_date=0xff000000 | settings.secondaryColor;
        else color_date=0xff888888;

        // The date block has three framed boxes on the centre line: day number on the right,
        // weekday between it and the centre, month on the left. A digital time sits below the
        // centre.
        if (settings.showDate) {
            RectF rect=new RectF(
                    cx + radius*0.4f, cy - radius*0.08f,
                    cx + radius*0.6f, cy + radius*0.095f);
            paint.setARGB(0xff, 0x80, 0x80, 0x80);
            paint.setStrokeWidth(width_rt);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect, paint);
            // Vertical gradient from near-white at the box top to white at the centre line,
            // mirrored beyond it. The same shader fills all three boxes and is cleared after each
            // fill so it does not tint the text.
            LinearGradient gradient = new LinearGradient(0, rect.top, 0, cy,
                    Color.rgb(245, 245, 245), Color.rgb(255,255,255), Shader.TileMode.MIRROR);
            paint.setShader(gradient);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rect, paint);
            paint.setShader(null);
            paint.setColor(color_date);

            paint.setTextSize(size_day);
            // The day number is centred at half the radius, the middle of the right box (0.4 to
            // 0.6).
            canvas.drawText(
                    String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)),
                    cx + radius/2.0f, cy - ((paint.ascent()+paint.descent()/2)/2), paint);

            paint.setARGB(0xff, 0x80, 0x80, 0x80);
            rect=new RectF(
                    cx + radius*0.2f, cy - radius*0.08f,
                    cx + radius*0.4f, cy + radius*0.095f);

            paint.setStrokeWidth(width_rt);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect, paint);

            paint.setShader(gradient);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rect, paint);
            paint.setShader(null);

            SimpleDateFormat dayFormat = new SimpleDateFormat("EEE");
            String mytext = dayFormat.format(calendar.getTime()).toUpperCase();
            // Locale names can be longer than three letters, so they are cut to three; a result of
            // two letters or fewer gets the larger size_2s font.
            if (mytext.length() > 3) {
                mytext = mytext.substring(0, 3);
            }

            paint.setColor(color_date);
            paint.setStyle(Paint.Style.FILL);
            if (mytext.length() > 2)
                paint.setTextSize(size_3s);
            else
                paint.setTextSize(size_2s);
            canvas.drawText(mytext,
                    cx + radius * 0.298f, cy - ((paint.ascent()+paint.descent()/2)/2), paint);

            paint.setARGB(0xff, 0x80, 0x80, 0x80);
            rect=new RectF(
                    cx-radius*0.4f, cy-radius*0.08f,
                    cx-radius*0.6f, cy+radius*0.095f);
            paint.setStrokeWidth(width_rt);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect, paint);
            paint.setShader(gradient);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rect, paint);
            paint.setShader(null);

            paint.setColor(color_date);
            // The month abbreviation is cut and sized by the same rule as the weekday, then
            // centred at half the radius left of centre.
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
            mytext = monthFormat.format(calendar.getTime()).toUpperCase();
            if (mytext.length() > 3) {
                mytext = mytext.substring(0, 3);
            }
            if (mytext.length() > 2)
                paint.setTextSize(size_3s);
            else
                paint.setTextSize(size_2s);
            canvas.drawText(mytext,
                    cx - radius/2.0f, cy - ((paint.ascent()+paint.descent()/2)/2), paint);

            // The time text follows the system 12/24-hour setting; in 12-hour mode the hh pattern
            // gives 01 to 12.
            boolean is24hour = DateFormat.is24HourFormat(context);

            if (is24hour)
            {
                dayFormat = new SimpleDateFormat("HH:mm");
            }
            else dayFormat = new SimpleDateFormat("hh:mm");

            mytext= dayFormat.format(calendar.getTime());
            paint.setTextSize(size_day);

            paint.setColor(color_date);
            canvas.drawText(mytext,
                    cx, cy + radius*0.40f, paint);

            if (!is24hour) {
                dayFormat = new SimpleDateFormat("a");
                String show = dayFormat.format(calendar.getTime());
                // A locale's AM/PM marker can be longer than two characters. It is then replaced
                // by AM or PM, chosen from the 24-hour value; for example, 14 gives PM.
                if (show.length() > 2) {
                    if (calendar.get(Calendar.HOUR_OF_DAY) < 12) show = "AM";
                    else show = "PM";
                }

                // Measured while the paint still holds size_day, so the marker starts at the right
                // edge of the centred time text (cx plus half its width).
                float size = paint.measureText(mytext);

                paint.setTextSize(radius/13f);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(show,
                        cx + size/2f, cy + radius*0.355f,
                        paint);
            }
        }
        // Hour
        paint.setShadowLayer(shadowRadius,shadowD,shadowD,Color.argb(128, 0, 0, 0));
        paint.setColor(0xff000000);
        // HOUR_OF_DAY plus fractional minutes. 360*h/12 needs no wrap because sine and cosine
        // repeat: 15:30 gives h = 15.5 and 465 degrees, which points like 105 degrees, half past
        // three.
        float h= calendar.get(Calendar.HOUR_OF_DAY);
        float m= calendar.get(Calendar.MINUTE);
        h+=m/60f;
        float angle=radianPerGradus*(360*h/12);
        xel=RotateX(angle,rl_h,cx,cy);
        yel=RotateY(angle,rl_h,cx,cy);

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(width_h);

        // Black full-length stroke from tip to centre with a down-right drop shadow. The shadow is
        // cleared before the accent inlay, so only this base stroke casts it.
        canvas.drawLine(xel,yel,cx,cy,paint);
        paint.clearShadowLayer();
        paint.setColor(0xff000000 | settings.secondaryColor);
        paint.setStrokeWidth(width_h2);
        xvl=RotateX(angle,r_back, cx,cy);
        yvl=RotateY(angle,r_back,cx,cy);
        // The accent inlay runs from the tip back to r_back (0.35 radius), giving the hand a
        // two-tone look over the black base.
        canvas.drawLine(xel, yel, xvl,yvl,paint);
        paint.setStrokeCap(Paint.Cap.SQUARE);

        // Square-capped accent segment from the hand's mid-radius to r_back; with rl_h = 0.55 and
        // r_back = 0.35 it starts at 0.45 of the radius.
        xel=RotateX(angle,(rl_h-r_back)/2+r_back,cx,cy);
        yel=RotateY(angle,(rl_h-r_back)/2+r_back, cx,cy);
        canvas.drawLine(xel,yel,xvl,yvl,paint);

        // Minute
        paint.setColor(0xff000000);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setShadowLayer(shadowRadius, shadowD, shadowD, Color.argb(128, 0, 0, 0));

        // The minute hand moves in whole-minute steps of 6 degrees; seconds are not included.
        angle=6*m*radianPerGradus;
        xel=RotateX(angle,rl_m, cx,cy);
        yel=RotateY(angle,rl_m, cx,cy);
        paint.setStrokeWidth(width_m);
        canvas.drawLine(xel,yel,cx,cy,paint);
        paint.clearShadowLayer();

        paint.setColor(0xff000000 | settings.secondaryColor);
        paint.setStrokeWidth(width_m2);
        xvl=RotateX(angle,r_back, cx,cy);
        yvl=RotateY(angle,r_back,cx,cy);
        canvas.drawLine(xel, yel, xvl,yvl,paint);
        paint.setStrokeCap(Paint.Cap.SQUARE);

        xel=RotateX(angle,(rl_m-r_back)/2+r_back,cx,cy);
        yel=RotateY(angle,(rl_m-r_back)/2+r_back, cx,cy);
        canvas.drawLine(xel,yel,xvl,yvl,paint);

        paint.setColor(0xff000000);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setShadowLayer(shadowRadius,shadowD,shadowD, Color.argb(128, 0, 0, 0));
        // The centre cap is a shadowed black disc (0.06 radius) under an accent disc (0.04
        // radius), covering the point where the hands meet.
        canvas.drawCircle(cx,cy, rl_top, paint);
        paint.setColor(0xff000000 | settings.secondaryColor);
        paint.clearShadowLayer();
        canvas.drawCircle(cx,cy, rl_top2, paint);
    }

    /**
     * Copies a size_base square from the top-left of dial, where size_base is the dial's height,
     * and centres it on canvas. For example, a 320-pixel dial on a 400-pixel canvas lands at
     * offset 40 on each axis.
     */
    public static void DrawBack(Canvas canvas, Bitmap dial ){

        int size_base=dial.getHeight();

        int xdest_offset=(canvas.getWidth()-size_base)/2;
        int ydest_offset=(canvas.getHeight()-size_base)/2;

        Paint paint=new Paint();
        paint.setAntiAlias(true);

        canvas.drawBitmap(dial,new Rect(0,0,size_base,size_base),
                new Rect(xdest_offset,ydest_offset,size_base+xdest_offset,size_base+ydest_offset),paint);
    }

    /**
     * Ambient variant: draws only the hour and minute hands and the centre disc, in one grey, into
     * the same bitmap that Draw uses.
     */
    static void DrawAmbient(Bitmap dial, Calendar calendar){
        // без антиалиасинга, на черном фоне
        dial.eraseColor(0xff000000);
        Canvas canvas = new Canvas(dial);

        Paint paint = new Paint();
        paint.setAntiAlias(false);
        paint.setColor(0xff444444);
        paint.setStrokeCap(Paint.Cap.ROUND);
        int size_base=Math.min(dial.getWidth(),dial.getHeight());
        int cx=dial.getWidth()/2;
        int cy=dial.getHeight()/2;

        float radius=0.99f*size_base/2;
        float xel,yel;
        float rl_h=radius*0.55f;
        float rl_m=radius*0.75f;
        float rl_top=radius*0.06f;
        float width_h=size_base/30;
        float width_m=size_base/40;

        //Час
        float h=calendar.get(Calendar.HOUR);
        if (h>12) h-=12;
        float m=calendar.get(Calendar.MINUTE);
        h+=m/60f;
        // Same angle rule as Draw; for example, 3:30 gives h = 3.5 and 105 degrees.
        float angle=radianPerGradus*(360*h/12);
        xel=RotateX(angle,rl_h,cx,cy);
        yel=RotateY(angle,rl_h,cx,cy);
        paint.setStrokeWidth(width_h);

        canvas.drawLine(xel,yel,cx,cy,paint);
        angle=6*m*radianPerGradus;
        xel=RotateX(angle,rl_m,cx,cy);
        yel=RotateY(angle,rl_m,cx,cy);
        paint.setStrokeWidth(width_m);

        canvas.drawLine(xel,yel,cx,cy,paint);
        paint.setStyle(Paint.Style.FILL);

        // The centre disc is a filled circle of 0.06 radius in the same grey.
        canvas.drawCircle(cx,cy, rl_top, paint);
    }
    /**
     * Drawn straight onto the frame canvas on each interactive frame, over the copied dial bitmap.
     */
    public static void DrawSecondHand(Canvas canvas, Calendar calendar){
        int size_base = Math.min(canvas.getWidth(), canvas.getHeight());

        float cx = canvas.getWidth() / 2;
        float cy = canvas.getHeight() / 2;
        // This radius is a full half of the shorter side, while the dial uses 0.99 of it, so the
        // second hand's proportions are taken from a slightly larger circle.
        float r0 = size_base / 2;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        float xel, yel;
        float rl_s = r0*0.80f;
        float rl_s_back=r0*0.3f;
        float width_s = size_base / 100;
        float width_s_back = size_base / 50;
        float rl_top2 = r0*0.04f;

        float shadowD = size_base / 150;
        float shadowRadius = size_base / 200;
        paint.setColor(0xff000000 | settings.secondaryColor);
        paint.setShadowLayer(shadowRadius,shadowD,shadowD,Color.argb(128, 0, 0, 0));
        // Whole seconds only, at 6 degrees per second: 15 s gives 90 degrees, three o'clock.
        float s = calendar.get(Calendar.SECOND);
        float angle=radianPerGradus*(360*s/60);
        xel=RotateX(angle,rl_s, cx, cy);
        yel=RotateY(angle,rl_s, cx, cy);
        paint.setStrokeWidth(width_s);
        canvas.drawLine(xel, yel, cx, cy, paint);

        // tail of the second hand
        angle+=(float) Math.PI;
        // The tail is a thicker stub on the opposite side (angle plus π), 0.3 of the radius long.
        xel=RotateX(angle,rl_s_back, cx, cy);
        yel=RotateY(angle,rl_s_back, cx, cy);
        paint.setStrokeWidth(width_s_back);
        canvas.drawLine(xel, yel, cx, cy, paint);
        paint.clearShadowLayer();
        // The hub is drawn after the shadow is cleared, in the accent colour still set on the
        // paint.
        canvas.drawCircle(cx, cy, rl_top2, paint);
    }
    /**
     * Maps font_index 0 to 3 to sans, sans bold, serif and serif bold. Any other value, including
     * the 4 reached by MyWatchFace's tap cycle, falls through to monospace.
     */
    public static Typeface GetTypeface(int font_index) {
        Typeface tf= null;

        switch(font_index){
            case 0:
                tf=Typeface.SANS_SERIF;
                break;
            case 1:
                tf=Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD);
                break;
            case 2:
                tf=Typeface.SERIF;
                break;
            case 3:
                tf=Typeface.create(Typeface.SERIF,Typeface.BOLD);
                break;
            default:
                tf=Typeface.MONOSPACE;
        }
        return tf;
    }

}
