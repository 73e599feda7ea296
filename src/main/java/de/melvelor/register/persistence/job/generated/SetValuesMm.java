/*
 * Holds two double settings, each paired with a presence flag because a primitive cannot be null.
 * It provides value equality, hashing and Castor XML reading, writing and validation for them.
 */
package de.melvelor.register.persistence.job.generated;

public class SetValuesMm implements java.io.Serializable {

	private double _sequential;
	/**
	 * setSequential raises this flag and deleteSequential lowers it. The value is left in place
	 * when the flag is lowered, so hasSequential tells whether the element is present, not the
	 * value itself.
	 */
	private boolean _has_sequential;

	private double _fix;

	private boolean _has_fix;

	public SetValuesMm() {
		super();
	}

	public void deleteFix() {
		this._has_fix = false;
	}

	public void deleteSequential() {
		this._has_sequential = false;
	}

	@Override
	public boolean equals(final java.lang.Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj instanceof SetValuesMm) {
			SetValuesMm temp = (SetValuesMm) obj;
			// Values and flags are both compared. An object whose field was deleted therefore
			// differs from one where it was never set if the leftover value is not 0.0.
			if (this._sequential != temp._sequential) {
				return false;
			}
			if (this._has_sequential != temp._has_sequential) {
				return false;
			}
			if (this._fix != temp._fix) {
				return false;
			}
			if (this._has_fix != temp._has_fix) {
				return false;
			}
			return true;
		}
		return false;
	}

	public double getFix() {
		return this._fix;
	}

	public double getSequential() {
		return this._sequential;
	}

	public boolean hasFix() {
		return this._has_fix;
	}

	public boolean hasSequential() {
		return this._has_sequential;
	}

	@Override
	public int hashCode() {
		int result = 17;
		long tmp;
		// Each double is hashed through its bit pattern folded to 32 bits; for example, 1.0 has
		// bits 0x3FF0000000000000, which folds to 1072693248. With both values 0.0 the result is
		// 37 * 37 * 17 = 23273.
		tmp = Double.doubleToLongBits(_sequential);
		result = 37 * result + (int) (tmp ^ (tmp >>> 32));
		tmp = Double.doubleToLongBits(_fix);
		result = 37 * result + (int) (tmp ^ (tmp >>> 32));
		return result;
	}

	public boolean isValid() {
		try {
			this.validate();
		} catch (final org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(final java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	public void marshal(final org.xml.sax.ContentHandler handler)
			throws java.io.IOException, org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	public void setFix(final double fix) {
		this._fix = fix;
		this._has_fix = true;
	}

	public void setSequential(final double sequential) {
		this._sequential = sequential;
		this._has_sequential = true;
	}

	public static SetValuesMm unmarshal(final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (SetValuesMm) org.exolab.castor.xml.Unmarshaller.unmarshal(
				de.melvelor.register.persistence.job.generated.SetValuesMm.class,
				reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
