// Stand-in for support-v4 22.x (com.android.support:support-v4, which no registry serves), for the served slider
// library (com.daimajia.slider:library 1.1.5): a Parcelable creator that hands the class loader on to the callbacks.
package android.support.v4.os;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableCompat {

    public static <T> Parcelable.Creator<T> newCreator(final ParcelableCompatCreatorCallbacks<T> callbacks) {
        return new Parcelable.ClassLoaderCreator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                return callbacks.createFromParcel(in, null);
            }

            @Override
            public T createFromParcel(Parcel in, ClassLoader loader) {
                return callbacks.createFromParcel(in, loader);
            }

            @Override
            public T[] newArray(int size) {
                return callbacks.newArray(size);
            }
        };
    }
}
