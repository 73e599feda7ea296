/*
 * Gives DotMarkType's index, sync flag, default print unit index and X and Y set positions a
 * binding of their own without adding fields. Its marshal, unmarshal and validate methods run
 * Castor on this class. equals first runs DotMarkType's comparison of the values and their
 * has-flags, then requires the other object to be a DotMark.
 */
package de.melvelor.register.persistence.job.generated;

public class DotMark extends de.melvelor.register.persistence.job.generated.DotMarkType implements java.io.Serializable {
  
  
  //----------------/
  //- Constructors -/
  //----------------/
  
  public DotMark() {
    super();
  }
  
  
  //-----------/
  //- Methods -/
  //-----------/
  
  public boolean equals(
     final java.lang.Object obj) {
    if ( this == obj )
      return true;
    
    // DotMarkType.equals compares all five values and their five has-flags, so a deleted field's
    // leftover value still counts here.
    if (super.equals(obj)==false) 
      return false;
    
    // A plain DotMarkType with matching fields is rejected at this point.
    if (obj instanceof DotMark) {
        return true;
    }
    return false;
  }
  
  public int hashCode(
  ) {
    // The subclass check only narrows equality, so the parent hash stays consistent with equals.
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
  public static de.melvelor.register.persistence.job.generated.DotMark unmarshal(
     final java.io.Reader reader)
  throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    // Passing DotMark.class makes Castor build this subtype, so the cast holds.
    return (de.melvelor.register.persistence.job.generated.DotMark) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.register.persistence.job.generated.DotMark.class, reader);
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
