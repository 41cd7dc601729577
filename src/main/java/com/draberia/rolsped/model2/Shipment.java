/*
 * Models a transport order, with its contact person, container and display texts, as a ksoap2
 * KvmSerializable with 19 properties at indices 0 to 18. getProperty, getPropertyInfo and
 * setProperty each hold a parallel switch, so inserting or reordering a property means changing
 * all three plus getPropertyCount. contactPerson and container are themselves KvmSerializable
 * objects, which gives the data a nested structure. type and the three boolean flags are
 * primitives, boxed when read and unboxed when written.
 */
package com.draberia.rolsped.model2;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public final class Shipment implements Serializable,
        KvmSerializable {

    public Integer orderId;
    public Integer driverId;
    public Integer statusId;
    /**
     * The primitive fields type, ridFlag, sealNumberInput and containerNumberInput default to 0 or
     * false and can never be null, unlike the Integer fields above.
     */
    public int type;
    public boolean ridFlag;
    public ContactPerson contactPerson;
    public String railReference;
    public String truckReference;
    public String loadingTime;
    public String customsClearance;
    public String loadingType;
    public String sealing;
    public String destination;
    public Container container;
    public String info;
    public String overviewLine1;
    public String overviewLine2;
    public boolean sealNumberInput;
    public boolean containerNumberInput;

    @Override
    public Object getProperty(final int index) {
        // Primitive fields come back boxed; for example, index 4 yields Boolean.FALSE for a new
        // Shipment. Indices outside 0 to 18 yield null.
        Object result;
        switch (index) {
            case 0:
                result = orderId;
                break;
            case 1:
                result = driverId;
                break;
            case 2:
                result = statusId;
                break;
            case 3:
                result = type;
                break;
            case 4:
                result = ridFlag;
                break;
            case 5:
                result = contactPerson;
                break;
            case 6:
                result = railReference;
                break;
            case 7:
                result = truckReference;
                break;
            case 8:
                result = loadingTime;
                break;
            case 9:
                result = customsClearance;
                break;
            case 10:
                result = loadingType;
                break;
            case 11:
                result = sealing;
                break;
            case 12:
                result = destination;
                break;
            case 13:
                result = container;
                break;
            case 14:
                result = info;
                break;
            case 15:
                result = overviewLine1;
                break;
            case 16:
                result = overviewLine2;
                break;
            case 17:
                result = sealNumberInput;
                break;
            case 18:
                result = containerNumberInput;
                break;
            default:
                result = null;
        }

        return result;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the highest case index plus one (18 + 1 = 19), or serialization would skip
        // properties or run past them.
        return 19;
    }

    @Override
    public void getPropertyInfo(final int index,
                                @SuppressWarnings("rawtypes") final Hashtable properties, final PropertyInfo info) {
        switch (index) {
            case 0:
                // orderId is sent as id and driverId as fahrerId. These wire names, not the Java
                // field names, are what the other side receives, so renaming a field must leave
                // them unchanged.
                info.name = "id";
                info.type = Integer.class;
                break;
            case 1:
                info.name = "fahrerId";
                info.type = Integer.class;
                break;
            case 2:
                info.name = "statusId";
                info.type = Integer.class;
                break;
            case 3:
                info.name = "type";
                // type is a primitive int but is declared as Integer.class, matching the boxed
                // value that getProperty(3) returns.
                info.type = Integer.class;
                break;
            case 4:
                info.name = "rid";
                info.type = Boolean.class;
                break;
            case 5:
                info.name = "contactPerson";
                // A nested object type: ContactPerson's own KvmSerializable methods describe its
                // inner fields. The container at index 13 works the same way.
                info.type = ContactPerson.class;
                break;
            case 6:
                info.name = "refBahn";
                info.type = String.class;
                break;
            case 7:
                info.name = "refTruck";
                info.type = String.class;
                break;
            case 8:
                info.name = "ladezeit";
                info.type = String.class;
                break;
            case 9:
                info.name = "verzollung";
                info.type = String.class;
                break;
            case 10:
                info.name = "ladeart";
                info.type = String.class;
                break;
            case 11:
                info.name = "versiegelung";
                info.type = String.class;
                break;
            case 12:
                info.name = "destination";
                info.type = String.class;
                break;
            case 13:
                info.name = "container";
                info.type = Container.class;
                break;
            case 14:
                info.name = "info";
                info.type = String.class;
                break;
            case 15:
                info.name = "ubersichtZeile1";
                info.type = String.class;
                break;
            case 16:
                info.name = "ubersichtZeile2";
                info.type = String.class;
                break;
            case 17:
                info.name = "siegelNummerEingabe";
                info.type = Boolean.class;
                break;
            case 18:
                info.name = "containerNummerEingabe";
                info.type = Boolean.class;
                break;
            default:
        }
    }

    @Override
    public void setProperty(final int index, final Object value) {
        switch (index) {
            case 0:
                orderId = (Integer) value;
                break;
            case 1:
                driverId = (Integer) value;
                break;
            case 2:
                statusId = (Integer) value;
                break;
            case 3:
                // Unboxing a null Integer here throws NullPointerException, whereas the
                // Integer-typed fields at indices 0 to 2 accept null.
                type = (Integer) value;
                break;
            case 4:
                // booleanValue() on a null value throws NullPointerException; the same holds for
                // indices 17 and 18.
                ridFlag = ((Boolean) value).booleanValue();
                break;
            case 5:
                contactPerson = (ContactPerson) value;
                break;
            case 6:
                railReference = (String) value;
                break;
            case 7:
                truckReference = (String) value;
                break;
            case 8:
                loadingTime = (String) value;
                break;
            case 9:
                customsClearance = (String) value;
                break;
            case 10:
                loadingType = (String) value;
                break;
            case 11:
                sealing = (String) value;
                break;
            case 12:
                destination = (String) value;
                break;
            case 13:
                // The cast throws ClassCastException unless the value is already a Container
                // instance.
                container = (Container) value;
                break;
            case 14:
                info = (String) value;
                break;
            case 15:
                overviewLine1 = (String) value;
                break;
            case 16:
                overviewLine2 = (String) value;
                break;
            case 17:
                sealNumberInput = ((Boolean) value).booleanValue();
                break;
            case 18:
                containerNumberInput = ((Boolean) value).booleanValue();
                break;
            default:
                break;
        }
    }
}
