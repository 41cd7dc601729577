/*
 * Rebuilds Country objects from a Parcel and creates Country arrays for Android's Parcelable
 * framework.
 */
package com.draberia.rolsped.model2;

import android.os.Parcel;
import android.os.Parcelable;

final class CountryCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(final Parcel in) {
        return new Country(in);
    }


    @Override
    public Object[] newArray(int size) {
        return new Country[size];
    }
}
