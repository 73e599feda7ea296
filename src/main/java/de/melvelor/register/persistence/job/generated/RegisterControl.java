/*
 * Reuses the state of RegisterControlType as a distinct subclass that adds no fields of its own.
 * Equality, hashing, validation and Castor XML reading and writing all run on the inherited state,
 * and unmarshal returns this subclass.
 */
package de.melvelor.register.persistence.job.generated;

/**
 * Klasse zum abbuilden der Registerregelung
 */
public class RegisterControl extends RegisterControlType implements
		java.io.Serializable {

	@Override
	public boolean equals(final java.lang.Object obj) {
		if (this == obj) {
			return true;
		}

		if (!super.equals(obj)) {
			return false;
		}

		// super.equals has already matched every inherited field; this check adds that the other
		// object must itself be a RegisterControl.
		if (obj instanceof RegisterControl) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// No fields are added, so the parent's hash stays consistent with equals.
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

	public static RegisterControl unmarshal(final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (RegisterControl) org.exolab.castor.xml.Unmarshaller.unmarshal(
				de.melvelor.register.persistence.job.generated.RegisterControl.class,
				reader);
	}

	@Override
	public void validate() throws org.exolab.castor.xml.ValidationException {
		final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
