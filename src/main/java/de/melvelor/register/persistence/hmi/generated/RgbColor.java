package de.melvelor.register.persistence.hmi.generated;

/**
 * A named RGB color value.
 */
@SuppressWarnings("all")
public class RgbColor implements java.io.Serializable {
	// ----------------------------/
	// - Class/Member Variables -----/
	// ----------------------------/

	private String colorName;

	/**
	 * Defaults to 0; _hasrgbValue tells an unset value apart from an explicit 0.
	 */
	private int rgbValue;

	/**
	 * keeps track of state for field: rgbValue
	 */
	private boolean _hasrgbValue;

	// ----------------/
	// - Constructors --/
	// ----------------/

	public RgbColor() {
		super();
	}

	// -----------/
	// - Methods --/
	// -----------/

	/**
	 * Method deleteRgbValue.
	 */
	public void deleteRgbValue() {
		// Only the presence flag is cleared. getRgbValue still returns the old value, and equals
		// and hashCode still use it.
		this._hasrgbValue = false;
	}

	/**
	 * Method equals.
	 * 
	 * @param obj
	 * @return true if the objects are equal.
	 */
	@Override()
	public boolean equals(final java.lang.Object obj) {
		if (this == obj)
			return true;

		if (obj instanceof RgbColor) {

			RgbColor temp = (RgbColor) obj;
			if (this.colorName != null) {
				if (temp.colorName == null)
					return false;
				else if (this.colorName != temp.colorName) {
					// A true result means this string is already being compared further up the
					// call stack. Each false result is paired with releaseCycleHandle on every
					// path out.
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.colorName);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.colorName);
					if (thcycle != tmcycle) {
						if (!thcycle)
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.colorName);
						if (!tmcycle)
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.colorName);
						return false;
					} else if (!thcycle) {
						if (!this.colorName.equals(temp.colorName)) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.colorName);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.colorName);
							return false;
						}
						org.castor.core.util.CycleBreaker.releaseCycleHandle(this.colorName);
						org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.colorName);
					}

				}
			} else if (temp.colorName != null)
				return false;

			if (this.rgbValue != temp.rgbValue)
				return false;
			// An explicit setRgbValue(0) is not equal to a never-set value, although both read 0.
			if (this._hasrgbValue != temp._hasrgbValue)
				return false;
			return true;
		}
		return false;
	}

	/**
	 * Returns the value of field 'colorName'.
	 */
	public String getColorName() {
		return this.colorName;
	}

	/**
	 * Returns the value of field 'rgbValue'.
	 */
	public int getRgbValue() {
		return this.rgbValue;
	}

	/**
	 * Method hasRgbValue.
	 */
	public boolean hasRgbValue() {
		return this._hasrgbValue;
	}

	/**
	 * Method hashCode.
	 */
	@Override()
	public int hashCode() {
		int resultHc = 17;

		if (this.colorName != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(this.colorName)) {
				resultHc = 37 * resultHc + this.colorName.hashCode();
				org.castor.core.util.CycleBreaker.releaseCycleHandle(this.colorName);
			}

		}
		// rgbValue is added as it stands. With colorName null, rgbValue 0 and unset: 17, then 37 *
		// 17 + 0 = 629, then 37 * 629 + 1 = 23274.
		resultHc = 37 * resultHc + this.rgbValue;
		resultHc = 37 * resultHc + (this._hasrgbValue ? 0 : 1);

		return resultHc;
	}

	/**
	 * Method isValid.
	 * 
	 * @return true if this object passes validation
	 */
	public boolean isValid() {
		// Only ValidationException becomes false; other exceptions propagate.
		try {
			this.validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Marshals this object to the given writer.
	 * 
	 * @param out
	 */
	public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	/**
	 * Marshals this object to the given content handler.
	 * 
	 * @param handler
	 */
	public void marshal(final org.xml.sax.ContentHandler handler)
			throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	/**
	 * Sets the value of field 'colorName'.
	 * 
	 * @param colorName the value of field 'colorName'.
	 */
	public void setColorName(final String colorName) {
		this.colorName = colorName;
	}

	/**
	 * Sets the value of field 'rgbValue'.
	 * 
	 * @param rgbValue the value of field 'rgbValue'.
	 */
	public void setRgbValue(final int rgbValue) {
		this.rgbValue = rgbValue;
		// Any value, 0 included, marks the field as present until deleteRgbValue.
		this._hasrgbValue = true;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @return the unmarshaled
	 *         de.melvelor.register.persistence.hmi.generated.RgbColor
	 */
	public static de.melvelor.register.persistence.hmi.generated.RgbColor unmarshal(
			final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (de.melvelor.register.persistence.hmi.generated.RgbColor) org.exolab.castor.xml.Unmarshaller.unmarshal(
				de.melvelor.register.persistence.hmi.generated.RgbColor.class,
				reader);
	}

	/**
	 * Validates this object.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
