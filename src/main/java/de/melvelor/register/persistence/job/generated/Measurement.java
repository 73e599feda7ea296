/*
 * Adds no state to MeasurementType. It narrows equality to Measurement instances and gives Castor
 * marshal, unmarshal and validate entry points typed to this class.
 */
package de.melvelor.register.persistence.job.generated;

import java.io.Serializable;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;

public class Measurement extends de.melvelor.register.persistence.job.generated.MeasurementType implements Serializable
{

	public Measurement()
	{
		super();
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
			return true;

		// The inherited comparison runs first; the instanceof check then rejects objects that are
		// not a Measurement, even if super.equals accepted them.
		if (!super.equals(obj))
			return false;

		if (obj instanceof Measurement)
		{

			return true;
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		// With no fields of its own, the class keeps the inherited hash, which stays consistent
		// because equals only narrows super.equals.
		int result = super.hashCode();

		return result;
	}

	@Override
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

	@Override
	public void marshal(final java.io.Writer out) throws MarshalException, ValidationException
	{
		Marshaller.marshal(this, out);
	}

	@Override
	public void marshal(final org.xml.sax.ContentHandler handler)
			throws java.io.IOException, MarshalException, ValidationException
	{
		Marshaller.marshal(this, handler);
	}

	public static Measurement unmarshal(final java.io.Reader reader) throws MarshalException, ValidationException
	{
		// Passing Measurement.class makes the XML from reader yield this subclass rather than a
		// plain MeasurementType.
		return (Measurement) Unmarshaller.unmarshal(Measurement.class, reader);
	}

	@Override
	public void validate() throws ValidationException
	{
		Validator validator = new Validator();
		validator.validate(this);
	}
}
