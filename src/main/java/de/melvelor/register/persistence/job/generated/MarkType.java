/*
 * Describes one mark as three optional values, each with a presence flag: an index, a default
 * print unit index and a distance to its successor in millimetres. It maps these to and from XML
 * through Castor. Setters store a value and raise its flag, and delete methods clear only the
 * flag. equals compares every value and flag, while hashCode mixes just the three values. validate
 * runs Castor's validator on the instance and isValid reports its outcome as a boolean.
 */
package de.melvelor.register.persistence.job.generated;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;

public class MarkType implements java.io.Serializable
{
	private long _index;
	private boolean _has_index;
	private long _defaultPrintUnitIndex;
	private boolean _has_defaultPrintUnitIndex;
	private double _distanceToSuccessorMm;
	/**
	 * Set only by setDistanceToSuccessorMm; deleteDistanceToSuccessorMm clears it while the stored
	 * double is kept.
	 */
	private boolean _has_distanceToSuccessorMm;

	public MarkType()
	{
		super();
	}

	public void deleteDefaultPrintUnitIndex()
	{
		_has_defaultPrintUnitIndex = false;
	}

	public void deleteDistanceToSuccessorMm()
	{
		_has_distanceToSuccessorMm = false;
	}

	public void deleteIndex()
	{
		_has_index = false;
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
			return true;

		if (obj instanceof MarkType)
		{

			MarkType temp = (MarkType) obj;
			if (this._index != temp._index)
				return false;
			if (this._has_index != temp._has_index)
				return false;
			if (this._defaultPrintUnitIndex != temp._defaultPrintUnitIndex)
				return false;
			if (this._has_defaultPrintUnitIndex != temp._has_defaultPrintUnitIndex)
				return false;
			// Plain != on doubles, so a NaN distance never matches another object's NaN; only the
			// same reference passes, through the first check.
			if (this._distanceToSuccessorMm != temp._distanceToSuccessorMm)
				return false;
			if (this._has_distanceToSuccessorMm != temp._has_distanceToSuccessorMm)
				return false;
			return true;
		}
		return false;
	}

	public long getDefaultPrintUnitIndex()
	{
		return this._defaultPrintUnitIndex;
	}

	public double getDistanceToSuccessorMm()
	{
		return this._distanceToSuccessorMm;
	}

	public long getIndex()
	{
		return this._index;
	}

	public boolean hasDefaultPrintUnitIndex()
	{
		return this._has_defaultPrintUnitIndex;
	}

	public boolean hasDistanceToSuccessorMm()
	{
		return this._has_distanceToSuccessorMm;
	}

	public boolean hasIndex()
	{
		return this._has_index;
	}

	@Override
	public int hashCode()
	{
		int result = 17;

		result = 37 * result + (int) (_index ^ (_index >>> 32));
		result = 37 * result + (int) (_defaultPrintUnitIndex ^ (_defaultPrintUnitIndex >>> 32));
		long tmp;
		// The double is turned into its 64-bit pattern and then folded like the long fields. For
		// 1.0 the bits are 0x3FF0000000000000, which fold to 0x3FF00000.
		tmp = Double.doubleToLongBits(_distanceToSuccessorMm);
		result = 37 * result + (int) (tmp ^ (tmp >>> 32));
		return result;
	}

	public boolean isValid()
	{
		try
		{
			validate();
		}
		catch (final ValidationException vex)
		{
			return false;
		}
		return true;
	}

	public void marshal(final java.io.Writer out) throws MarshalException, ValidationException
	{
		Marshaller.marshal(this, out);
	}

	public void marshal(final org.xml.sax.ContentHandler handler)
			throws java.io.IOException, MarshalException, ValidationException
	{
		Marshaller.marshal(this, handler);
	}

	public void setDefaultPrintUnitIndex(final long defaultPrintUnitIndex)
	{
		this._defaultPrintUnitIndex = defaultPrintUnitIndex;
		this._has_defaultPrintUnitIndex = true;
	}

	public void setDistanceToSuccessorMm(final double distanceToSuccessorMm)
	{
		this._distanceToSuccessorMm = distanceToSuccessorMm;
		this._has_distanceToSuccessorMm = true;
	}

	public void setIndex(final long index)
	{
		this._index = index;
		this._has_index = true;
	}

	public static MarkType unmarshal(final java.io.Reader reader) throws MarshalException, ValidationException
	{
		// Castor builds the instance from the XML on reader, and the result is cast to MarkType.
		return (MarkType) Unmarshaller.unmarshal(MarkType.class, reader);
	}

	public void validate() throws ValidationException
	{
		Validator validator = new Validator();
		validator.validate(this);
	}
}
