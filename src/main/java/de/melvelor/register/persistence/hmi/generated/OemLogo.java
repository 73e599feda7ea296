package de.melvelor.register.persistence.hmi.generated;

/**
 * Class OemLogo.
 * 
 */
public class OemLogo implements java.io.Serializable {

	// --------------------------/
	// - Class/Member Variables -
	// --------------------------/

	/**
	 * Field filename.
	 */
	private java.lang.String filename;

	/**
	 * Field isSelected.
	 */
	private boolean isSelected;

	/**
	 * keeps track of state for field: isSelected
	 */
	private boolean _hasisSelected;

	// -----------/
	// - Methods -
	// -----------/

	public void deleteIsSelected() {
		// Only the presence flag is cleared. isSelected keeps its last value, and getIsSelected
		// still returns it.
		this._hasisSelected = false;
	}

	/**
	 * Method equals.
	 * 
	 * @param obj
	 * @return true if the given Object is equal to this class, false otherwise.
	 */
	@Override
	public boolean equals(final java.lang.Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj instanceof OemLogo) {

			OemLogo temp = (OemLogo) obj;
			// filename follows the same null, identity and cycle rules as the string fields of
			// MaterialSetting.
			if (this.filename != null) {
				if (temp.filename == null) {
					return false;
				} else if (this.filename != temp.filename) {
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.filename);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.filename);
					if (thcycle != tmcycle) {
						if (!thcycle) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.filename);
						}

						if (!tmcycle) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.filename);
						}

						return false;
					} else if (!thcycle) {
						if (!this.filename.equals(temp.filename)) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.filename);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.filename);
							return false;
						}

						org.castor.core.util.CycleBreaker.releaseCycleHandle(this.filename);
						org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.filename);
					}

				}
			} else if (temp.filename != null) {
				return false;
			}
			// Both the value and the presence flag must match. setIsSelected(false) on one object
			// and never setting it on another leaves both values false, but the objects are
			// unequal.
			if (this.isSelected != temp.isSelected) {
				return false;
			}
			if (this._hasisSelected != temp._hasisSelected) {
				return false;
			}

			return true;
		}

		return false;
	}

	/**
	 * Returns the value of field 'filename'.
	 * 
	 * @return the value of field 'Filename'.
	 */
	public java.lang.String getFilename() {
		return this.filename;
	}

	/**
	 * Returns the value of field 'isSelected'.
	 * 
	 * @return the value of field 'IsSelected'.
	 */
	public boolean getIsSelected() {
		return this.isSelected;
	}

	/**
	 * Method hasIsSelected.
	 * 
	 * @return true if IsSelected has been set
	 */
	public boolean hasIsSelected() {
		return this._hasisSelected;
	}

	/**
	 * Method hashCode.
	 * 
	 * @return a hash code value for this object.
	 */
	@Override
	public int hashCode() {
		int result = 17;
		if (this.filename != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(filename)) {
				result = 37 * result + this.filename.hashCode();
				org.castor.core.util.CycleBreaker.releaseCycleHandle(filename);
			}
		}
		// true maps to 0 and false to 1. Example: filename null, isSelected false, flag unset
		// gives 17 -> 37 * 17 + 1 = 630 -> 37 * 630 + 1 = 23311.
		result = 37 * result + (this.isSelected ? 0 : 1);
		result = 37 * result + (this._hasisSelected ? 0 : 1);

		return result;
	}

	/**
	 * Returns the value of field 'isSelected'.
	 * 
	 * @return the value of field 'IsSelected'.
	 */
	public boolean isIsSelected() {
		// This returns the same field as getIsSelected; both accessors exist for bean-style
		// access.
		return this.isSelected;
	}

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		try {
			this.validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * 
	 * 
	 * @param out
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during
	 *             marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the
	 *             schema
	 */
	public void marshal(final java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	/**
	 * 
	 * 
	 * @param handler
	 * @throws java.io.IOException
	 *             if an IOException occurs during marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the
	 *             schema
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during
	 *             marshaling
	 */
	public void marshal(final org.xml.sax.ContentHandler handler)
			throws java.io.IOException, org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	/**
	 * Sets the value of field 'filename'.
	 * 
	 * @param filename
	 *            the value of field 'filename'.
	 */
	public void setFilename(final java.lang.String filename) {
		this.filename = filename;
	}

	/**
	 * Sets the value of field 'isSelected'.
	 * 
	 * @param isSelected
	 *            the value of field 'isSelected'.
	 */
	public void setIsSelected(final boolean isSelected) {
		this.isSelected = isSelected;
		// Any call marks the field as present, including a call with false.
		this._hasisSelected = true;
	}

	/**
	 * 
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during
	 *             marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the
	 *             schema
	 * @return the unmarshaled de.melvelor.register.persistence.hmi.generated.OemLogo
	 */
	public static de.melvelor.register.persistence.hmi.generated.OemLogo unmarshal(
			final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (de.melvelor.register.persistence.hmi.generated.OemLogo) org.exolab.castor.xml.Unmarshaller
				.unmarshal(de.melvelor.register.persistence.hmi.generated.OemLogo.class, reader);
	}

	/**
	 * 
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the
	 *             schema
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
