/*
 * Holds a postal address that can travel two ways. As a ksoap2 KvmSerializable, getProperty,
 * setProperty and getPropertyInfo map indices 0 to 8 onto the nine fields and their wire names. As
 * an Android Parcelable, writeToParcel writes it out and CREATOR rebuilds it through the
 * package-private Parcel constructor. The nested country is a Country that follows both schemes in
 * the same way. The same index must name the same field in all three switches, and the parcel
 * write order must match the read order exactly.
 */
package com.draberia.rolsped.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public final class Address implements Parcelable, Serializable,
        KvmSerializable {

    public Integer id;
    public String firstName;
    public String lastName;
    public String description;
    public String phoneNumber;
    public String street;
    public String city;
    public Integer postalCode;
    public Country country;

    /**
     * Leaves every field null; values arrive later through setProperty or direct assignment.
     */
    public Address() {
        // empty constructor
    }

    @Override
    public Object getProperty(final int index) {
        // Indices outside 0 to 8 return null instead of throwing.
        Object result;
        switch (index) {
            case 0:
                result = id;
                break;
            case 1:
                result = firstName;
                break;
            case 2:
                result = lastName;
                break;
            case 3:
                result = description;
                break;
            case 4:
                result = phoneNumber;
                break;
            case 5:
                result = street;
                break;
            case 6:
                result = city;
                break;
            case 7:
                result = postalCode;
                break;
            case 8:
                result = country;
                break;
            default:
                result = null;
        }

        return result;
    }

    @Override
    public int getPropertyCount() {
        // Must stay equal to the number of cases in the three switches, or a caller looping from 0
        // to count - 1 would skip fields or land on the empty defaults.
        return 9;
    }

    @Override
    public void getPropertyInfo(final int index,
                                @SuppressWarnings("rawtypes") final Hashtable properties, final PropertyInfo info) {
        // Wire names differ from the Java field names: index 1 is sent as vorname although it
        // fills firstName. An unknown index leaves info untouched.
        switch (index) {
            case 0:
                info.name = "id";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 1:
                info.name = "vorname";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 2:
                info.name = "nachname";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 3:
                info.name = "beschreibung";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 4:
                info.name = "telefonnummer";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 5:
                info.name = "strasse";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 6:
                info.name = "ort";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 7:
                info.name = "plz";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 8:
                info.name = "land";
                // The type is the Country class itself, matching the nested object that
                // getProperty(8) returns.
                info.type = Country.class;
                break;
            default:
        }
    }

    @Override
    public void setProperty(final int index, final Object value) {
        // Each cast throws ClassCastException if value has another runtime type. A null value is
        // stored as null, and unknown indices are ignored.
        switch (index) {
            case 0:
                id = (Integer) value;
                break;
            case 1:
                firstName = (String) value;
                break;
            case 2:
                lastName = (String) value;
                break;
            case 3:
                description = (String) value;
                break;
            case 4:
                phoneNumber = (String) value;
                break;
            case 5:
                street = (String) value;
                break;
            case 6:
                city = (String) value;
                break;
            case 7:
                postalCode = (Integer) value;
                break;
            case 8:
                country = (Country) value;
                break;
            default:
        }
    }

    /**
     * Android finds this field by the exact name CREATOR when it rebuilds an Address from a
     * Parcel.
     */
    public static final Parcelable.Creator<Address> CREATOR = new AddressCreator();

    /**
     * Reads the fields in exactly the order writeToParcel writes them. id and postalCode come back
     * as non-null Integers boxed from readInt.
     */
    Address(final Parcel in) {
        this.id = in.readInt();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.description = in.readString();
        this.phoneNumber = in.readString();
        this.street = in.readString();
        this.city = in.readString();
        this.postalCode = in.readInt();
        // Passing Country's class loader lets the nested Parcelable be instantiated through its
        // CREATOR.
        this.country = in.readParcelable(Country.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(final Parcel out, final int flags) {
        // id and postalCode are unboxed here, so both must be non-null before parceling or a
        // NullPointerException is thrown.
        out.writeInt(this.id);
        out.writeString(this.firstName);
        out.writeString(this.lastName);
        out.writeString(this.description);
        out.writeString(this.phoneNumber);
        out.writeString(this.street);
        out.writeString(this.city);
        out.writeInt(this.postalCode);
        // Writes the nested country together with its class name and the same flags, which
        // readParcelable in the constructor expects.
        out.writeParcelable(this.country, flags);
    }
}
