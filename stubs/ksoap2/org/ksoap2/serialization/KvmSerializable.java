/*
 * Stand-in for ksoap2-android, which no registry serves: an object written and read property by
 * property.
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {

    Object getProperty(int index);

    int getPropertyCount();

    void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info);

    void setProperty(int index, Object value);
}
