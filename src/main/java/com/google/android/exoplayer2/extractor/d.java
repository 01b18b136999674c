/*
 * Static default bodies for TrackOutput's shorter sampleData overloads. Each one forwards to the
 * fuller overload with a trailing 0 argument and passes the other arguments through unchanged.
 */
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

public abstract class d {
    public static int $default$sampleData(TrackOutput trackOutput, DataReader dataReader, int i, boolean z) {
        return trackOutput.sampleData(dataReader, i, z, 0);
    }

    public static void $default$sampleData(TrackOutput trackOutput, ParsableByteArray parsableByteArray, int i) {
        trackOutput.sampleData(parsableByteArray, i, 0);
    }
}
