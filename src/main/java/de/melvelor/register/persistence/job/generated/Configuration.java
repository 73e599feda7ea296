/*
 * Specialises ConfigurationType without adding fields: it inherits direction, motion and
 * registerControl. It overrides equals, hashCode, marshalling, unmarshalling and validation so
 * that they operate on this subclass type.
 */
package de.melvelor.register.persistence.job.generated;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class Configuration extends de.melvelor.register.persistence.job.generated.ConfigurationType
    implements java.io.Serializable {

  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    // The inherited field comparison runs first and accepts any ConfigurationType. The instanceof
    // check below then also requires obj to be a Configuration.
    if (super.equals(obj) == false)
      return false;

    if (obj instanceof Configuration) {
      return true;
    }
    return false;
  }

  public int hashCode() {
    // Reuses the superclass hash unchanged, which stays consistent with equals because no fields
    // are added.
    int resultHc = super.hashCode();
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
      // Any ValidationException becomes a false result.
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
    Marshaller.marshal(this, handler);
  }

  /** @see org.exolab.castor.xml.Unmarshaller#unmarshal(Class, java.io.Reader) */
  public static de.melvelor.register.persistence.job.generated.Configuration unmarshal(
      java.io.Reader reader)
      throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    // Passing Configuration.class makes Castor build this subclass rather than a plain
    // ConfigurationType, which keeps the cast valid.
    return (de.melvelor.register.persistence.job.generated.Configuration) Unmarshaller.unmarshal(
        de.melvelor.register.persistence.job.generated.Configuration.class, reader);
  }

  /**
   * 
   * 
   * @throws org.exolab.castor.xml.ValidationException if this object is an invalid instance
   *         according to the schema
   */
  public void validate() throws org.exolab.castor.xml.ValidationException {
    Validator validator = new Validator();
    validator.validate(this);
  }
}
