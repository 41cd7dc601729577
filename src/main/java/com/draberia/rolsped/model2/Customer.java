/*
 * Represents a customer record for SOAP transfer. ksoap2's KvmSerializable methods expose its
 * eight fields at indices 0 to 7, and getPropertyInfo gives each field its German wire name and
 * type. The country field nests a Country that carries its own KvmSerializable methods. Unlike
 * Address, this class is only Serializable, not Parcelable.
 */
package com.draberia.rolsped.model2;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public final class Customer implements Serializable,
        KvmSerializable {

    public Integer customerId;
    public String primaryName;
    public String secondaryName;
    public String street;
    public String city;
    public Integer postalCode;
    public Country country;
    public String description;

    @Override
    public Object getProperty(final int index) {
        // Indices beyond 7 return null. The order here must mirror getPropertyInfo and
        // setProperty.
        Object result;
        switch (index) {
            case 0:
                result = customerId;
                break;
            case 1:
                result = primaryName;
                break;
            case 2:
                result = secondaryName;
                break;
            case 3:
                result = street;
                break;
            case 4:
                result = city;
                break;
            case 5:
                result = postalCode;
                break;
            case 6:
                result = country;
                break;
            case 7:
                result = description;
                break;
            default:
                result = null;
        }

        return result;
    }

    @Override
    public int getPropertyCount() {
        return 8;
    }

    @Override
    public void getPropertyInfo(final int index,
                                @SuppressWarnings("rawtypes") final Hashtable properties, final PropertyInfo info) {
        // primaryName and secondaryName go on the wire as name1 and name2, and description as
        // bezeichnung. The street, city, postal code and country names match the ones Address
        // uses.
        switch (index) {
            case 0:
                info.name = "id";
                info.type = Integer.class;
                break;
            case 1:
                info.name = "name1";
                info.type = String.class;
                break;
            case 2:
                info.name = "name2";
                info.type = String.class;
                break;
            case 3:
                info.name = "strasse";
                info.type = String.class;
                break;
            case 4:
                info.name = "ort";
                info.type = String.class;
                break;
            case 5:
                info.name = "plz";
                info.type = Integer.class;
                break;
            case 6:
                info.name = "land";
                // Declared as Country.class to match the nested Country object that getProperty(6)
                // returns.
                info.type = Country.class;
                break;
            case 7:
                info.name = "bezeichnung";
                info.type = String.class;
                break;
            default:
        }
    }

    @Override
    public void setProperty(final int index, final Object value) {
        // Casts throw ClassCastException for values of another type; for example, a String for
        // index 5 fails because postalCode is an Integer. Unknown indices are ignored.
        switch (index) {
            case 0:
                customerId = (Integer) value;
                break;
            case 1:
                primaryName = (String) value;
                break;
            case 2:
                secondaryName = (String) value;
                break;
            case 3:
                street = (String) value;
                break;
            case 4:
                city = (String) value;
                break;
            case 5:
                postalCode = (Integer) value;
                break;
            case 6:
                country = (Country) value;
                break;
            case 7:
                description = (String) value;
                break;
            default:
        }
    }
}
