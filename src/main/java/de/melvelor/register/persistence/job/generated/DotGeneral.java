/*
 * Adds no fields of its own to GeneralPartialDotMarkFieldType and gives the inherited data a
 * binding of its own. Its marshal, unmarshal and validate entry points run Castor against this
 * class. Equality is the parent's comparison plus a check that the other object is a DotGeneral.
 */
package de.melvelor.register.persistence.job.generated;

public class DotGeneral extends de.melvelor.register.persistence.job.generated.GeneralPartialDotMarkFieldType implements java.io.Serializable {
  
  
  //----------------/
  //- Constructors -/
  //----------------/
  
  public DotGeneral() {
    super();
  }
  
  
  //-----------/
  //- Methods -/
  //-----------/
  
  public boolean equals(
     final java.lang.Object obj) {
    if ( this == obj )
      return true;
    
    // The parent's comparison runs first, and the type is narrowed only after it passes.
    if (super.equals(obj)==false) 
      return false;
    
    // A parent-type object with equal fields still fails here, so from this side a DotGeneral
    // never equals a plain parent instance.
    if (obj instanceof DotGeneral) {
        return true;
    }
    return false;
  }
  
  public int hashCode(
  ) {
    // Equal DotGeneral objects already pass super.equals, so reusing the parent hash keeps equal
    // objects at equal hashes.
    int resultHc = super.hashCode();
    return resultHc;
  }
  
  /**
   * Method isValid
   */
  public boolean isValid(
  ) {
    try {
        validate();
    } catch (org.exolab.castor.xml.ValidationException vex) {
        return false;
    }
    return true;
  }
  
  /**
   * Method marshal
   * 
   * @param out
   */
  public void marshal(
     final java.io.Writer out)
  throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    org.exolab.castor.xml.Marshaller.marshal(this, out);
  }
  
  /**
   * Method marshal
   * 
   * @param handler
   */
  public void marshal(
     final org.xml.sax.ContentHandler handler)
  throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    org.exolab.castor.xml.Marshaller.marshal(this, handler);
  }
  
  /**
   * Method unmarshal
   * 
   * @param reader
   */
  public static de.melvelor.register.persistence.job.generated.DotGeneral unmarshal(
     final java.io.Reader reader)
  throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    // Passing DotGeneral.class makes Castor build this subtype, so the cast holds.
    return (de.melvelor.register.persistence.job.generated.DotGeneral) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.register.persistence.job.generated.DotGeneral.class, reader);
  }
  
  /**
   * Method validate
   */
  public void validate(
  )
  throws org.exolab.castor.xml.ValidationException {
    org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
    validator.validate(this);
  }
  
}
