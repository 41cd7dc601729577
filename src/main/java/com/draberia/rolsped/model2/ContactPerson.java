/*
 * Carries a contact person's first name, last name, phone number and email as a ksoap2
 * KvmSerializable. getProperty and setProperty map indices 0 to 3 onto the four String fields, and
 * getPropertyInfo supplies the matching wire names and types. The index order must stay identical
 * across the three switches and agree with getPropertyCount.
 */
package com.draberia.rolsped.model2;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public final class ContactPerson implements Serializable,
        KvmSerializable {

    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String email;

    @Override
    public Object getProperty(final int index) {
        // Any index outside 0 to 3 yields null.
        Object result;
        switch (index) {
            case 0:
                result = firstName;
                break;
            case 1:
                result = lastName;
                break;
            case 2:
                result = phoneNumber;
                break;
            case 3:
                result = email;
                break;
            default:
                result = null;
        }

        return result;
    }

    @Override
    public int getPropertyCount() {
        return 4;
    }

    @Override
    public void getPropertyInfo(final int index,
                                @SuppressWarnings("rawtypes") final Hashtable properties, final PropertyInfo info) {
        // Wire names are German: index 1, lastName, is sent as nachname. An unknown index leaves
        // info untouched.
        switch (index) {
            case 0:
                info.name = "vorname";
                info.type = String.class;
                break;
            case 1:
                info.name = "nachname";
                info.type = String.class;
                break;
            case 2:
                info.name = "telefonnummer";
                info.type = String.class;
                break;
            case 3:
                info.name = "email";
                info.type = String.class;
                break;
            default:
        }
    }

    @Override
    public void setProperty(final int index, final Object value) {
        // A non-String value throws ClassCastException, null clears the field, and unknown indices
        // fall through to the empty default.
        switch (index) {
            case 0:
                firstName = (String) value;
                break;
            case 1:
                lastName = (String) value;
                break;
            case 2:
                phoneNumber = (String) value;
                break;
            case 3:
                email = (String) value;
                break;
            default:
                break;
        }
    }
}
