package de.melvelor.register.persistence.hmi.generated;

import java.util.Collections;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * @generated
 */
@SuppressWarnings("serial")
public class UnitsTable implements java.io.Serializable {
	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	private java.util.List<UnitSetting> unitSettingList = new java.util.ArrayList<>();

	// ----------------/
	// - Constructors -/
	// ----------------/

	public UnitsTable() { }

	// -----------/
	// - Methods -/
	// -----------/

	public void addUnitSetting(final UnitSetting vUnitSetting) throws IndexOutOfBoundsException {
		unitSettingList.add(vUnitSetting);
	}

	public void addUnitSetting(final int index, final UnitSetting vUnitSetting) throws IndexOutOfBoundsException {
		unitSettingList.add(index, vUnitSetting);
	}

	public java.util.Enumeration<? extends UnitSetting> enumerateUnitSetting() {
		return Collections.enumeration(unitSettingList);
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (obj instanceof UnitsTable) {
		
			UnitsTable temp = (UnitsTable)obj;
			if (this.unitSettingList != null) {
				if (temp.unitSettingList == null) return false;
				else if (this.unitSettingList != temp.unitSettingList) {
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.unitSettingList);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.unitSettingList);
					if (thcycle != tmcycle) {
						if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.unitSettingList);
						if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.unitSettingList);
						return false;
					}
					else if (!thcycle) {
						if(!(this.unitSettingList.equals(temp.unitSettingList))) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.unitSettingList);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.unitSettingList);
							return false;
						}
						org.castor.core.util.CycleBreaker.releaseCycleHandle(this.unitSettingList);
						org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.unitSettingList);
					}
				}
			} else {
				if (temp.unitSettingList != null) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public UnitSetting getUnitSetting(final int index) throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.unitSettingList.size()) {
			throw new IndexOutOfBoundsException("getUnitSetting: Index value '" + index + "' not in range ["
					+ "0.." + (this.unitSettingList.size() - 1) + "]");
		}

		return (UnitSetting) unitSettingList.get(index);
	}

	public UnitSetting[] getUnitSetting() {
		UnitSetting[] array = new UnitSetting[0];
		return (UnitSetting[]) this.unitSettingList.toArray(array);
	}

	public int getUnitSettingCount() {
		return this.unitSettingList.size();
	}

	@Override
	public int hashCode() {
		int result = 17;
		
		if (unitSettingList != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(unitSettingList)) {
				result = 37 * result + unitSettingList.hashCode();
				org.castor.core.util.CycleBreaker.releaseCycleHandle(unitSettingList);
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

	public java.util.Iterator<? extends UnitSetting> iterateUnitSetting() {
		return unitSettingList.iterator();
	}

	public void marshal(final java.io.Writer out) throws MarshalException, ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException, MarshalException, ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	public void removeAllUnitSetting() {
		this.unitSettingList.clear();
	}

	public boolean removeUnitSetting(final UnitSetting vUnitSetting) {
		boolean removed = unitSettingList.remove(vUnitSetting);
		return removed;
	}

	public UnitSetting removeUnitSettingAt(final int index) {
		java.lang.Object obj = this.unitSettingList.remove(index);
		return (UnitSetting) obj;
	}

	public void setUnitSetting(final int index, final UnitSetting vUnitSetting) throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.unitSettingList.size()) {
			throw new IndexOutOfBoundsException("setUnitSetting: Index value '" + index + "' not in range ["
					+ "0.." + (this.unitSettingList.size() - 1) + "]");
		}

		this.unitSettingList.set(index, vUnitSetting);
	}

	public void setUnitSetting(final UnitSetting[] vUnitSettingArray) {
		// -- copy array
		unitSettingList.clear();

		for (int i = 0; i < vUnitSettingArray.length; i++) {
			this.unitSettingList.add(vUnitSettingArray[i]);
		}
	}

	public static UnitsTable unmarshal(final java.io.Reader reader) throws MarshalException, ValidationException {
		return (UnitsTable) org.exolab.castor.xml.Unmarshaller.unmarshal(UnitsTable.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}
}
