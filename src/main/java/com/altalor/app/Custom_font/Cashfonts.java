/*
 * Each getter fills its static field on the first call from the given context's assets and returns
 * that same Typeface on every later call. Only the first caller's context is used.
 */
package com.altalor.app.Custom_font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Cache of the three IRANSans faces, each loaded once from the assets.
 */
public class Cashfonts {
    private static Typeface iranianSans;
    private static Typeface iranianSansLight;
    private static Typeface iranianSansBold;

    /**
     * The asset path must match a file under assets/fonts; createFromAsset throws if it cannot
     * build the typeface, and the field then stays null for the next call.
     */
    public static Typeface getIranianSans(Context context) {
        if (iranianSans == null) {
            iranianSans = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansWeb(FaNum).ttf");
        }
        return iranianSans;
    }

    public static Typeface getIranianSansLight(Context context) {
        if (iranianSansLight == null) {
            iranianSansLight = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansWeb_Light.ttf");
        }
        return iranianSansLight;
    }

    public static Typeface getIranianSansBold(Context context) {
        if (iranianSansBold == null) {
            iranianSansBold = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansWeb_Bold.ttf");
        }
        return iranianSansBold;
    }
}
