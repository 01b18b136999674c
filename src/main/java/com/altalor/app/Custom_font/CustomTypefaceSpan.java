/*
 * Draws and measures its text with a supplied Typeface at the size given by the normal_font_size
 * dimension, replacing any size set on the paint before. Both overrides share one helper, so
 * measuring and drawing agree.
 */
package com.altalor.app.Custom_font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import com.altalor.app.R;

/** A style span that changes the typeface. */
@SuppressLint("ParcelCreator")
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface newType;
    private Context context;

    public CustomTypefaceSpan(final Context context, final String family, final Typeface type) {

        super(family);
        newType = type;
        this.context = context;
    }

    private static void applyCustomTypeFace(Context context, final Paint paint, final Typeface tf) {

        final int oldStyle;
        final Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // fake holds the styles the old paint had but the new face lacks. For example, an old
        // BOLD|ITALIC style with a plain face sets both bits, so bold is faked and the text is
        // skewed by -0.25.
        final int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTextSize(context.getResources().getDimension(R.dimen.normal_font_size));
        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        applyCustomTypeFace(context, ds, newType);

    }

    @Override
    public void updateMeasureState(final TextPaint paint) {
        applyCustomTypeFace(context, paint, newType);
    }
}
