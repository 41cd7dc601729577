/*
 * Rebuilds Address objects from a Parcel and allocates typed Address arrays for Android's
 * Parcelable framework.
 */
package com.draberia.rolsped.model2;

import android.os.Parcel;
import android.os.Parcelable;

final class AddressCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return new Address(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new Address[size];
    }
}
