/*
 * Lets a TextView use one of three typefaces named in XML. Each constructor passes its attributes
 * to fontsset, which reads an integer from the CustomTextviewfontiransans styleable and sets the
 * matching Cashfonts typeface on the view. The code-only constructor passes null, so that view
 * keeps the platform default typeface.
 */
package com.altalor.app.Custom_font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.altalor.app.R;

@SuppressLint("AppCompatCustomView")
public class CustomTextviewfontiransans extends TextView {

    public CustomTextviewfontiransans(final Context context) {
        super(context);

        // With null attributes fontsset returns without touching the typeface or the layout.
        fontsset(null);

    }


    public CustomTextviewfontiransans(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        fontsset(attrs);

    }

    public CustomTextviewfontiransans(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        fontsset(attrs);
    }

    public CustomTextviewfontiransans(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        fontsset(attrs);

    }


    /**
     * The value at index 0 defaults to 0, so a view that omits the attribute gets the regular
     * face. A value of 1 selects light and 2 selects bold. Any other number matches no case and
     * leaves the current typeface as it is.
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
                // The finally block guarantees the TypedArray is recycled even on an exception.
                // The view is then redrawn and measured again because a different typeface can
                // change the text size on screen.
                invalidate();
                requestLayout();

                typedArray.recycle();
            }
        }

    }

}
