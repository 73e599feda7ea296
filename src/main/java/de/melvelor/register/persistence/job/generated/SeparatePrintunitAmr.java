/*
 * A subclass of AmrType that adds no fields of its own. hashCode is the parent's unchanged, and
 * equals adds only a type check to the parent's. Validation and Castor XML reading and writing run
 * on this object, and unmarshal returns this subclass.
 */
package de.melvelor.register.persistence.job.generated;

public class SeparatePrintunitAmr extends AmrType implements
		java.io.Serializable {

	@Override
	public boolean equals(final java.lang.Object obj) {
		if (this == obj) {
			return true;
		}

		if (!super.equals(obj)) {
			return false;
		}

		// This is reached only after the parent's equals has agreed; the extra check requires the
		// other object to be a SeparatePrintunitAmr too.
		if (obj instanceof SeparatePrintunitAmr) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// No fields are added here, so keeping the parent's hash stays consistent with equals.
		int result = super.hashCode();

		return result;
	}

	@Override
	public boolean isValid() {
		try {
			this.validate();
		} catch (final org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	@Override
	public void marshal(final java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	@Override
	public void marshal(final org.xml.sax.ContentHandler handler)
			throws java.io.IOException, org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	/**
	 * Castor reads XML from reader into a new SeparatePrintunitAmr and returns it as that type.
	 */
	public static SeparatePrintunitAmr unmarshal(final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (SeparatePrintunitAmr) org.exolab.castor.xml.Unmarshaller
				.unmarshal(
						de.melvelor.register.persistence.job.generated.SeparatePrintunitAmr.class,
						reader);
	}

	@Override
	public void validate() throws org.exolab.castor.xml.ValidationException {
		final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
