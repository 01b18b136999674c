/*
 * Static helpers for ExtractorsFactory: the default createExtractors ignores its Uri and map
 * arguments, and a() returns an empty extractor array.
 */
package com.google.android.exoplayer2.extractor;

import android.net.Uri;

import java.util.Map;

public abstract class c {
    public static Extractor[] $default$createExtractors(ExtractorsFactory extractorsFactory, Uri uri, Map map) {
        return extractorsFactory.createExtractors();
    }

    public static Extractor[] a() {
        return new Extractor[0];
    }
}
