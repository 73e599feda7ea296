package de.melvelor.register.persistence.job.generated;

/**
 * Diameter and clipping sizes of a dot mark as doubles. A primitive cannot be null, so each double
 * carries a _has flag.
 */
public class DotMarkDetailsType implements java.io.Serializable {
  
  
  //--------------------------/
  //- Class/Member Variables -/
  //--------------------------/
  
  private double diameterMm;
  
  /**
   * keeps track of state for field: diameterMm
   */
  private boolean _hasdiameterMm;
  
  private double clippingSizeXMm;
  
  /**
   * keeps track of state for field: clippingSizeXMm
   */
  private boolean _hasclippingSizeXMm;
  
  private double clippingSizeYMm;
  
  /**
   * keeps track of state for field: clippingSizeYMm
   */
  private boolean _hasclippingSizeYMm;
  
  
  //----------------/
  //- Constructors -/
  //----------------/
  
  public DotMarkDetailsType() {
    super();
  }
  
  
  //-----------/
  //- Methods -/
  //-----------/
  
  public void deleteClippingSizeXMm(
  ) {
    // Only the flag is cleared. The stored value remains and still counts in equals() and
    // hashCode().
    this._hasclippingSizeXMm= false;
  }
  
  public void deleteClippingSizeYMm(
  ) {
    this._hasclippingSizeYMm= false;
  }
  
  public void deleteDiameterMm(
  ) {
    this._hasdiameterMm= false;
  }
  
  public boolean equals(
     final java.lang.Object obj) {
    if ( this == obj )
      return true;
    
    // Any DotMarkDetailsType, including subclasses, is compared field by field, each value
    // together with its flag.
    if (obj instanceof DotMarkDetailsType) {
      
        DotMarkDetailsType temp = (DotMarkDetailsType)obj;
        // Uses plain != on doubles. Two distinct instances that both hold NaN never compare equal,
        // and only the same reference passes via the check above.
        if (this.diameterMm != temp.diameterMm)
            return false;
        if (this._hasdiameterMm != temp._hasdiameterMm)
            return false;
        if (this.clippingSizeXMm != temp.clippingSizeXMm)
            return false;
        if (this._hasclippingSizeXMm != temp._hasclippingSizeXMm)
            return false;
        if (this.clippingSizeYMm != temp.clippingSizeYMm)
            return false;
        if (this._hasclippingSizeYMm != temp._hasclippingSizeYMm)
            return false;
        return true;
    }
    return false;
  }
  
  /**
   * Returns the value of field 'clippingSizeXMm'.
   * 
   * @return double
   */
  public double getClippingSizeXMm(
  ) {
    return this.clippingSizeXMm;
  }
  
  /**
   * Returns the value of field 'clippingSizeYMm'.
   * 
   * @return double
   */
  public double getClippingSizeYMm(
  ) {
    return this.clippingSizeYMm;
  }
  
  /**
   * Returns the value of field 'diameterMm'.
   * 
   * @return double
   */
  public double getDiameterMm(
  ) {
    return this.diameterMm;
  }
  
  /**
   * Method hasClippingSizeXMm
   */
  public boolean hasClippingSizeXMm(
  ) {
    return this._hasclippingSizeXMm;
  }
  
  /**
   * Method hasClippingSizeYMm
   */
  public boolean hasClippingSizeYMm(
  ) {
    return this._hasclippingSizeYMm;
  }
  
  /**
   * Method hasDiameterMm
   */
  public boolean hasDiameterMm(
  ) {
    return this._hasdiameterMm;
  }
  
  public int hashCode(
  ) {
    int resultHc = 17;
    // Hashes the exact bit pattern of the double. For example, 1.0 has bits 0x3FF0000000000000, so
    // high word 0x3FF00000 XOR low word 0 gives 0x3FF00000.
    long tmp = Double.doubleToLongBits(this.diameterMm);
    resultHc = 37 * resultHc + (int) (tmp ^ (tmp >>> 32));
    // A set flag adds 0 and an unset flag adds 1.
    resultHc = 37 * resultHc + (this._hasdiameterMm ? 0 : 1);
    tmp = Double.doubleToLongBits(this.clippingSizeXMm);
    resultHc = 37 * resultHc + (int) (tmp ^ (tmp >>> 32));
    resultHc = 37 * resultHc + (this._hasclippingSizeXMm ? 0 : 1);
    tmp = Double.doubleToLongBits(this.clippingSizeYMm);
    resultHc = 37 * resultHc + (int) (tmp ^ (tmp >>> 32));
    resultHc = 37 * resultHc + (this._hasclippingSizeYMm ? 0 : 1);
    return resultHc;
  }
  
  /**
   * Method isValid
   */
  public boolean isValid(
  ) {
    // Any ValidationException becomes false.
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
    // Castor writes this object as XML. The method declares ValidationException as well as
    // MarshalException.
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
   * Sets the value of field 'clippingSizeXMm'.
   * 
   * @param clippingSizeXMm the value of field 'clippingSizeXMm'.
   */
  public void setClippingSizeXMm(
     final double clippingSizeXMm) {
    this.clippingSizeXMm = clippingSizeXMm;
    this._hasclippingSizeXMm = true;
  }
  
  /**
   * Sets the value of field 'clippingSizeYMm'.
   * 
   * @param clippingSizeYMm the value of field 'clippingSizeYMm'.
   */
  public void setClippingSizeYMm(
     final double clippingSizeYMm) {
    this.clippingSizeYMm = clippingSizeYMm;
    this._hasclippingSizeYMm = true;
  }
  
  /**
   * Sets the value of field 'diameterMm'.
   * 
   * @param diameterMm the value of field 'diameterMm'.
   */
  public void setDiameterMm(
     final double diameterMm) {
    this.diameterMm = diameterMm;
    // Setting a value always marks it present, even 0.0.
    this._hasdiameterMm = true;
  }
  
  /**
   * Method unmarshal
   * 
   * @param reader
   */
  public static de.melvelor.register.persistence.job.generated.DotMarkDetailsType unmarshal(
     final java.io.Reader reader)
  throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    // The cast is needed because Castor's unmarshal returns Object.
    return (de.melvelor.register.persistence.job.generated.DotMarkDetailsType) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.register.persistence.job.generated.DotMarkDetailsType.class, reader);
  }
  
  /**
   * Method validate
   */
  public void validate(
  )
  throws org.exolab.castor.xml.ValidationException {
    // Throws ValidationException when a constraint on this object fails.
    org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
    validator.validate(this);
  }
  
}
