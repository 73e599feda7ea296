package de.melvelor.register.persistence.hmi.generated;

/**
 * Castor-bound holder for two booleans, each with a flag telling whether it was set, since false
 * alone cannot mean "unset".
 */
@SuppressWarnings({ "rawtypes", "serial" })
public class JobMemory implements java.io.Serializable {
	private boolean isAvailable;

	/**
	 * keeps track of state for field: isAvailable
	 */
	private boolean _hasisAvailable;

	private boolean isSaveAndDeletePasswordProtected;

	/**
	 * keeps track of state for field: isSaveAndDeletePasswordProtected
	 */
	private boolean _hasisSaveAndDeletePasswordProtected;

	public JobMemory() {
		super();
	}

	/**
	 * Marks field 'isAvailable' as unset.
	 */
	public void deleteIsAvailable()
	{
		// Only the flag is cleared. The old value stays and still counts in equals and hashCode.
		this._hasisAvailable = false;
	}

	/**
	 * Marks field 'isSaveAndDeletePasswordProtected' as unset.
	 */
	public void deleteIsSaveAndDeletePasswordProtected()
	{
		// Only the flag is cleared. The old value stays and still counts in equals and hashCode.
		this._hasisSaveAndDeletePasswordProtected = false;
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

		if (obj instanceof JobMemory) {

			JobMemory temp = (JobMemory)obj;
			// Values are compared even when unset, so leftovers from before a delete still matter.
			if (this.isAvailable != temp.isAvailable)
				return false;
			if (this._hasisAvailable != temp._hasisAvailable)
				return false;
			if (this.isSaveAndDeletePasswordProtected != temp.isSaveAndDeletePasswordProtected)
				return false;
			if (this._hasisSaveAndDeletePasswordProtected != temp._hasisSaveAndDeletePasswordProtected)
				return false;
			return true;
		}
		return false;
	}

	/**
	 * Returns the value of field 'isAvailable'.
	 * 
	 * @return boolean
	 */
	public boolean getIsAvailable() {
		// Gives false when never set. hasIsAvailable tells that apart from a set false.
		return this.isAvailable;
	}

	/**
	 * Returns the value of field
	 * 'isSaveAndDeletePasswordProtected'.
	 * 
	 * @return boolean
	 */
	public boolean getIsSaveAndDeletePasswordProtected() {
		return this.isSaveAndDeletePasswordProtected;
	}

	/**
	 * Method hasIsAvailable.
	 * 
	 * @return true if field 'isAvailable' has been set
	 */
	public boolean hasIsAvailable() {
		return this._hasisAvailable;
	}

	/**
	 * Method
	 * hasIsSaveAndDeletePasswordProtected.
	 * 
	 * @return true if field 'isSaveAndDeletePasswordProtected'
	 * has been set
	 */
	public boolean hasIsSaveAndDeletePasswordProtected() {
		return this._hasisSaveAndDeletePasswordProtected;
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

		// A true value adds 0 and a false one adds 1. Example with defaults (false, unset, false,
		// unset): 17, then 630, 23311, 862508 and 31912797.
		resultHc = 37 * resultHc + ( isAvailable ? 0 : 1 );
		// An unset flag adds 1 and a set one adds 0.
		resultHc = 37 * resultHc + (!_hasisAvailable ? 1 : 0);
		resultHc = 37 * resultHc + ( isSaveAndDeletePasswordProtected ? 0 : 1 );
		resultHc = 37 * resultHc + (!_hasisSaveAndDeletePasswordProtected ? 1 : 0);

		return resultHc;
	}

	/**
	 * Returns the value of field 'isAvailable'.
	 * 
	 * @return boolean
	 */
	public boolean isIsAvailable() {
		// Reads the same field as getIsAvailable.
		return this.isAvailable;
	}

	/**
	 * Returns the value of field
	 * 'isSaveAndDeletePasswordProtected'.
	 * 
	 * @return boolean
	 */
	public boolean isIsSaveAndDeletePasswordProtected() {
		// Reads the same field as getIsSaveAndDeletePasswordProtected.
		return this.isSaveAndDeletePasswordProtected;
	}

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		// A schema failure becomes false. Only ValidationException is caught.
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
	 * Sets the value of field 'isAvailable'.
	 * 
	 * @param isAvailable the value of field 'isAvailable'.
	 */
	public void setIsAvailable(
			final boolean isAvailable) {
		this.isAvailable = isAvailable;
		// Setting false still marks the field as set, which changes equals and hashCode against a
		// never-set instance.
		this._hasisAvailable = true;
	}

	/**
	 * Sets the value of field 'isSaveAndDeletePasswordProtected'.
	 * 
	 * @param isSaveAndDeletePasswordProtected the value of field
	 * 'isSaveAndDeletePasswordProtected'.
	 */
	public void setIsSaveAndDeletePasswordProtected(
			final boolean isSaveAndDeletePasswordProtected) {
		this.isSaveAndDeletePasswordProtected = isSaveAndDeletePasswordProtected;
		// Setting false still marks the field as set.
		this._hasisSaveAndDeletePasswordProtected = true;
	}

	/**
	 * Method unmarshalJobMemory.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException if object is
	 * null or if any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this
	 * object is an invalid instance according to the schema
	 * @return JobMemory
	 */
	public static de.melvelor.register.persistence.hmi.generated.JobMemory unmarshal(
			final java.io.Reader reader)
					throws org.exolab.castor.xml.MarshalException,
					org.exolab.castor.xml.ValidationException {
		return (de.melvelor.register.persistence.hmi.generated.JobMemory) org.exolab.castor.xml.Unmarshaller
				.unmarshal(de.melvelor.register.persistence.hmi.generated.JobMemory.class, reader);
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
