package de.melvelor.register.persistence.hmi.generated;

/**
 * Castor-bound holder for one int unit system, plus a flag telling whether it was set, since 0
 * alone cannot mean "unset".
 */
@SuppressWarnings({ "rawtypes", "serial" })
public class DefaultUnit implements java.io.Serializable {

	/**
	 * Unit system
	 */
	private int system;

	/**
	 * keeps track of state for field: system
	 */
	private boolean _hassystem;


	public DefaultUnit() {
		super();
	}

	/**
	 * Marks field 'system' as unset.
	 */
	public void deleteSystem()
	{
		// Only the flag is cleared. The old value stays and still takes part in equals and
		// hashCode.
		this._hassystem = false;
	}

	/**
	 * Overrides the java.lang.Object.equals method.
	 * 
	 * @param obj
	 * @return true if the objects are equal.
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	@Override
	public boolean equals(
			final java.lang.Object obj) {
		if ( this == obj )
			return true;

		if (obj instanceof DefaultUnit) {

			DefaultUnit temp = (DefaultUnit)obj;
			// The stored value is compared even when unset, so two unset objects with different
			// leftover values are unequal.
			if (this.system != temp.system)
				return false;
			if (this._hassystem != temp._hassystem)
				return false;
			return true;
		}
		return false;
	}

	/**
	 * Returns the value of field 'system'.
	 * 
	 * 
	 * @return int
	 */
	public int getSystem() {
		// Gives 0 when never set; hasSystem tells that apart from a set 0.
		return this.system;
	}

	/**
	 * Method hasSystem.
	 * 
	 * @return true if field 'system' has been set
	 */
	public boolean hasSystem() {
		return this._hassystem;
	}

	/**
	 * Overrides the java.lang.Object.hashCode method.
	 * 
	 * @return a hash code value for the object.
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	@Override
	public int hashCode() {
		int resultHc = 17;

		// Example: system 2, set: 37 * 17 + 2 = 631, then 37 * 631 + 0 = 23347. Unset with 0: 629,
		// then 37 * 629 + 1 = 23274.
		resultHc = 37 * resultHc + system;
		// An unset flag adds 1 and a set one adds 0.
		resultHc = 37 * resultHc + (!_hassystem ? 1 : 0);

		return resultHc;
	}

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		try {
			validate();
		} catch (final org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * @param out
	 * @throws org.exolab.castor.xml.MarshalException
	 * @throws org.exolab.castor.xml.ValidationException
	 */
	public void marshal(
			final java.io.Writer out)
					throws org.exolab.castor.xml.MarshalException,
					org.exolab.castor.xml.ValidationException {

		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	/**
	 * @param handler
	 * @throws java.io.IOException if an IOException occurs during marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this
	 * object is an invalid instance according to the schema
	 * @throws org.exolab.castor.xml.MarshalException if object is
	 * null or if any SAXException is thrown during marshaling
	 */
	public void marshal(
			final org.xml.sax.ContentHandler handler)
					throws java.io.IOException, org.exolab.castor.xml.MarshalException,
					org.exolab.castor.xml.ValidationException {

		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	/**
	 * Sets the value of field 'system'.
	 * 
	 * 
	 * @param system the value of field 'system'.
	 */
	public void setSystem(
			final int system) {
		this.system = system;
		// Any value, 0 included, marks the field as set, which changes equals and hashCode against
		// a never-set instance.
		this._hassystem = true;
	}

	/**
	 * Method unmarshalDefaultUnit.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException if object is
	 * null or if any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this
	 * object is an invalid instance according to the schema
	 * @return DefaultUnit
	 */
	public static de.melvelor.register.persistence.hmi.generated.DefaultUnit unmarshal(
			final java.io.Reader reader)
					throws org.exolab.castor.xml.MarshalException,
					org.exolab.castor.xml.ValidationException {
		return (de.melvelor.register.persistence.hmi.generated.DefaultUnit) org.exolab.castor.xml.Unmarshaller
				.unmarshal(de.melvelor.register.persistence.hmi.generated.DefaultUnit.class, reader);
	}

	/**
	 * 
	 * 
	 * @throws org.exolab.castor.xml.ValidationException if this
	 * object is an invalid instance according to the schema
	 */
	public void validate()
			throws org.exolab.castor.xml.ValidationException {
		final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
