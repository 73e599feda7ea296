package de.melvelor.register.persistence.job.generated;

/**
 * Index, sync flag, default print unit index and the two setpos values of a dot mark. Each
 * primitive has a _has flag because it cannot be null.
 */
public class DotMarkType implements java.io.Serializable {
  
  
  //--------------------------/
  //- Class/Member Variables -/
  //--------------------------/
  
  private long index;
  
  /**
   * keeps track of state for field: index
   */
  private boolean _hasindex;
  
  /**
   * Defaults to false. Only hasSync() tells an explicit false from an unset value.
   */
  private boolean sync;
  
  /**
   * keeps track of state for field: sync
   */
  private boolean _hassync;
  
  private long defaultPrintUnitIndex;
  
  /**
   * keeps track of state for field: defaultPrintUnitIndex
   */
  private boolean _hasdefaultPrintUnitIndex;
  
  private double setposXMm;
  
  /**
   * keeps track of state for field: setposXMm
   */
  private boolean _hassetposXMm;
  
  private double setposYMm;
  
  /**
   * keeps track of state for field: setposYMm
   */
  private boolean _hassetposYMm;
  
  
  //----------------/
  //- Constructors -/
  //----------------/
  
  public DotMarkType() {
    super();
  }
  
  
  //-----------/
  //- Methods -/
  //-----------/
  
  public void deleteDefaultPrintUnitIndex(
  ) {
    this._hasdefaultPrintUnitIndex= false;
  }
  
  public void deleteIndex(
  ) {
    this._hasindex= false;
  }
  
  public void deleteSetposXMm(
  ) {
    this._hassetposXMm= false;
  }
  
  public void deleteSetposYMm(
  ) {
    this._hassetposYMm= false;
  }
  
  public void deleteSync(
  ) {
    // The flag is cleared but sync keeps its last value, so getSync() and isSync() still return
    // it.
    this._hassync= false;
  }
  
  public boolean equals(
     final java.lang.Object obj) {
    if ( this == obj )
      return true;
    
    // Accepts any DotMarkType, including subclasses. Every value is compared together with its
    // flag, so a deleted field with a leftover value still makes a difference.
    if (obj instanceof DotMarkType) {
      
        DotMarkType temp = (DotMarkType)obj;
        if (this.index != temp.index)
            return false;
        if (this._hasindex != temp._hasindex)
            return false;
        if (this.sync != temp.sync)
            return false;
        if (this._hassync != temp._hassync)
            return false;
        if (this.defaultPrintUnitIndex != temp.defaultPrintUnitIndex)
            return false;
        if (this._hasdefaultPrintUnitIndex != temp._hasdefaultPrintUnitIndex)
            return false;
        // Uses plain != on doubles. Two distinct instances both holding NaN compare unequal.
        if (this.setposXMm != temp.setposXMm)
            return false;
        if (this._hassetposXMm != temp._hassetposXMm)
            return false;
        if (this.setposYMm != temp.setposYMm)
            return false;
        if (this._hassetposYMm != temp._hassetposYMm)
            return false;
        return true;
    }
    return false;
  }
  
  /**
   * Returns the value of field 'defaultPrintUnitIndex'.
   * 
   * @return long
   */
  public long getDefaultPrintUnitIndex(
  ) {
    return this.defaultPrintUnitIndex;
  }
  
  /**
   * Returns the value of field 'index'.
   * 
   * @return long
   */
  public long getIndex(
  ) {
    return this.index;
  }
  
  /**
   * Returns the value of field 'setposXMm'.
   * 
   * @return double
   */
  public double getSetposXMm(
  ) {
    return this.setposXMm;
  }
  
  /**
   * Returns the value of field 'setposYMm'.
   * 
   * @return double
   */
  public double getSetposYMm(
  ) {
    return this.setposYMm;
  }
  
  /**
   * Returns the value of field 'sync'.
   * 
   * @return boolean
   */
  public boolean getSync(
  ) {
    return this.sync;
  }
  
  /**
   * Method hasDefaultPrintUnitIndex
   */
  public boolean hasDefaultPrintUnitIndex(
  ) {
    return this._hasdefaultPrintUnitIndex;
  }
  
