/*
 * Pairs an optional colour name with a long RGB value. A separate flag records whether the value
 * was set, because a primitive long cannot be null. setRgbValue stores the number and raises the
 * flag, deleteRgbValue lowers only the flag, and hasRgbValue reports it. Castor marshals,
 * unmarshals and validates the object. equals and hashCode cover the name, the number and the
 * flag.
 */
package de.melvelor.register.persistence.job.generated;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class Colour implements java.io.Serializable {
  // --------------------------/
  // - Class/Member Variables -/
  // --------------------------/
  private String name;

  /**
   * Stays 0 until setRgbValue is called.
   */
  private long rgbValue;

  // tracks whether rgbValue has been set
  private boolean _hasrgbValue;

  /**
   * rgbValue is left as it was, so getRgbValue still returns the old number after this call.
   */
  public void deleteRgbValue() {
    this._hasrgbValue = false;
  }

  public boolean equals(Object obj) {
    if (this == obj)
      return true;

    // A null argument fails instanceof and yields false.
    if (obj instanceof Colour) {

      Colour temp = (Colour) obj;
      if (this.name != null) {
        if (temp.name == null)
          return false;
        else if (this.name != temp.name) {
          // CycleBreaker guards against endless recursion on cyclic object graphs
          boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.name);
          boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.name);
          // startingToCycle registers each value it returns false for, so on a mismatch only the
          // registered side is released.
          if (thcycle != tmcycle) {
            if (!thcycle)
              org.castor.core.util.CycleBreaker.releaseCycleHandle(this.name);
            if (!tmcycle)
              org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.name);
            return false;
          }
          // If both names are already in progress they are taken as equal. Otherwise both handles
          // are released whatever String.equals says.
          if (!thcycle) {
            if (!this.name.equals(temp.name)) {
              org.castor.core.util.CycleBreaker.releaseCycleHandle(this.name);
              org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.name);
              return false;
            }
            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.name);
            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.name);
          }
        }
      } else if (temp.name != null)
        return false;
      // The number and the flag are compared separately, so an object with 0 explicitly set
      // differs from one where nothing was set.
      if (this.rgbValue != temp.rgbValue)
        return false;
      if (this._hasrgbValue != temp._hasrgbValue)
        return false;
      return true;
    }
    return false;
  }

  public java.lang.String getName() {
    return this.name;
  }

  public long getRgbValue() {
    return this.rgbValue;
  }

  /**
   * Method hasRgbValue
   * 
   * 
   * 
   * @return true if rgbValue has been set
   */
  public boolean hasRgbValue() {
    return this._hasrgbValue;
  }

  public int hashCode() {
    int resultHc = 17;
    {
      if (this.name != null) {
        if (!org.castor.core.util.CycleBreaker.startingToCycle(this.name)) {
          resultHc = 37 * resultHc + this.name.hashCode();
          org.castor.core.util.CycleBreaker.releaseCycleHandle(this.name);
        }
      }
    }
    {
      // Folds the 64-bit value into 32 bits by XOR of its high and low halves. For example,
      // 0x0000000100000002 gives 1 ^ 2 = 3.
      resultHc = 37 * resultHc + (int) (this.rgbValue ^ (this.rgbValue >>> 32));
    }
    {
      // Set adds 0 and unset adds 1. With no name and rgbValue 0, that gives 37 * 629 + 1 = 23274
      // when unset and 23273 when set.
      resultHc = 37 * resultHc + (this._hasrgbValue ? 0 : 1);
    }
    return resultHc;
  }

  /**
   * Method isValid
   * 
   * 
   * 
   * @return true if this object is valid according to the schema
   */
  public boolean isValid() {
    try {
      // Any ValidationException becomes a false result instead of propagating.
      validate();
    } catch (org.exolab.castor.xml.ValidationException vex) {
      return false;
    }
    return true;
  }

  public void marshal(java.io.Writer out)
      throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    Marshaller.marshal(this, out);
  }

  public void marshal(org.xml.sax.ContentHandler handler)
      throws java.io.IOException, org.exolab.castor.xml.MarshalException,
      org.exolab.castor.xml.ValidationException {
    // Emits SAX events to the handler instead of writing text.
    Marshaller.marshal(this, handler);
  }

  /**
   * Sets the value of field 'name'.
   * 
   * @param name the value of field 'name'.
   */
  public void setName(java.lang.String name) {
    this.name = name;
  }

  /**
   * Sets the value of field 'rgbValue'.
   * 
   * @param rgbValue the value of field 'rgbValue'.
   */
  public void setRgbValue(long rgbValue) {
    this.rgbValue = rgbValue;
    // Raising the flag is what makes hasRgbValue true, and a value of 0 still counts as set.
    this._hasrgbValue = true;
  }

  /** @see org.exolab.castor.xml.Unmarshaller#unmarshal(Class, java.io.Reader) */
  public static de.melvelor.register.persistence.job.generated.Colour unmarshal(java.io.Reader reader)
      throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    // Castor builds a new Colour from the reader's XML. The cast holds because Colour.class is the
    // requested type.
    return (de.melvelor.register.persistence.job.generated.Colour) Unmarshaller.unmarshal(
        de.melvelor.register.persistence.job.generated.Colour.class, reader);
  }

  /**
   * 
   * 
   * @throws org.exolab.castor.xml.ValidationException if this object is an invalid instance
   *         according to the schema
   */
  public void validate() throws org.exolab.castor.xml.ValidationException {
    Validator validator = new Validator();
    // A fresh Validator checks this object against its Castor descriptor and throws on a
    // violation.
    validator.validate(this);
  }
}
