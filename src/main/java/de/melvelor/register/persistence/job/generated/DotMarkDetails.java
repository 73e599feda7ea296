/*
 * Gives DotMarkDetailsType's diameter and X and Y clipping sizes a binding of their own without
 * adding fields. Its marshal, unmarshal and validate methods run Castor on this class. Equality is
 * the parent's comparison of the three doubles and their has-flags, followed by a check that the
 * other object is a DotMarkDetails.
 */
package de.melvelor.register.persistence.job.generated;

public class DotMarkDetails extends de.melvelor.register.persistence.job.generated.DotMarkDetailsType implements java.io.Serializable {
  
  
  //----------------/
  //- Constructors -/
  //----------------/
  
  public DotMarkDetails() {
    super();
  }
  
  
  //-----------/
  //- Methods -/
  //-----------/
  
  public boolean equals(
     final java.lang.Object obj) {
    if ( this == obj )
      return true;
    
    // DotMarkDetailsType.equals compares diameterMm, clippingSizeXMm and clippingSizeYMm with !=,
    // along with each of their flags.
    if (super.equals(obj)==false) 
      return false;
    
    // A plain DotMarkDetailsType with the same values fails this check.
    if (obj instanceof DotMarkDetails) {
        return true;
    }
    return false;
  }
  
  public int hashCode(
  ) {
    // The parent hash combines the bits of each double via Double.doubleToLongBits with its flag,
    // which keeps it consistent with this narrower equality.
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
  public static de.melvelor.register.persistence.job.generated.DotMarkDetails unmarshal(
     final java.io.Reader reader)
  throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    // Passing DotMarkDetails.class makes Castor build this subtype, so the cast holds.
    return (de.melvelor.register.persistence.job.generated.DotMarkDetails) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.register.persistence.job.generated.DotMarkDetails.class, reader);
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
