package com.draberia.rolsped.helper;

import com.draberia.rolsped.model2.Address;
import com.draberia.rolsped.model2.ServiceType;
import com.draberia.rolsped.model2.Shipment;
import com.draberia.rolsped.model2.StopData;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.IOException;

/**
 * Sends SOAP requests to the server named by the system property rolsped.soap.url. Every request
 * carries the device id as "imei".
 */
public final class SoapClient
{
	private static final String NAMESPACE = "monitoring.logistics.example";
	private static final String DEFAULT_URL = "http://localhost:8089/soap";

	/** The device id, set at start and by SyncService. */
	public static String imei;

	private static SoapClient instance;

	public static synchronized SoapClient getInstance()
	{
		if (instance == null)
		{
			instance = new SoapClient();
		}
		return instance;
	}

	/**
	 * Returns a Vector for lists, a String id for the submit calls, or the mapped object. Faults
	 * and transport errors are thrown.
	 */
	public Object invoke(SoapObject request) throws IOException
	{
		request.addProperty("imei", imei);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope();
		envelope.addMapping(NAMESPACE, "Auftrag", Shipment.class);
		envelope.addMapping(NAMESPACE, "Stop", StopData.class);
		envelope.addMapping(NAMESPACE, "Problem", ServiceType.class);
		envelope.addMapping(NAMESPACE, "Fahrer", Address.class);
		envelope.setOutputSoapObject(request);
		new HttpTransportSE(System.getProperty("rolsped.soap.url", DEFAULT_URL))
			.call(request.getNamespace() + "/" + request.getName(), envelope);
		return envelope.getResponse();
	}

	public static Object call(SoapObject request) throws IOException
	{
		return getInstance().invoke(request);
	}

	/** True for 40 hex digits, the form of every id the server gives. */
	public boolean isSha1Hash(String id)
	{
		return id != null && id.matches("[0-9a-fA-F]{40}");
	}

	public static Address getDriverInfo() throws IOException
	{
		return (Address) call(new SoapObject(NAMESPACE, "getFahrer"));
	}
}
