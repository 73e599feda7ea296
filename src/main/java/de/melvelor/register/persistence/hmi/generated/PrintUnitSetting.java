package de.melvelor.register.persistence.hmi.generated;

/**
 * Class PrintUnitSetting.
 * 
 */
public class PrintUnitSetting implements java.io.Serializable {

	// --------------------------/
	// - Class/Member Variables -
	// --------------------------/

	/**
	 * Field id.
	 */
	private long id;

	/**
	 * keeps track of state for field: id
	 */
	private boolean _hasid;

	/**
	 * Field displayName.
	 */
	private java.lang.String displayName;

	// -----------/
	// - Methods -
	// -----------/

	public void deleteId() {
		// Only the presence flag is cleared. id keeps its last value, and getId still returns it.
		this._hasid = false;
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

		if (obj instanceof PrintUnitSetting) {

			PrintUnitSetting temp = (PrintUnitSetting) obj;
			// id is compared even when unset, when it holds its last value or the default 0. The
			// separate flag check then distinguishes an unset id from an explicit setId(0).
			if (this.id != temp.id) {
				return false;
			}
			if (this._hasid != temp._hasid) {
				return false;
			}
			if (this.displayName != null) {
				if (temp.displayName == null) {
					return false;
				} else if (this.displayName != temp.displayName) {
					// This uses the same null, identity and cycle handling as the string fields of
					// MaterialSetting.
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.displayName);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.displayName);
					if (thcycle != tmcycle) {
						if (!thcycle) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.displayName);
						}

						if (!tmcycle) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.displayName);
						}

						return false;
					} else if (!thcycle) {
						if (!this.displayName.equals(temp.displayName)) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.displayName);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.displayName);
							return false;
						}

						org.castor.core.util.CycleBreaker.releaseCycleHandle(this.displayName);
						org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.displayName);
					}

				}
			} else if (temp.displayName != null) {
				return false;
			}

			return true;
		}

		return false;
	}

	/**
	 * Returns the value of field 'displayName'.
	 * 
	 * @return the value of field 'DisplayName'.
	 */
	public java.lang.String getDisplayName() {
		return this.displayName;
	}

	/**
	 * Returns the value of field 'id'.
	 * 
	 * @return the value of field 'Id'.
	 */
	public long getId() {
		return this.id;
	}

	/**
	 * Method hasId.
	 * 
	 * @return true if Id has been set
	 */
	public boolean hasId() {
		return this._hasid;
	}

	/**
	 * Method hashCode.
	 * 
	 * @return a hash code value for this object.
	 */
	@Override
	public int hashCode() {
		int result = 17;
		long tmp_hash = this.id;
		// The long is folded into an int by XOR of its high and low 32 bits. Example: id 1 and id
		// 4294967296 (1L << 32) both contribute 1.
		result = 37 * result + (int) (tmp_hash ^ (tmp_hash >>> 32));
		// true maps to 0 and false to 1, the same mapping as in OemLogo.
		result = 37 * result + (this._hasid ? 0 : 1);
		if (this.displayName != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(displayName)) {
				result = 37 * result + this.displayName.hashCode();
				org.castor.core.util.CycleBreaker.releaseCycleHandle(displayName);
			}
		}

		return result;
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
	 * Sets the value of field 'displayName'.
	 * 
	 * @param displayName
	 *            the value of field 'displayName'.
	 */
	public void setDisplayName(final java.lang.String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Sets the value of field 'id'.
	 * 
	 * @param id
	 *            the value of field 'id'.
	 */
	public void setId(final long id) {
		this.id = id;
		// Any value, including 0, marks the id as present.
		this._hasid = true;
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
	 * @return the unmarshaled de.melvelor.register.persistence.hmi.generated.PrintUnitSetting
	 */
	public static de.melvelor.register.persistence.hmi.generated.PrintUnitSetting unmarshal(
			final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (de.melvelor.register.persistence.hmi.generated.PrintUnitSetting) org.exolab.castor.xml.Unmarshaller
				.unmarshal(de.melvelor.register.persistence.hmi.generated.PrintUnitSetting.class, reader);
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
