/*
 * Holds a country's id, name and code. It works both as a ksoap2 KvmSerializable with indices 0 to
 * 2 and as an Android Parcelable, so Address can nest it when parceled and Address or Customer can
 * nest it in SOAP payloads. The three index switches must agree, and the parcel write order must
 * match the read order in the Parcel constructor.
 */
package com.draberia.rolsped.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public final class Country implements Parcelable, Serializable,
        KvmSerializable {

    public Integer countryId;
    public String name;
    public String code;

    public Country() {
        // empty constructor
    }

    @Override
    public Object getProperty(final int index) {
        Object result;
        switch (index) {
            case 0:
                result = countryId;
                break;
            case 1:
                result = name;
                break;
            case 2:
                result = code;
                break;
            default:
                result = null;
        }

        return result;
    }

    @Override
    public int getPropertyCount() {
        return 3;
    }

    @Override
    public void getPropertyInfo(final int index,
                                @SuppressWarnings("rawtypes") final Hashtable properties, final PropertyInfo info) {
        switch (index) {
            case 0:
                // The Java field countryId is sent under the wire name id.
                info.name = "id";
                info.type = Integer.class;
                break;
            case 1:
                info.name = "name";
                info.type = String.class;
                break;
            case 2:
                info.name = "code";
                info.type = String.class;
                break;
            default:
        }
    }

    @Override
    public void setProperty(final int index, final Object value) {
        switch (index) {
            case 0:
                countryId = (Integer) value;
                break;
            case 1:
                name = (String) value;
                break;
            case 2:
                code = (String) value;
                break;
            default:
        }
    }


    /**
     * Android looks up this exact field name to recreate Country instances, including the nested
     * one that Address reads with readParcelable.
     */
    public static final Parcelable.Creator<Country> CREATOR = new CountryCreator();

    Country(final Parcel in) {
        // Reads in the same order writeToParcel writes: id, name, code.
        this.countryId = in.readInt();
        this.name = in.readString();
        this.code = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(final Parcel out, final int flags) {
        // countryId is unboxed, so it must be non-null before parceling or a NullPointerException
        // is thrown.
        out.writeInt(this.countryId);
        out.writeString(this.name);
        out.writeString(this.code);
    }
}
