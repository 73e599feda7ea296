/*
 * Concrete class for the resolution XML element with every field inherited from ResolutionType.
 * Its overrides apply Castor marshalling and validation to this subclass, and isValid answers
 * false whenever validate throws a ValidationException.
 */
package de.melvelor.framework.generated;

/**
 * Class Resolution.
 * 
 */
public class Resolution extends ResolutionType implements java.io.Serializable
{

	// -----------/
	// - Methods -/
	// -----------/

	@Override
	public boolean isValid()
	{
		try
		{
			validate();
		} catch (final org.exolab.castor.xml.ValidationException vex)
		{
			return false;
		}
		return true;
	}

	@Override
	public void marshal(final java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	@Override
	public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException,
			org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	public static ResolutionType unmarshal(final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		// Castor reads a Resolution from the reader, yet the method declares ResolutionType as its
		// result, so callers cast to reach Resolution.
		return (ResolutionType) org.exolab.castor.xml.Unmarshaller.unmarshal(Resolution.class,
				reader);
	}

	@Override
	public void validate() throws org.exolab.castor.xml.ValidationException
	{
		final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
