/*
 * Holds an optional pair of long values, a partial mark field id and a mark index, each paired
 * with a presence flag, and binds them to XML through Castor. Setters store a value and raise its
 * flag, while the delete methods only lower the flag. equals, hashCode and the validation and
 * marshal methods all read these same fields.
 */
package de.melvelor.register.persistence.job.generated;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;

public class MarkReferenceType implements java.io.Serializable
{
	private long _partialMarkFieldId;
	/**
	 * True only after setPartialMarkFieldId; deletePartialMarkFieldId clears it but leaves the
	 * stored value in place.
	 */
	private boolean _has_partialMarkFieldId;
	private long _markIndex;
	private boolean _has_markIndex;

	public MarkReferenceType()
	{
		super();
	}

	public void deleteMarkIndex()
	{
		// Only the flag is reset, so getMarkIndex still returns the last value, and that value
		// still takes part in equals and hashCode.
		_has_markIndex = false;
	}

	public void deletePartialMarkFieldId()
	{
		_has_partialMarkFieldId = false;
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
			return true;

		if (obj instanceof MarkReferenceType)
		{

			MarkReferenceType temp = (MarkReferenceType) obj;
			// Values and flags are compared separately, so an unset field and a field set to zero
			// are not equal here.
			if (this._partialMarkFieldId != temp._partialMarkFieldId)
				return false;
			if (this._has_partialMarkFieldId != temp._has_partialMarkFieldId)
				return false;
			if (this._markIndex != temp._markIndex)
				return false;
			if (this._has_markIndex != temp._has_markIndex)
				return false;
			return true;
		}
		return false;
	}

	public long getMarkIndex()
	{
		return this._markIndex;
	}

	public long getPartialMarkFieldId()
	{
		return this._partialMarkFieldId;
	}

	public boolean hasMarkIndex()
	{
		return this._has_markIndex;
	}

	public boolean hasPartialMarkFieldId()
	{
		return this._has_partialMarkFieldId;
	}

	@Override
	public int hashCode()
	{
		int result = 17;

		// Each long is folded into an int by XOR of its high and low halves. With id 1 and index 2
		// the result is 37*(37*17+1)+2 = 23312. Flags are left out, so equal objects still hash
		// alike.
		result = 37 * result + (int) (_partialMarkFieldId ^ (_partialMarkFieldId >>> 32));
		result = 37 * result + (int) (_markIndex ^ (_markIndex >>> 32));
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
			// Only a ValidationException is turned into false; any other runtime exception from
			// validate still propagates.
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

	public void setMarkIndex(final long markIndex)
	{
		this._markIndex = markIndex;
		this._has_markIndex = true;
	}

	public void setPartialMarkFieldId(final long partialMarkFieldId)
	{
		this._partialMarkFieldId = partialMarkFieldId;
		this._has_partialMarkFieldId = true;
	}

	public static MarkReferenceType unmarshal(final java.io.Reader reader)
			throws MarshalException, ValidationException
	{
		return (MarkReferenceType) Unmarshaller.unmarshal(MarkReferenceType.class, reader);
	}

	public void validate() throws ValidationException
	{
		Validator validator = new Validator();
		validator.validate(this);
	}
}
