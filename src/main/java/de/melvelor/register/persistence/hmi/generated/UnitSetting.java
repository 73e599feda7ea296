package de.melvelor.register.persistence.hmi.generated;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * @generated
 */
@SuppressWarnings("serial")
public class UnitSetting implements java.io.Serializable {
	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	private String unitKey;

	private String unitValue;

	// ----------------/
	// - Constructors -/
	// ----------------/

	public UnitSetting() { }

	// -----------/
	// - Methods -/
	// -----------/

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (obj instanceof UnitSetting) {
		
			UnitSetting temp = (UnitSetting)obj;
			if (this.unitKey != null) {
				if (temp.unitKey == null) return false;
				else if (this.unitKey != temp.unitKey) {
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.unitKey);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.unitKey);
					if (thcycle != tmcycle) {
						if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.unitKey);
						if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.unitKey);
						return false;
					}
					else if (!thcycle) {
						if(!(this.unitKey.equals(temp.unitKey))) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.unitKey);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.unitKey);
							return false;
						}
						org.castor.core.util.CycleBreaker.releaseCycleHandle(this.unitKey);
						org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.unitKey);
					}
				}
			} else {
				if (temp.unitKey != null) {
					return false;
				}
			}
			if (this.unitValue != null) {
				if (temp.unitValue == null) return false;
				else if (this.unitValue != temp.unitValue) {
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.unitValue);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.unitValue);
					if (thcycle != tmcycle) {
						if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.unitValue);
						if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.unitValue);
						return false;
					}
					else if (!thcycle) {
						if(!(this.unitValue.equals(temp.unitValue))) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.unitValue);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.unitValue);
							return false;
						}
						org.castor.core.util.CycleBreaker.releaseCycleHandle(this.unitValue);
						org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.unitValue);
					}
				}
			} else {
				if (temp.unitValue != null) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Get unitKey.
	 * 
	 * @return the value of unitKey.
	 */
	public String getUnitKey() {
		return this.unitKey;
	}

	/**
	 * Get unitValue.
	 * 
	 * @return the value of unitValue.
	 */
	public String getUnitValue() {
		return this.unitValue;
	}

	@Override
	public int hashCode() {
		int result = 17;
		
		if (unitKey != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(unitKey)) {
				result = 37 * result + unitKey.hashCode();
				org.castor.core.util.CycleBreaker.releaseCycleHandle(unitKey);
			}
		}
		if (unitValue != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(unitValue)) {
				result = 37 * result + unitValue.hashCode();
				org.castor.core.util.CycleBreaker.releaseCycleHandle(unitValue);
			}
		}
		return result;
	}

	public boolean isValid() {
		try {
			validate();
		}
		catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(final java.io.Writer out) throws MarshalException, ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException, MarshalException, ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	/**
	 * Set unitKey.
	 * 
	 * @param unitKey the value of unitKey.
	 */
	public void setUnitKey(final String unitKey) {
		this.unitKey = unitKey;
	}

	/**
	 * Set unitValue.
	 * 
	 * @param unitValue the value of unitValue.
	 */
	public void setUnitValue(final String unitValue) {
		this.unitValue = unitValue;
	}

	public static UnitSetting unmarshal(final java.io.Reader reader) throws MarshalException, ValidationException {
		return (UnitSetting) org.exolab.castor.xml.Unmarshaller.unmarshal(UnitSetting.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}
}