  /**
   * Method hasIndex
   */
  public boolean hasIndex(
  ) {
    return this._hasindex;
  }
  
  /**
   * Method hasSetposXMm
   */
  public boolean hasSetposXMm(
  ) {
    return this._hassetposXMm;
  }
  
  /**
   * Method hasSetposYMm
   */
  public boolean hasSetposYMm(
  ) {
    return this._hassetposYMm;
  }
  
  /**
   * Method hasSync
   */
  public boolean hasSync(
  ) {
    return this._hassync;
  }
  
  public int hashCode(
  ) {
    int resultHc = 17;
    // Folds the long into 32 bits. For example, index 5 has high word 0 and gives 5, while
    // 4294967296 has high word 1 and low word 0 and gives 1.
    resultHc = 37 * resultHc + (int) (this.index ^ (this.index >>> 32));
    resultHc = 37 * resultHc + (this._hasindex ? 0 : 1);
    // Here true adds 0 and false adds 1, the same scheme as the _has flags.
    resultHc = 37 * resultHc + (this.sync ? 0 : 1);
    resultHc = 37 * resultHc + (this._hassync ? 0 : 1);
    resultHc = 37 * resultHc + (int) (this.defaultPrintUnitIndex ^ (this.defaultPrintUnitIndex >>> 32));
    resultHc = 37 * resultHc + (this._hasdefaultPrintUnitIndex ? 0 : 1);
    // Hashes the exact bit pattern of the double folded to 32 bits. tmp is reused for the second
    // coordinate.
    long tmp = Double.doubleToLongBits(this.setposXMm);
    resultHc = 37 * resultHc + (int) (tmp ^ (tmp >>> 32));
    resultHc = 37 * resultHc + (this._hassetposXMm ? 0 : 1);
    tmp = Double.doubleToLongBits(this.setposYMm);
    resultHc = 37 * resultHc + (int) (tmp ^ (tmp >>> 32));
    resultHc = 37 * resultHc + (this._hassetposYMm ? 0 : 1);
    return resultHc;
  }
  
  /**
   * Returns the value of field 'sync'.
   * 
   * @return boolean
   */
  public boolean isSync(
  ) {
    // Returns the same field as getSync().
    return this.sync;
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
   * Sets the value of field 'defaultPrintUnitIndex'.
   * 
   * @param defaultPrintUnitIndex the value of field
   * 'defaultPrintUnitIndex'.
   */
  public void setDefaultPrintUnitIndex(
     final long defaultPrintUnitIndex) {
    this.defaultPrintUnitIndex = defaultPrintUnitIndex;
    this._hasdefaultPrintUnitIndex = true;
  }
  
  /**
   * Sets the value of field 'index'.
   * 
   * @param index the value of field 'index'.
   */
  public void setIndex(
     final long index) {
    this.index = index;
    this._hasindex = true;
  }
  
  /**
   * Sets the value of field 'setposXMm'.
   * 
   * @param setposXMm the value of field 'setposXMm'.
   */
  public void setSetposXMm(
     final double setposXMm) {
    this.setposXMm = setposXMm;
    this._hassetposXMm = true;
  }
  
  /**
   * Sets the value of field 'setposYMm'.
   * 
   * @param setposYMm the value of field 'setposYMm'.
   */
  public void setSetposYMm(
     final double setposYMm) {
    this.setposYMm = setposYMm;
    this._hassetposYMm = true;
  }
  
  /**
   * Sets the value of field 'sync'.
   * 
   * @param sync the value of field 'sync'.
   */
  public void setSync(
     final boolean sync) {
    // Setting false still marks sync as present.
    this.sync = sync;
    this._hassync = true;
  }
  
  /**
   * Method unmarshal
   * 
   * @param reader
   */
  public static de.melvelor.register.persistence.job.generated.DotMarkType unmarshal(
     final java.io.Reader reader)
  throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    // The cast is needed because Castor's unmarshal returns Object.
    return (de.melvelor.register.persistence.job.generated.DotMarkType) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.register.persistence.job.generated.DotMarkType.class, reader);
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
