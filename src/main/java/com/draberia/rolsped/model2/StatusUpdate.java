/*
 * Carries one status change as a ksoap2 SoapObject with a fixed namespace and element name: order
 * id, stop id, status id, timestamp and a data string. Its overrides read and write these five
 * public fields at indices 0 to 4 directly, so the three switches and getPropertyCount must stay
 * in step.
 */
package com.draberia.rolsped.model2;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public final class StatusUpdate extends SoapObject {

	public Integer orderId;
	public Integer stopId;
	public Integer statusId;
	public Long timestamp;
	public String data;

	public StatusUpdate() {
		super("monitoring.transport.example", "RSStatus");
	}

	@Override
	public Object getProperty(final int index) {
		final Object result;
		switch (index) {
		case 0:
			result = orderId;
			break;
		case 1:
			result = stopId;
			break;
		case 2:
			result = statusId;
			break;
		case 3:
			result = timestamp;
			break;
		case 4:
			result = data;
			break;
		default:
			result = null;
		}

		return result;
	}

	@Override
	public int getPropertyCount() {
		return 5;
	}

	@Override
	public void getPropertyInfo(final int index,
			@SuppressWarnings("rawtypes") final Hashtable properties,
			final PropertyInfo info) {
		switch (index) {
		case 0:
			// orderId goes on the wire as auftragId; the other wire names match their fields.
			info.name = "auftragId";
			info.type = Integer.class;
			break;
		case 1:
			info.name = "stopId";
			info.type = Integer.class;
			break;
		case 2:
			info.name = "statusId";
			info.type = Integer.class;
			break;
		case 3:
			info.name = "timestamp";
			info.type = Long.class;
			break;
		case 4:
			info.name = "data";
			info.type = String.class;
			break;
		default:
		}
	}

	@Override
	public void setProperty(final int index, final Object value) {
		// Each cast throws ClassCastException for the wrong type; for example, an Integer for
		// timestamp fails because it requires a Long. Unknown indices are ignored.
		switch (index) {
		case 0:
			orderId = (Integer) value;
			break;
		case 1:
			stopId = (Integer) value;
			break;
		case 2:
			statusId = (Integer) value;
			break;
		case 3:
			timestamp = (Long) value;
			break;
		case 4:
			data = (String) value;
			break;
		default:
		}
	}
}
