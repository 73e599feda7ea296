/*
 * Holds one print unit type record as a Castor XML-bound bean: a key, a name and an icon as
 * strings, plus an is-printer boolean with a separate presence flag. Setters and getters fill and
 * read the fields, while equals and hashCode compare field by field, wrapping each object-valued
 * field in Castor's CycleBreaker registration. Marshal, unmarshal and validate hand the whole
 * object to Castor's Marshaller, Unmarshaller and Validator, so XML conversion and schema checks
 * depend on the Castor mapping, not on code here.
 */
package de.melvelor.register.persistence.hmi.generated;

/**
 * Describes a type of print unit.
 */
@SuppressWarnings("all")
public class PrintUnitTypeSetting implements java.io.Serializable {
	// ----------------------------/
	// - Class/Member Variables -----/
	// ----------------------------/

	private String printUnitTypeKey;

	private String printUnitTypeName;

	private String printUnitTypeIcon;

	/**
	 * A primitive defaults to false, so the value alone cannot tell "set to false" from "never
	 * set"; the presence flag below records that.
	 */
	private boolean printUnitTypeIsPrinter;

	/**
	 * keeps track of state for field: printUnitTypeIsPrinter
	 */
	private boolean _hasprintUnitTypeIsPrinter;

	// ----------------/
	// - Constructors --/
	// ----------------/

	public PrintUnitTypeSetting() {
		super();
	}

	// -----------/
	// - Methods --/
	// -----------/

