// Stand-in for support-v4 22.x (com.android.support:support-v4, which no registry serves), for the served slider
// library (com.daimajia.slider:library 1.1.5): the callbacks its pager's saved state gives ParcelableCompat.
package android.support.v4.os;

import android.os.Parcel;

public interface ParcelableCompatCreatorCallbacks<T> {

    T createFromParcel(Parcel in, ClassLoader loader);

    T[] newArray(int size);
}
