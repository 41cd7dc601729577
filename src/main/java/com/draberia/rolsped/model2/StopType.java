/*
 * Describes a stop type, which ksoap2 reads and writes by numeric property index through
 * getProperty, setProperty and getPropertyInfo, with each index naming one SOAP element. Three
 * fields are private and are read only through getters that replace null with a default. The
 * serializer still sees the raw null through getProperty. JobListAdapter uses getStopDef to decide
 * whether a row shows its overview lines.
 */
package com.draberia.rolsped.model2;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public final class StopType
implements Serializable, KvmSerializable
{
	public StopType()
	{
		super();
	}

	public Integer typeId;
	public String name;
	public String description;
	private Integer number;
	public Integer sealNumber;
	public Integer weighingSlip;
	public Integer trailerPlate;
	public Integer loadingTime;
	private Integer loadingType;
	private Integer stopDef;

	/**
	 * An unset loading type counts as 1, not 0, unlike the other two getters.
	 */
	public int getLoadingType()
	{
		return this.loadingType == null ?
			1 :
			this.loadingType;
	}

	/**
	 * Returns 0 when the service sent no value, so callers never unbox null.
	 */
	public int getNumber()
	{
		return this.number == null ? 0 : this.number;
	}

	/**
	 * JobListAdapter shows the shipment overview lines only when this returns 3, so an unset
	 * value, which reads as 0, hides them.
	 */
	public int getStopDef()
	{
		return this.stopDef == null ? 0 : this.stopDef;
	}

	/**
	 * Index 3 is sealNumber and index 4 is number, which is not the order the fields are declared
	 * in, so the index must be checked against getPropertyInfo.
	 */
	@Override
	public Object getProperty( int index )
	{
		switch( index )
		{
			case 0:
				return this.typeId;
			case 1:
				return this.name;
			case 2:
				return this.description;
			case 3:
				return this.sealNumber;
			case 4:
				return this.number;
			case 5:
				return this.loadingTime;
			case 6:
				return this.weighingSlip;
			case 7:
				return this.loadingType;
			case 8:
				return this.stopDef;
			case 9:
				return this.trailerPlate;
		}

		// An index outside 0 to 9 yields null.
		return null;
	}

	@Override
	public int getPropertyCount()
	{
		// Must match the ten cases, 0 to 9, that each switch handles.
		return 10;
	}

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
				info.name = "name";
				info.type = String.class;
				break;
			}
			case 2: {
				info.name = "bezeichnung";
				info.type = String.class;
				break;
			}
			case 3: {
				info.name = "fsiegel";
				info.type = Integer.class;
				break;
			}
			case 4: {
				info.name = "fnummer";
				info.type = Integer.class;
				break;
			}
			case 5: {
				info.name = "fladezeit";
				info.type = Integer.class;
				break;
			}
			case 6: {
				info.name = "fverwiegeschein";
				info.type = Integer.class;
				break;
			}
			case 7: {
				info.name = "fladeart";
				info.type = Integer.class;
				break;
			}
			case 8: {
				info.name = "stopdef";
				info.type = Integer.class;
				break;
			}
			case 9: {
				info.name = "ftrailerplate";
				info.type = Integer.class;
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
				this.typeId = (Integer)value;
				break;
			case 1:
				this.name = (String)value;
				break;
			case 2:
				this.description = (String)value;
				break;
			case 3:
				this.sealNumber = (Integer)value;
				break;
			case 4:
				this.number = (Integer)value;
				break;
			case 5:
				this.loadingTime = (Integer)value;
				break;
			case 6:
				this.weighingSlip = (Integer)value;
				break;
			case 7:
				this.loadingType = (Integer)value;
				break;
			case 8:
				this.stopDef = (Integer)value;
				break;
			case 9:
				this.trailerPlate = (Integer)value;
				break;
		}
	}
}
