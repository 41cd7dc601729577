/*
 * Stand-in for ksoap2-android, which no registry serves: a named element in a namespace whose
 * properties are the values added to it, in order.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SoapObject implements KvmSerializable {

    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String propertyName, Object value) {
        names.add(propertyName);
        values.add(value);
        return this;
    }

    @Override
    public Object getProperty(int index) {
        return values.get(index);
    }

    @Override
    public int getPropertyCount() {
        return values.size();
    }

    @Override
    public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
        info.name = names.get(index);
        Object value = values.get(index);
        // A null value gets a null type in this stub; ksoap2's addProperty records
        // PropertyInfo.OBJECT_CLASS for a null value.
        info.type = value == null ? null : value.getClass();
    }

    @Override
    public void setProperty(int index, Object value) {
        values.set(index, value);
    }
}
