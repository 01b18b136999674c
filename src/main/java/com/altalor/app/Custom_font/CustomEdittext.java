/*
 * Lets an EditText use one of three typefaces chosen by a layout attribute. Every constructor
 * hands its attribute set to fontsset. That method reads an integer from the
 * CustomTextviewfontiransans styleable and applies the matching typeface from Cashfonts. Views
 * built in code without attributes keep the default typeface.
 */
package com.altalor.app.Custom_font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.altalor.app.R;

@SuppressLint("AppCompatCustomView")
public class CustomEdittext extends EditText {

    public CustomEdittext(final Context context) {
        super(context);

        // A null attribute set makes fontsset skip all of its work, so no custom typeface is
        // applied here.
        fontsset(null);

    }


    public CustomEdittext(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        fontsset(attrs);

    }

    public CustomEdittext(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        fontsset(attrs);
    }

    public CustomEdittext(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        fontsset(attrs);

    }


    /**
     * Only index 0 of the styleable is read, and it defaults to 0 when absent, so an unset
     * attribute gives the regular face. A value of 1 picks light, 2 picks bold, and any other
     * value leaves the typeface unchanged.
     */
    private void fontsset(final AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray typedArray =
                    getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextviewfontiransans);
            try {
                switch (typedArray.getInteger(0, 0)) {
                    case 0: {

                        final Typeface tfIranianSans = Cashfonts.getIranianSans(getContext());
                        setTypeface(tfIranianSans);

                        break;
                    }
                    case 1: {

                        final Typeface tfIranianSansLight = Cashfonts.getIranianSansLight(getContext());
                        setTypeface(tfIranianSansLight);
                        break;
                    }

                    case 2: {

                        final Typeface tfIranianSansBold = Cashfonts.getIranianSansBold(getContext());
                        setTypeface(tfIranianSansBold);
                        break;
                    }

                }
            } finally {
                // This block runs even if loading a font throws, so the TypedArray is always
                // recycled. The redraw and relayout let the new font metrics take effect.
                invalidate();
                requestLayout();

                typedArray.recycle();
            }
        }

    }

}
