/*
 * Holds one optional string, mountedRotation, in a serializable bean that Castor can write to XML,
 * read back from XML and check with its Validator. equals and hashCode look only at that field.
 * Both register a non-null value with CycleBreaker before using it and release it afterwards.
 */
package de.melvelor.register.persistence.job.generated;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class CameraMountedSettings implements java.io.Serializable {
  // --------------------------/
  // - Class/Member Variables -/
  // --------------------------/
  private String mountedRotation;

  public boolean equals(Object obj) {
    if (this == obj)
      return true;

    // A null argument or any other type fails instanceof and falls through to false.
    if (obj instanceof CameraMountedSettings) {

      CameraMountedSettings temp = (CameraMountedSettings) obj;
      // Both fields null counts as equal, and null on only one side is unequal. The same reference
      // on both sides skips the deeper comparison.
      if (this.mountedRotation != null) {
        if (temp.mountedRotation == null)
          return false;
        else if (this.mountedRotation != temp.mountedRotation) {
          // CycleBreaker guards against endless recursion on cyclic object graphs
          boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.mountedRotation);
          boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.mountedRotation);
          // startingToCycle registers each value it returns false for, so when the two results
          // differ only the registered side is released before returning false.
          if (thcycle != tmcycle) {
            if (!thcycle)
              org.castor.core.util.CycleBreaker.releaseCycleHandle(this.mountedRotation);
            if (!tmcycle)
              org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.mountedRotation);
            return false;
          }
          // If both values are already in progress, the pair is taken as equal without calling
          // String.equals. Otherwise both handles are released on either outcome.
          if (!thcycle) {
            if (!this.mountedRotation.equals(temp.mountedRotation)) {
              org.castor.core.util.CycleBreaker.releaseCycleHandle(this.mountedRotation);
              org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.mountedRotation);
              return false;
            }
            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.mountedRotation);
            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.mountedRotation);
          }
        }
      } else if (temp.mountedRotation != null)
        return false;
      return true;
    }
    return false;
  }

  public java.lang.String getMountedRotation() {
    return this.mountedRotation;
  }

  public int hashCode() {
    // Starts at 17 and folds the field in as 37 * 17 + hash. A null field, or one already in
    // progress, leaves the result at 17.
    int resultHc = 17;
    {
      if (this.mountedRotation != null) {
        if (!org.castor.core.util.CycleBreaker.startingToCycle(this.mountedRotation)) {
          resultHc = 37 * resultHc + this.mountedRotation.hashCode();
          org.castor.core.util.CycleBreaker.releaseCycleHandle(this.mountedRotation);
        }
      }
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
      // Any ValidationException from validate becomes a false result instead of propagating.
      validate();
    } catch (org.exolab.castor.xml.ValidationException vex) {
      return false;
    }
    return true;
  }

  public void marshal(java.io.Writer out)
      throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    // Castor's static Marshaller writes this object as XML to the writer and can also raise
    // ValidationException.
    Marshaller.marshal(this, out);
  }

  public void marshal(org.xml.sax.ContentHandler handler)
      throws java.io.IOException, org.exolab.castor.xml.MarshalException,
      org.exolab.castor.xml.ValidationException {
    // Works like the Writer overload but emits SAX events to the given handler.
    Marshaller.marshal(this, handler);
  }

  /**
   * Sets the value of field 'mountedRotation'.
   * 
   * @param mountedRotation the value of field 'mountedRotation'.
   */
  public void setMountedRotation(java.lang.String mountedRotation) {
    // Null is accepted and makes the field count as absent in equals and hashCode.
    this.mountedRotation = mountedRotation;
  }

  /** @see org.exolab.castor.xml.Unmarshaller#unmarshal(Class, java.io.Reader) */
  public static de.melvelor.register.persistence.job.generated.CameraMountedSettings unmarshal(
      java.io.Reader reader)
      throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    // Castor builds a new instance from the XML on the reader. The cast holds because this class
    // is the requested target type.
    return (de.melvelor.register.persistence.job.generated.CameraMountedSettings) Unmarshaller
        .unmarshal(
            de.melvelor.register.persistence.job.generated.CameraMountedSettings.class, reader);
  }

  /**
   * 
   * 
   * @throws org.exolab.castor.xml.ValidationException if this object is an invalid instance
   *         according to the schema
   */
  public void validate() throws org.exolab.castor.xml.ValidationException {
    // A fresh Validator per call checks this object against its Castor descriptor and throws on a
    // violation.
    Validator validator = new Validator();
    validator.validate(this);
  }
}
