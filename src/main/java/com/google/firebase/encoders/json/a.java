/*
 * Shared, stateless ObjectEncoder, reachable only through the static field a because the
 * constructor is private. Its encode method passes the object and the cast context to a
 * JsonDataEncoderBuilder helper.
 */
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class a implements ObjectEncoder {

    public static final a a = new a();

    private a() {
    }

    @Override
    public final void encode(Object obj, Object context) {
        JsonDataEncoderBuilder.access$1000(obj, (ObjectEncoderContext) context);
        throw null;
    }
}
