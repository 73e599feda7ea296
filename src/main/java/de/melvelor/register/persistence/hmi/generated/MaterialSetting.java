package de.melvelor.register.persistence.hmi.generated;

/**
 * Class MaterialSetting.
 * 
 */
public class MaterialSetting implements java.io.Serializable {

	// --------------------------/
	// - Class/Member Variables -
	// --------------------------/

	/**
	 * Field materialKey.
	 */
	private java.lang.String materialKey;

	/**
	 * Field materialValue.
	 */
	private java.lang.String materialValue;

	// -----------/
	// - Methods -
	// -----------/

	/**
	 * Method equals.
	 * 
	 * @param obj
	 * @return true if the given Object is equal to this class, false otherwise.
	 */
	@Override
	public boolean equals(final java.lang.Object obj) {
		// The identity check comes first, so comparing an object with itself never touches the
		// cycle bookkeeping below.
		if (this == obj) {
			return true;
		}

		if (obj instanceof MaterialSetting) {

			MaterialSetting temp = (MaterialSetting) obj;
			// Null rule for each field: both null counts as equal, one null as unequal. The same
			// reference skips the content comparison.
			if (this.materialKey != null) {
				if (temp.materialKey == null) {
					return false;
				} else if (this.materialKey != temp.materialKey) {
					// CycleBreaker.startingToCycle marks the field as in progress and reports true
					// if it already was. A field already being compared is treated as equal and
					// not compared again, which stops endless recursion through cyclic object
					// graphs.
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.materialKey);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.materialKey);
					// If only one side was already in progress, the fields count as unequal. Each
					// handle this call opened itself is released, so no field stays marked for
					// later comparisons.
					if (thcycle != tmcycle) {
						if (!thcycle) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.materialKey);
						}

						if (!tmcycle) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.materialKey);
						}

						return false;
					} else if (!thcycle) {
						if (!this.materialKey.equals(temp.materialKey)) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.materialKey);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.materialKey);
							return false;
						}

						org.castor.core.util.CycleBreaker.releaseCycleHandle(this.materialKey);
						org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.materialKey);
					}

				}
			} else if (temp.materialKey != null) {
				return false;
			}
			// materialValue follows the same null, identity and cycle rules as materialKey.
			if (this.materialValue != null) {
				if (temp.materialValue == null) {
					return false;
				} else if (this.materialValue != temp.materialValue) {
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.materialValue);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.materialValue);
					if (thcycle != tmcycle) {
						if (!thcycle) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.materialValue);
						}

						if (!tmcycle) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.materialValue);
						}

						return false;
					} else if (!thcycle) {
						if (!this.materialValue.equals(temp.materialValue)) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.materialValue);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.materialValue);
							return false;
						}

						org.castor.core.util.CycleBreaker.releaseCycleHandle(this.materialValue);
						org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.materialValue);
					}

				}
			} else if (temp.materialValue != null) {
				return false;
			}

			return true;
		}

		return false;
	}

	/**
	 * Returns the value of field 'materialKey'.
	 * 
	 * @return the value of field 'MaterialKey'.
	 */
	public java.lang.String getMaterialKey() {
		return this.materialKey;
	}

	/**
	 * Returns the value of field 'materialValue'.
	 * 
	 * @return the value of field 'MaterialValue'.
	 */
	public java.lang.String getMaterialValue() {
		return this.materialValue;
	}

	/**
	 * Method hashCode.
	 * 
	 * @return a hash code value for this object.
	 */
	@Override
	public int hashCode() {
		// A null field adds nothing, and neither does a field that is already being hashed, which
		// matches equals treating it as equal. Example: key "a" (hash 97), value null gives 37 *
		// 17 + 97 = 726. Both null gives 17.
		int result = 17;
		if (this.materialKey != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(materialKey)) {
				result = 37 * result + this.materialKey.hashCode();
				org.castor.core.util.CycleBreaker.releaseCycleHandle(materialKey);
			}
		}
		if (this.materialValue != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(materialValue)) {
				result = 37 * result + this.materialValue.hashCode();
				org.castor.core.util.CycleBreaker.releaseCycleHandle(materialValue);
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
		// Only ValidationException becomes false; any other exception from validate still
		// propagates.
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
	 * Sets the value of field 'materialKey'.
	 * 
	 * @param materialKey
	 *            the value of field 'materialKey'.
	 */
	public void setMaterialKey(final java.lang.String materialKey) {
		this.materialKey = materialKey;
	}

	/**
	 * Sets the value of field 'materialValue'.
	 * 
	 * @param materialValue
	 *            the value of field 'materialValue'.
	 */
	public void setMaterialValue(final java.lang.String materialValue) {
		this.materialValue = materialValue;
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
	 * @return the unmarshaled de.melvelor.register.persistence.hmi.generated.MaterialSetting
	 */
	public static de.melvelor.register.persistence.hmi.generated.MaterialSetting unmarshal(
			final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// The cast holds because the unmarshaller is told to build exactly this class.
		return (de.melvelor.register.persistence.hmi.generated.MaterialSetting) org.exolab.castor.xml.Unmarshaller
				.unmarshal(de.melvelor.register.persistence.hmi.generated.MaterialSetting.class, reader);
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
