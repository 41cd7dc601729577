/*
 * Data for a single stop, which ksoap2 fills from and writes to a SOAP message by numeric property
 * index. getProperty, setProperty and getPropertyInfo must use the same index for the same field.
 * getPropertyInfo supplies the element name and type for that index. The index order differs from
 * the order the fields are declared in.
 */
package com.draberia.rolsped.model2;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public final class StopData
implements Serializable, KvmSerializable
{
	public StopData()
	{
		super();
	}

	public Integer stopId;
	public String description;

	public String loadingPoint;
	public String stopRef;
	public int sorting;
	public Integer orderId;
	public Customer location;

	public Integer status;
	public StopType stopType;

	public Date deliveryTime;

	/**
	 * The index order here, not the field order, decides which SOAP element maps to which field,
	 * so adding a field means changing all three switches and the count together.
	 */
	@Override
	public Object getProperty( int index )
	{
		switch( index )
		{
			case 0:
				return this.stopId;
			case 1:
				return this.orderId;
			case 2:
				return this.location;
			case 3:
				return this.status;
			case 4:
				return this.stopType;
			case 5:
				return this.description;
			case 6:
				return this.sorting;
			case 7:
				return this.stopRef;
			case 8:
				return this.deliveryTime;
			case 9:
				return this.loadingPoint;
		}

		// An index outside 0 to 9 returns null rather than throwing.
		return null;
	}

	@Override
	public int getPropertyCount()
	{
		// Must stay equal to the number of cases, 0 to 9, in each switch.
		return 10;
	}

	/**
	 * The names given here are the element names used on the wire and do not match the Java field
	 * names, for example index 2 is "ort" and fills location.
	 */
	@Override
	public void getPropertyInfo( int index, final Hashtable propertiesOrig, final PropertyInfo info )
	{
		switch( index ) {
			case 0: {
				info.name = "id";
				info.type = Integer.class;
				break;
			}
			case 1: {
				info.name = "auftragId";
				info.type = Integer.class;
				break;
			}
			case 2: {
				info.name = "ort";
				info.type = Customer.class;
				break;
			}
			case 3: {
				info.name = "status";
				info.type = Integer.class;
				break;
			}
			case 4: {
				info.name = "stopType";
				info.type = StopType.class;
				break;
			}
			case 5: {
				info.name = "bezeichnung";
				info.type = String.class;
				break;
			}
			case 6: {
				info.name = "sorting";
				info.type = Integer.class;
				break;
			}
			case 7: {
				info.name = "stopRef";
				info.type = String.class;
				break;
			}
			case 8: {
				info.name = "lieferzeit";
				info.type = Date.class;
				break;
			}
			case 9: {
				info.name = "infoladestelle";
				info.type = String.class;
				break;
			}
		}
	}

	@Override
	public void setProperty( int index, final Object value )
	{
		switch( index )
		{
			case 0:
				this.stopId = (Integer)value;
				break;
			case 1:
				this.orderId = (Integer)value;
				break;
			case 2:
				this.location = (Customer)value;
				break;
			case 3:
				this.status = (Integer)value;
				break;
			case 4:
				this.stopType = (StopType)value;
				break;
			case 5:
				this.description = (String)value;
				break;
			case 6:
				// The Integer is unboxed into the primitive int field, so a null value here raises
				// a NullPointerException.
				this.sorting = (Integer)value;
				break;
			case 7:
				this.stopRef = (String)value;
				break;
			case 8:
				// the service sends seconds, Date expects milliseconds
				try
				{
					// Example: a value of 90 becomes new Date(90000), which is 90 seconds after
					// the epoch.
					this.deliveryTime = new Date( (Long)value * 1000L );
				}
				catch( NumberFormatException e )
				{
					// ignore
					this.deliveryTime = null;
				}
				break;
			case 9:
				this.loadingPoint = (String)value;
				break;
		}
	}
}
