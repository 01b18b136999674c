// Stand-in for Firebase Performance's FirebasePerfUrlConnection (no registry serves firebase-perf): performance
// tracing is all it adds, so the connection and the stream are the plain ones.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        return connection;
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
