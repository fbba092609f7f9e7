/*
 * Rebuilds HeadUnit instances through HeadUnit's protected Parcel constructor and allocates typed
 * arrays of the requested size for the framework.
 */
package fusion.link.objects;

import android.os.Parcel;
import android.os.Parcelable;

final class HeadUnitCreator implements Parcelable.Creator<HeadUnit> {
    @Override
    public HeadUnit createFromParcel(Parcel parcel) {
        return new HeadUnit(parcel);
    }

    @Override
    public HeadUnit[] newArray(int i) {
        return new HeadUnit[i];
    }
}
