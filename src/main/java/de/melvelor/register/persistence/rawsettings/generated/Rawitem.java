package de.melvelor.register.persistence.rawsettings.generated;

import org.castor.core.util.CycleBreaker;

/**
 * One named raw value. Both name and current are kept as Strings.
 */
public class Rawitem implements java.io.Serializable
{

	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	/** Field name */
	private java.lang.String name;

	/** Field current */
	private java.lang.String current;

	// ----------------/
	// - Constructors -/
	// ----------------/

	public Rawitem()
	{
		super();
	} // -- de.melvelor.register.persistence.rawsettings.generated.Rawitem()

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method equals.
	 * 
	 * @param obj
	 * @return true if the objects are equal.
	 */
	@Override
	public boolean equals(final java.lang.Object obj)
	{
		// The same instance is equal at once. A null argument fails the instanceof test and
		// returns false.
		if (this == obj) return true;

		if (obj instanceof Rawitem)
		{

			Rawitem temp = (Rawitem) obj;
			if (this.name != null)
			{
				if (temp.name == null) return false;
				else if (this.name != temp.name)
				{
					// Every startingToCycle that returned false is released before leaving, on
					// every path; otherwise the string stays marked for this thread.
					final boolean thcycle = CycleBreaker.startingToCycle(this.name);
					final boolean tmcycle = CycleBreaker.startingToCycle(temp.name);
					// If one side is already being compared and the other is not, the items count
					// as unequal.
					if (thcycle != tmcycle)
					{
						if (!thcycle) CycleBreaker.releaseCycleHandle(this.name);
						if (!tmcycle) CycleBreaker.releaseCycleHandle(temp.name);
						return false;
					}

					// When both sides are already being compared, the field counts as equal
					// without calling equals.
					if (!thcycle)
					{
						if (!this.name.equals(temp.name))
						{
							CycleBreaker.releaseCycleHandle(this.name);
							CycleBreaker.releaseCycleHandle(temp.name);
							return false;
						}
						CycleBreaker.releaseCycleHandle(this.name);
						CycleBreaker.releaseCycleHandle(temp.name);
					}
				}
			}
			else if (temp.name != null) return false;
			// current follows the same rules as name: both null is equal, one null is not.
			if (this.current != null)
			{
				if (temp.current == null) return false;
				else if (this.current != temp.current)
				{
					final boolean thcycle = CycleBreaker.startingToCycle(this.current);
					final boolean tmcycle = CycleBreaker.startingToCycle(temp.current);
					if (thcycle != tmcycle)
					{
						if (!thcycle) CycleBreaker.releaseCycleHandle(this.current);
						if (!tmcycle) CycleBreaker.releaseCycleHandle(temp.current);
						return false;
					}

					if (!thcycle)
					{
						if (!this.current.equals(temp.current))
						{
							CycleBreaker.releaseCycleHandle(this.current);
							CycleBreaker.releaseCycleHandle(temp.current);
							return false;
						}
						CycleBreaker.releaseCycleHandle(this.current);
						CycleBreaker.releaseCycleHandle(temp.current);
					}
				}
			}
			else if (temp.current != null) return false;
			return true;
		}
		return false;
	} // -- boolean equals(java.lang.Object)

	/**
	 * Returns the value of field 'current'.
	 * 
	 * @return the value of field 'current'.
	 */
	public java.lang.String getCurrent()
	{
		return this.current;
	} // -- java.lang.String getCurrent()

	/**
	 * Returns the value of field 'name'.
	 * 
	 * @return the value of field 'name'.
	 */
	public java.lang.String getName()
	{
		return this.name;
	} // -- java.lang.String getName()

	/**
	 * Method hashCode.
	 * 
	 * @return a hash code value for the object.
	 */
	@Override
	public int hashCode()
	{
		// With name hash h1 and current hash h2 the result is 37*(37*17 + h1) + h2 = 23273 + 37*h1
		// + h2, wrapping on int overflow. A null field adds nothing, so an item with only name "x"
		// and one with only current "x" get the same hash while not being equal.
		int resultHc = 17;
		if (this.name != null && !CycleBreaker.startingToCycle(this.name))
		{
			resultHc = 37 * resultHc + this.name.hashCode();
			CycleBreaker.releaseCycleHandle(this.name);
		}
		;
		if (this.current != null && !CycleBreaker.startingToCycle(this.current))
		{
			resultHc = 37 * resultHc + this.current.hashCode();
			CycleBreaker.releaseCycleHandle(this.current);
		}
		;
		return resultHc;
	} // -- int hashCode()

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid()
	{
		try
		{
			// Only ValidationException becomes false; other exceptions from validate propagate.
			validate();
		}
		catch (final org.exolab.castor.xml.ValidationException vex)
		{
			return false;
		}
		return true;
	} // -- boolean isValid()

	/**
	 * Method marshal.
	 * 
	 * @param out
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 */
	public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	} // -- void marshal(java.io.Writer)

	/**
	 * Method marshal.
	 * 
	 * @param handler
	 * @throws java.io.IOException
	 *             if an IOException occurs during marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during marshaling
	 */
	public void marshal(final org.xml.sax.ContentHandler handler)
			throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	} // -- void marshal(org.xml.sax.ContentHandler)

	/**
	 * Sets the value of field 'current'.
	 * 
	 * @param current
	 *            the value of field 'current'.
	 */
	public void setCurrent(final java.lang.String current)
	{
		this.current = current;
	} // -- void setCurrent(java.lang.String)

	/**
	 * Sets the value of field 'name'.
	 * 
	 * @param name
	 *            the value of field 'name'.
	 */
	public void setName(final java.lang.String name)
	{
		this.name = name;
	} // -- void setName(java.lang.String)

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 * @return the unmarshaled Rawitem
	 */
	public static de.melvelor.register.persistence.rawsettings.generated.Rawitem unmarshal(final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		// The result is cast back because Unmarshaller.unmarshal returns Object.
		return (de.melvelor.register.persistence.rawsettings.generated.Rawitem) org.exolab.castor.xml.Unmarshaller.unmarshal(Rawitem.class, reader);
	} // -- de.melvelor.register.persistence.rawsettings.generated.Rawitem
		// unmarshal(java.io.Reader)

	/**
	 * Method validate.
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException
	{
		final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	} // -- void validate()

}
