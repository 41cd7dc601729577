/*
 * Carries one position report as a ksoap2 SoapObject with a fixed namespace and element name:
 * latitude, longitude, a timestamp and an order-id string. Its getProperty, setProperty and
 * getPropertyInfo overrides serve these four public fields at indices 0 to 3, reading and writing
 * the fields directly without calling the superclass.
 */
package com.draberia.rolsped.model2;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public final class GpsUpdate extends SoapObject {

	public Float latitude;
	public Float longitude;
	public Long timestamp;
	public String orderIds;

	public GpsUpdate() {
		super("monitoring.transport.example", "RSGPS");
	}

	@Override
	public Object getProperty(final int index) {
		final Object result;
		switch (index) {
		case 0:
			result = latitude;
			break;
		case 1:
			result = longitude;
			break;
		case 2:
			result = timestamp;
			break;
		case 3:
			result = orderIds;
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
			@SuppressWarnings("rawtypes") final Hashtable properties,
			final PropertyInfo info) {
		switch (index) {
		case 0:
			info.name = "latitude";
			info.type = Float.class;
			break;
		case 1:
			info.name = "longitude";
			info.type = Float.class;
			break;
		case 2:
			info.name = "timestamp";
			info.type = Long.class;
			break;
		case 3:
			// orderIds is sent under the wire name auftragIds, typed as a plain String.
			info.name = "auftragIds";
			info.type = String.class;
			break;
		default:
		}
	}

	@Override
	public void setProperty(final int index, final Object value) {
		// A value of another type throws ClassCastException; for example, a Double for latitude
		// fails because only Float is accepted. Unknown indices are ignored.
		switch (index) {
		case 0:
			latitude = (Float) value;
			break;
		case 1:
			longitude = (Float) value;
			break;
		case 2:
			timestamp = (Long) value;
			break;
		case 3:
			orderIds = (String) value;
			break;
		default:
		}
	}
}
