/*
 * Creates a SOAP object with a fixed namespace and element name and no properties of its own.
 */
package com.draberia.rolsped.model2;

import org.ksoap2.serialization.SoapObject;

public final class StatusQueue extends SoapObject {

    public StatusQueue() {
        super("monitoring.transport.example", "RSStatusQueue");
    }
}
