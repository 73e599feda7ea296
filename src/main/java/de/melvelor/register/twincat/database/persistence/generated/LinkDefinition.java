package de.melvelor.register.twincat.database.persistence.generated;

import org.exolab.castor.xml.ValidationException;

/**
 * Register variable link definition.
 * 
 */
@SuppressWarnings("serial")
public class LinkDefinition extends de.melvelor.register.twincat.database.persistence.generated.LinkDefinitionType
		implements java.io.Serializable {

	/**
	 * Field comparison is left to LinkDefinitionType.equals. This override only adds that the
	 * other object must also be a LinkDefinition, so a plain LinkDefinitionType is never equal to
	 * it through this method.
	 */
	@Override
	public boolean equals(final java.lang.Object obj) {
		if (this == obj) {
			return true;
		}

		// super.equals returns false for null and for anything that is not a LinkDefinitionType,
		// so those cases end here.
		if (super.equals(obj) == false) {
			return false;
		}

		if (obj instanceof LinkDefinition) {
			return true;
		}

		return false;
	}

	/**
	 * This subclass adds no fields, so the parent hash stays consistent with the equals above.
	 */
	@Override
	public int hashCode() {
		int resultHc = super.hashCode();
		return resultHc;
	}

	/**
	 * Method isValid.
	 *
	 * @return true if this object is valid according to the schema
	 */
	@Override
	public boolean isValid() {
		// A ValidationException becomes false and its detail is dropped. Call validate directly to
		// learn which rule failed.
		try {
			validate();
		} catch (ValidationException vex) {
			return false;
		}

		return true;
	}

	/**
	 * Method marshal.
	 *
	 * @param out In
	 * @throws org.exolab.castor.xml.MarshalException if object is null or if any
	 *                                                SAXException is thrown during
	 *                                                marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this object is an
	 *                                                   invalid instance according
	 *                                                   to the schema
	 */
	@Override
	public void marshal(final java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	/**
	 * Method marshal.
	 *
	 * @param handler In
	 * @throws java.io.IOException if an IOException occurs during marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this object is an
	 *                                                   invalid instance according
	 *                                                   to the schema
	 * @throws org.exolab.castor.xml.MarshalException if object is null or if any
	 *                                                SAXException is thrown during
	 *                                                marshaling
	 */
	@Override
	public void marshal(final org.xml.sax.ContentHandler handler)
			throws java.io.IOException, org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	/**
	 * Method unmarshal.
	 *
	 * @param reader In
	 * @throws org.exolab.castor.xml.MarshalException if object is null or if any
	 *                                                SAXException is thrown during
	 *                                                marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this object is an
	 *                                                   invalid instance according
	 *                                                   to the schema
	 * @return the unmarshaled
	 *         de.melvelor.register.twincat.database.persistence.generated.LinkDefinition
	 */
	public static de.melvelor.register.twincat.database.persistence.generated.LinkDefinition unmarshal(
			final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// The cast holds because Castor is asked for exactly this class.
		return (de.melvelor.register.twincat.database.persistence.generated.LinkDefinition) org.exolab.castor.xml.Unmarshaller
				.unmarshal(de.melvelor.register.twincat.database.persistence.generated.LinkDefinition.class,
						reader);
	}

	/**
	 * Method validate.
	 *
	 * @throws org.exolab.castor.xml.ValidationException if this object is an
	 *                                                   invalid instance according
	 *                                                   to the schema
	 */
	@Override
	public void validate() throws org.exolab.castor.xml.ValidationException {
		// A new Validator is made per call, so no state carries over between validations.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}
}
