package de.melvelor.register.persistence.job.generated;

/**
 * Adds no fields of its own. All data and most of the equality come from PrintUnitType.
 */
public class PrintUnit extends PrintUnitType implements java.io.Serializable {

	public PrintUnit() {
		super();
	}

	public boolean equals(final java.lang.Object obj) {
		if (this == obj) {
			return true;
		}

		// All compared state lives in the superclass, so its verdict decides first.
		if (super.equals(obj) == false) {
			return false;
		}

		// A PrintUnitType that is not a PrintUnit is unequal even when every inherited value
		// matches.
		if (obj instanceof PrintUnit) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the superclass hash unchanged. This stays consistent with equals because no fields
	 * are added here.
	 */
	public int hashCode() {
		int resultHc = super.hashCode();

		return resultHc;
	}

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		// Swallows the ValidationException. Call validate() to learn why an object fails.
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * 
	 * 
	 * @param out
	 * @throws org.exolab.castor.xml.MarshalException if object is null or if
	 *             any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this object is an
	 *             invalid instance according to the schema
	 */
	public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	/**
	 * 
	 * 
	 * @param handler
	 * @throws java.io.IOException if an IOException occurs during marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this object is an
	 *             invalid instance according to the schema
	 * @throws org.exolab.castor.xml.MarshalException if object is null or if
	 *             any SAXException is thrown during marshaling
	 */
	public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException,
			org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException if object is null or if
	 *             any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this object is an
	 *             invalid instance according to the schema
	 * @return the unmarshaled de.melvelor.register.persistence.job.generated.PrintUnit
	 */
	public static de.melvelor.register.persistence.job.generated.PrintUnit unmarshal(
			final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (de.melvelor.register.persistence.job.generated.PrintUnit) org.exolab.castor.xml.Unmarshaller.unmarshal(
				de.melvelor.register.persistence.job.generated.PrintUnit.class, reader);
	}

	/**
	 * 
	 * 
	 * @throws org.exolab.castor.xml.ValidationException if this object is an
	 *             invalid instance according to the schema
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
