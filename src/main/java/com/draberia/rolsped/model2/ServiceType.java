/*
 * Describes a service type for SOAP transfer via ksoap2's KvmSerializable methods, which expose
 * id, name, description and an order-specific flag at indices 0 to 3. The first three are nullable
 * object fields. orderSpecific is a primitive int, boxed when read and unboxed when written.
 */
package com.draberia.rolsped.model2;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public final class ServiceType implements Serializable,
        KvmSerializable {

    public Integer serviceTypeId;
    public String name;
    public String description;
    /**
     * As a primitive int it defaults to 0 and can never be null.
     */
    public int orderSpecific;

    public ServiceType() {
        // empty constructor
    }

    @Override
    public Object getProperty(final int index) {
        Object result;
        switch (index) {
            case 0:
                result = serviceTypeId;
                break;
            case 1:
                result = name;
                break;
            case 2:
                result = description;
                break;
            case 3:
                // Boxed to an Integer, so this index always returns a non-null value.
                result = orderSpecific;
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
        switch (index) {
            case 0:
                info.name = "id";
                info.type = Integer.class;
                break;
            case 1:
                info.name = "name";
                info.type = String.class;
                break;
            case 2:
                info.name = "bezeichnung";
                info.type = String.class;
                break;
            case 3:
                // Declared as Integer.class to match the boxed value that getProperty(3) returns.
                info.name = "auftragspezifisch";
                info.type = Integer.class;
                break;
            default:
        }
    }

    @Override
    public void setProperty(final int index, final Object value) {
        switch (index) {
            case 0:
                serviceTypeId = (Integer) value;
                break;
            case 1:
                name = (String) value;
                break;
            case 2:
                description = (String) value;
                break;
            case 3:
                // The cast and unboxing throw ClassCastException for a non-Integer and
                // NullPointerException for null, leaving the field unchanged.
                orderSpecific = (Integer) value;
                break;
            default:
        }
    }
}
