package de.melvelor.framework.generated;

import java.io.Reader;
import java.io.Writer;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

/**
 * Layout information.
 */
@SuppressWarnings("all")
public class LayoutType implements java.io.Serializable {
	
	  //--------------------------/
	 //- Class/Member Variables -/
	//--------------------------/
	
	private String layoutX;
	
	private String layoutY;
	
	
	  //-----------/
	 //- Methods -/
	//-----------/
	
	/**
	 * 
	 * 
	 * @param obj
	 * @return true if the object is equal to this object
	 */
	public boolean equals(java.lang.Object obj) {
	if ( this == obj )
	return true;
	
	// Subclass instances also pass this check, so equality rests on the two fields alone and
	// ignores the runtime class.
	if (obj instanceof LayoutType) {
		
			LayoutType temp = (LayoutType)obj;
		boolean thcycle;
		boolean tmcycle;
		// A null layoutX equals only a null layoutX, and identical references skip the comparison
		// entirely.
		if (this.layoutX != null) {
		if (temp.layoutX == null) return false;
		else if (this.layoutX != temp.layoutX) {
			// A true result from startingToCycle means this value is already being compared
			// further up the call chain. Every handle taken with a false result is released before
			// this block is left, on every path.
			thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.layoutX);
			tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.layoutX);
			// If only one side is mid-traversal, the pair counts as unequal, and only the handle
			// this call acquired is released.
			if (thcycle != tmcycle) {
				if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.layoutX);
				if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.layoutX);
				return false;
			}
			// When both sides are already in a cycle, the field is treated as equal without
			// calling equals, which stops endless recursion.
			if (!thcycle) {
				if(!(this.layoutX.equals(temp.layoutX))) {
					org.castor.core.util.CycleBreaker.releaseCycleHandle(this.layoutX);
					org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.layoutX);
					return false; 
				}
				org.castor.core.util.CycleBreaker.releaseCycleHandle(this.layoutX);
				org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.layoutX);
			}
		}
		} else if (temp.layoutX != null) return false;
		if (this.layoutY != null) {
		if (temp.layoutY == null) return false;
		else if (this.layoutY != temp.layoutY) {
			thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.layoutY);
			tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.layoutY);
			if (thcycle != tmcycle) {
				if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.layoutY);
				if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.layoutY);
				return false;
			}
			if (!thcycle) {
				if(!(this.layoutY.equals(temp.layoutY))) {
					org.castor.core.util.CycleBreaker.releaseCycleHandle(this.layoutY);
					org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.layoutY);
					return false; 
				}
				org.castor.core.util.CycleBreaker.releaseCycleHandle(this.layoutY);
				org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.layoutY);
			}
		}
		} else if (temp.layoutY != null) return false;
		return true;
	}
	return false;
	}
	
	/**
	 * Returns the value of field 'layoutX'.
	 * 
	 * @return String
	 * @return the value of field 'layoutX'.
	 */
	public String getLayoutX() {
	return this.layoutX;
	}
	
	/**
	 * Returns the value of field 'layoutY'.
	 * 
	 * @return String
	 * @return the value of field 'layoutY'.
	 */
	public String getLayoutY() {
	return this.layoutY;
	}
	
	/**
	 * 
	 * 
	 * @return the result of the HashCode operation
	 */
	public int hashCode() {
	// Seed 17 and factor 37. A null field, or one already in a cycle, adds nothing. So layoutX
	// null with layoutY "a" gives 37 * 17 + 97 = 726, the same hash as layoutX "a" with layoutY
	// null.
	int resultHc = 17;
	if (this.layoutX != null) {
		if (!org.castor.core.util.CycleBreaker.startingToCycle(this.layoutX)) {
		resultHc = 37 * resultHc + this.layoutX.hashCode();
		org.castor.core.util.CycleBreaker.releaseCycleHandle(this.layoutX);
		}
	}
	if (this.layoutY != null) {
		if (!org.castor.core.util.CycleBreaker.startingToCycle(this.layoutY)) {
		resultHc = 37 * resultHc + this.layoutY.hashCode();
		org.castor.core.util.CycleBreaker.releaseCycleHandle(this.layoutY);
		}
	}
	return resultHc;
	}
	
	/**
	 * 
	 * 
	 * @return true if the object is valid.
	 */
	public boolean isValid() {
	try {
		validate();
	} catch (org.exolab.castor.xml.ValidationException vex) {
		// Only ValidationException becomes false; any other exception from validate propagates.
		return false;
	}
	return true;
	}
	
	/**
	 * 
	 * 
	 * @param out
	 * @throws org.exolab.castor.xml.MarshalException when objects
	 * contained in the java object model does not satisfy
	 * numerous conditions.
	 * @throws org.exolab.castor.xml.ValidationException if this
	 * object is an invalid instance according to the schema.
	 */
	public void marshal(Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
	Marshaller.marshal(this, out);
	}
	
	/**
	 * 
	 * 
	 * @param handler
	 * @throws java.io.IOException if an IOException occurs during
	 * marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this
	 * object is an invalid instance according to the schema.
	 * @throws org.exolab.castor.xml.MarshalException when objects
	 * contained in the java object model does not satisfy
	 * numerous conditions.
	 */
	public void marshal(ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
	Marshaller.marshal(this, handler);
	}
	
	/**
	 * Sets the value of field 'layoutX'.
	 * 
	 * @param layoutX the value of field 'layoutX'.
	 */
	public void setLayoutX(String layoutX) {
	this.layoutX = layoutX;
	}
	
	/**
	 * Sets the value of field 'layoutY'.
	 * 
	 * @param layoutY the value of field 'layoutY'.
	 */
	public void setLayoutY(String layoutY) {
	this.layoutY = layoutY;
	}
	
	/**
	 * 
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException if object is
	 * null or if any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this
	 * object is an invalid instance according to the schema.
	 */
	public static de.melvelor.framework.generated.LayoutType unmarshal(Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (de.melvelor.framework.generated.LayoutType) Unmarshaller.unmarshal(de.melvelor.framework.generated.LayoutType.class, reader);
	}
	
	/**
	 * 
	 * 
	 * @throws org.exolab.castor.xml.ValidationException if this
	 * object is an invalid instance according to the schema.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
	Validator validator = new Validator();
	validator.validate(this);
	}
	
}