	/**
	 * Method deletePrintUnitTypeIsPrinter.
	 */
	public void deletePrintUnitTypeIsPrinter() {
		// Clears only the presence flag; the stored boolean keeps its last value and is still
		// returned by both getters and compared by equals.
		this._hasprintUnitTypeIsPrinter = false;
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

		if (obj instanceof PrintUnitTypeSetting) {

			PrintUnitTypeSetting temp = (PrintUnitTypeSetting) obj;
			// Null handling: two null keys count as equal, and null against non-null is unequal,
			// before any CycleBreaker work starts.
			if (this.printUnitTypeKey != null) {
				if (temp.printUnitTypeKey == null)
					return false;
				else if (this.printUnitTypeKey != temp.printUnitTypeKey) {
					// Both fields are registered with CycleBreaker before comparing; a true result
					// means that object is already being processed further up this thread's call
					// chain.
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.printUnitTypeKey);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.printUnitTypeKey);
					// If only one side is already in progress, the objects are treated as unequal,
					// and only the handle this call newly took (the side that returned false) is
					// released.
					if (thcycle != tmcycle) {
						if (!thcycle)
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitTypeKey);
						if (!tmcycle)
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitTypeKey);
						return false;
					} else if (!thcycle) {
						// Neither side was in progress, so a plain String.equals decides; both
						// handles are released on the unequal and the equal path alike so no
						// registration leaks.
						if (!this.printUnitTypeKey.equals(temp.printUnitTypeKey)) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitTypeKey);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitTypeKey);
							return false;
						}
						org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitTypeKey);
						org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitTypeKey);
					}

				}
			} else if (temp.printUnitTypeKey != null)
				return false;

			// Same null, CycleBreaker and release sequence as for the key; when both sides are
			// already in progress the field is skipped as equal.
			if (this.printUnitTypeName != null) {
				if (temp.printUnitTypeName == null)
					return false;
				else if (this.printUnitTypeName != temp.printUnitTypeName) {
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.printUnitTypeName);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.printUnitTypeName);
					if (thcycle != tmcycle) {
						if (!thcycle)
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitTypeName);
						if (!tmcycle)
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitTypeName);
						return false;
					} else if (!thcycle) {
						if (!this.printUnitTypeName.equals(temp.printUnitTypeName)) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitTypeName);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitTypeName);
							return false;
						}
						org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitTypeName);
						org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitTypeName);
					}

				}
			} else if (temp.printUnitTypeName != null)
				return false;

			// Same pattern again for the icon string.
			if (this.printUnitTypeIcon != null) {
				if (temp.printUnitTypeIcon == null)
					return false;
				else if (this.printUnitTypeIcon != temp.printUnitTypeIcon) {
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.printUnitTypeIcon);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.printUnitTypeIcon);
					if (thcycle != tmcycle) {
						if (!thcycle)
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitTypeIcon);
						if (!tmcycle)
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitTypeIcon);
						return false;
					} else if (!thcycle) {
						if (!this.printUnitTypeIcon.equals(temp.printUnitTypeIcon)) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitTypeIcon);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitTypeIcon);
							return false;
						}
						org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitTypeIcon);
						org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitTypeIcon);
					}

				}
			} else if (temp.printUnitTypeIcon != null)
				return false;

			// Both the value and the presence flag must match, so an instance set to true then
			// deleted (value true, flag false) differs from a fresh one (value false, flag false).
			if (this.printUnitTypeIsPrinter != temp.printUnitTypeIsPrinter)
				return false;
			if (this._hasprintUnitTypeIsPrinter != temp._hasprintUnitTypeIsPrinter)
				return false;
			return true;
		}
		return false;
	}

	/**
	 * Returns the value of field 'printUnitTypeIcon'.
	 */
	public String getPrintUnitTypeIcon() {
		return this.printUnitTypeIcon;
	}

	/**
	 * Returns the value of field 'printUnitTypeIsPrinter'.
	 */
	public boolean getPrintUnitTypeIsPrinter() {
		// Returns the stored value even when the presence flag is false, so callers should check
		// hasPrintUnitTypeIsPrinter first when absence matters.
		return this.printUnitTypeIsPrinter;
	}

	/**
	 * Returns the value of field 'printUnitTypeKey'.
	 */
	public String getPrintUnitTypeKey() {
		return this.printUnitTypeKey;
	}

	/**
	 * Returns the value of field 'printUnitTypeName'.
	 */
	public String getPrintUnitTypeName() {
		return this.printUnitTypeName;
	}

	/**
	 * Method hasPrintUnitTypeIsPrinter.
	 */
	public boolean hasPrintUnitTypeIsPrinter() {
		return this._hasprintUnitTypeIsPrinter;
	}

	/**
	 * Method hashCode.
	 */
	@Override()
	public int hashCode() {
		// Standard 17/37 accumulation; with all strings null and both booleans false the result is
		// 37*(37*17+1)+1 = 23311.
		int resultHc = 17;

		if (this.printUnitTypeKey != null) {
			// A field already in progress contributes nothing, and the handle is released only
			// after its hashCode has been folded in.
			if (!org.castor.core.util.CycleBreaker.startingToCycle(this.printUnitTypeKey)) {
				resultHc = 37 * resultHc + this.printUnitTypeKey.hashCode();
				org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitTypeKey);
			}

		}
		if (this.printUnitTypeName != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(this.printUnitTypeName)) {
				resultHc = 37 * resultHc + this.printUnitTypeName.hashCode();
				org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitTypeName);
			}

		}
		if (this.printUnitTypeIcon != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(this.printUnitTypeIcon)) {
				resultHc = 37 * resultHc + this.printUnitTypeIcon.hashCode();
				org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitTypeIcon);
			}

		}
		// Note the mapping: true adds 0 and false adds 1, so the booleans still shift the hash
		// either way.
		resultHc = 37 * resultHc + (this.printUnitTypeIsPrinter ? 0 : 1);
		resultHc = 37 * resultHc + (this._hasprintUnitTypeIsPrinter ? 0 : 1);

		return resultHc;
	}

	/**
	 * Returns the value of field 'printUnitTypeIsPrinter'.
	 */
	public boolean isPrintUnitTypeIsPrinter() {
		// Same field as getPrintUnitTypeIsPrinter, offered in is-form as well.
		return this.printUnitTypeIsPrinter;
	}

	/**
	 * Method isValid.
	 * 
	 * @return true if this object passes validation
	 */
	public boolean isValid() {
		try {
			// Only a Castor ValidationException is turned into false; any other runtime exception
			// from validation propagates to the caller.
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
		// Castor writes the XML from its mapping for this class; failures surface as the declared
		// Castor exceptions rather than partial output guarantees.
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
	 * Sets the value of field 'printUnitTypeIcon'.
	 * 
	 * @param printUnitTypeIcon the value of field 'printUnitTypeIcon'.
	 */
	public void setPrintUnitTypeIcon(final String printUnitTypeIcon) {
		this.printUnitTypeIcon = printUnitTypeIcon;
	}

	/**
	 * Sets the value of field 'printUnitTypeIsPrinter'.
	 * 
	 * @param printUnitTypeIsPrinter the value of field 'printUnitTypeIsPrinter'.
	 */
	public void setPrintUnitTypeIsPrinter(final boolean printUnitTypeIsPrinter) {
		this.printUnitTypeIsPrinter = printUnitTypeIsPrinter;
		// The setter is the only place that marks the boolean as present;
		// deletePrintUnitTypeIsPrinter is the only place that clears it.
		this._hasprintUnitTypeIsPrinter = true;
	}

	/**
	 * Sets the value of field 'printUnitTypeKey'.
	 * 
	 * @param printUnitTypeKey the value of field 'printUnitTypeKey'.
	 */
	public void setPrintUnitTypeKey(final String printUnitTypeKey) {
		this.printUnitTypeKey = printUnitTypeKey;
	}

	/**
	 * Sets the value of field 'printUnitTypeName'.
	 * 
	 * @param printUnitTypeName the value of field 'printUnitTypeName'.
	 */
	public void setPrintUnitTypeName(final String printUnitTypeName) {
		this.printUnitTypeName = printUnitTypeName;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @return the unmarshaled
	 *         de.melvelor.register.persistence.hmi.generated.PrintUnitTypeSetting
	 */
	public static de.melvelor.register.persistence.hmi.generated.PrintUnitTypeSetting unmarshal(
			final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// The class literal tells Castor which type to build; the cast relies on the mapping
		// yielding this type for the root element.
		return (de.melvelor.register.persistence.hmi.generated.PrintUnitTypeSetting) org.exolab.castor.xml.Unmarshaller
				.unmarshal(
						de.melvelor.register.persistence.hmi.generated.PrintUnitTypeSetting.class,
						reader);
	}

	/**
	 * Validates this object.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		// A fresh Validator per call, so nothing is shared between validations; the exception
		// propagates to isValid or the caller.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
