/*
 * Creates a SOAP object with a fixed namespace and element name and no properties of its own.
 */
package com.draberia.rolsped.model2;

import org.ksoap2.serialization.SoapObject;

public final class GpsQueue extends SoapObject {

	public GpsQueue() {
		super("monitoring.transport.example", "RSGPSQueue");
	}
}
