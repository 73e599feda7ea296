package de.melvelor.register.persistence.hmi.generated;

import java.util.Collections;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * @generated
 */
@SuppressWarnings("serial")
public class RgbColorsTable implements java.io.Serializable {
	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	private java.util.List<RgbColor> rgbColorList = new java.util.ArrayList<>();

	// ----------------/
	// - Constructors -/
	// ----------------/

	public RgbColorsTable() { }

	// -----------/
	// - Methods -/
	// -----------/

	public void addRgbColor(final RgbColor vRgbColor) throws IndexOutOfBoundsException {
		rgbColorList.add(vRgbColor);
	}

	public void addRgbColor(final int index, final RgbColor vRgbColor) throws IndexOutOfBoundsException {
		rgbColorList.add(index, vRgbColor);
	}

	public java.util.Enumeration<? extends RgbColor> enumerateRgbColor() {
		return Collections.enumeration(rgbColorList);
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (obj instanceof RgbColorsTable) {
		
			RgbColorsTable temp = (RgbColorsTable)obj;
			if (this.rgbColorList != null) {
				if (temp.rgbColorList == null) return false;
				else if (this.rgbColorList != temp.rgbColorList) {
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.rgbColorList);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.rgbColorList);
					if (thcycle != tmcycle) {
						if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.rgbColorList);
						if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.rgbColorList);
						return false;
					}
					else if (!thcycle) {
						if(!(this.rgbColorList.equals(temp.rgbColorList))) {
							org.castor.core.util.CycleBreaker.releaseCycleHandle(this.rgbColorList);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.rgbColorList);
							return false;
						}
						org.castor.core.util.CycleBreaker.releaseCycleHandle(this.rgbColorList);
						org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.rgbColorList);
					}
				}
			} else {
				if (temp.rgbColorList != null) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public RgbColor getRgbColor(final int index) throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.rgbColorList.size()) {
			throw new IndexOutOfBoundsException("getRgbColor: Index value '" + index + "' not in range ["
					+ "0.." + (this.rgbColorList.size() - 1) + "]");
		}

		return (RgbColor) rgbColorList.get(index);
	}

	public RgbColor[] getRgbColor() {
		RgbColor[] array = new RgbColor[0];
		return (RgbColor[]) this.rgbColorList.toArray(array);
	}

	public int getRgbColorCount() {
		return this.rgbColorList.size();
	}

	@Override
	public int hashCode() {
		int result = 17;
		
		if (rgbColorList != null) {
			if (!org.castor.core.util.CycleBreaker.startingToCycle(rgbColorList)) {
				result = 37 * result + rgbColorList.hashCode();
				org.castor.core.util.CycleBreaker.releaseCycleHandle(rgbColorList);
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

	public java.util.Iterator<? extends RgbColor> iterateRgbColor() {
		return rgbColorList.iterator();
	}

	public void marshal(final java.io.Writer out) throws MarshalException, ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException, MarshalException, ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	public void removeAllRgbColor() {
		this.rgbColorList.clear();
	}

	public boolean removeRgbColor(final RgbColor vRgbColor) {
		boolean removed = rgbColorList.remove(vRgbColor);
		return removed;
	}

	public RgbColor removeRgbColorAt(final int index) {
		java.lang.Object obj = this.rgbColorList.remove(index);
		return (RgbColor) obj;
	}

	public void setRgbColor(final int index, final RgbColor vRgbColor) throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.rgbColorList.size()) {
			throw new IndexOutOfBoundsException("setRgbColor: Index value '" + index + "' not in range ["
					+ "0.." + (this.rgbColorList.size() - 1) + "]");
		}

		this.rgbColorList.set(index, vRgbColor);
	}

	public void setRgbColor(final RgbColor[] vRgbColorArray) {
		// -- copy array
		rgbColorList.clear();

		for (int i = 0; i < vRgbColorArray.length; i++) {
			this.rgbColorList.add(vRgbColorArray[i]);
		}
	}

	public static RgbColorsTable unmarshal(final java.io.Reader reader) throws MarshalException, ValidationException {
		return (RgbColorsTable) org.exolab.castor.xml.Unmarshaller.unmarshal(RgbColorsTable.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}
}
