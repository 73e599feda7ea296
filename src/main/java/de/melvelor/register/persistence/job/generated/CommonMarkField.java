package de.melvelor.register.persistence.job.generated;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Serializable holder for one optional long id. The flag says whether id was ever set, because 0
 * is also a valid id.
 */
public class CommonMarkField implements java.io.Serializable {
  // --------------------------/
  // - Class/Member Variables -/
  // --------------------------/
  private long id;

  // tracks whether id has been set
  private boolean _hasid;

  /**
   * Clears only the flag. The old id stays stored and is still returned by getId and used by
   * equals.
   */
  public void deleteId() {
    this._hasid = false;
  }

  public boolean equals(Object obj) {
    if (this == obj)
      return true;

    if (obj instanceof CommonMarkField) {

      CommonMarkField temp = (CommonMarkField) obj;
      // Both the number and the flag must match, so a cleared id differs from a set id with the
      // same number.
      if (this.id != temp.id)
        return false;
      if (this._hasid != temp._hasid)
        return false;
      return true;
    }
    return false;
  }

  public long getId() {
    return this.id;
  }

  /**
   * Method hasId
   * 
   * 
   * 
   * @return true if id has been set
   */
  public boolean hasId() {
    return this._hasid;
  }

  public int hashCode() {
    int resultHc = 17;
    {
      // Worked number: id 5 gives 37 * 17 + 5 = 634. The flag line then yields 37 * 634 + 0 =
      // 23458 when set, or 23459 when cleared.
      resultHc = 37 * resultHc + (int) (this.id ^ (this.id >>> 32));
    }
    {
      resultHc = 37 * resultHc + (this._hasid ? 0 : 1);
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

  /**
   * Sets the value of field 'id'.
   * 
   * @param id the value of field 'id'.
   */
  public void setId(long id) {
    this.id = id;
    this._hasid = true;
  }

  /** @see org.exolab.castor.xml.Unmarshaller#unmarshal(Class, java.io.Reader) */
  public static de.melvelor.register.persistence.job.generated.CommonMarkField unmarshal(
      java.io.Reader reader)
      throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    return (de.melvelor.register.persistence.job.generated.CommonMarkField) Unmarshaller.unmarshal(
        de.melvelor.register.persistence.job.generated.CommonMarkField.class, reader);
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
