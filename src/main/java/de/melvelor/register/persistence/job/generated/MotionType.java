package de.melvelor.register.persistence.job.generated;

/**
 * Complete subtype definition for a motion command
 */
@SuppressWarnings("serial")
public class MotionType implements java.io.Serializable {

  // --------------------------/
  // - Class/Member Variables -
  // --------------------------/

  /**
   * Absolute positioning of register unit in unit mm.
   */
  private double _targetPositionMm;

  /**
   * keeps track of state for field: _targetPositionMm
   */
  private boolean _has_targetPositionMm;

  // ----------------/
  // - Constructors -
  // ----------------/

  public MotionType() {
    // A new instance has a target position of 0.0 and its has-flag false, which reads as no
    // position set.
    super();
  }

  // -----------/
  // - Methods -
  // -----------/

  public void deleteTargetPositionMm() {
    // Only the flag is cleared. The old position is still returned by the getter and still
    // compared by equals.
    _has_targetPositionMm = false;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj)
      return true;

    if (obj instanceof MotionType) {

      final MotionType temp = (MotionType) obj;
      // The comparison uses !=, so NaN never matches. An instance holding NaN equals only itself,
      // through the reference check above.
      if (this._targetPositionMm != temp._targetPositionMm)
        return false;
      if (this._has_targetPositionMm != temp._has_targetPositionMm)
        return false;
      return true;
    }
    return false;

  }

  /**
   * Returns the value of field 'targetPositionMm'. The field
   * 'targetPositionMm' has the following description: Absolute
   * positioning of register unit in unit mm.
   * 
   * 
   * @return the value of field 'targetPositionMm'.
   */
  public double getTargetPositionMm() {
    return this._targetPositionMm;
  }

  /**
   * Method hasTargetPositionMm.
   * 
   * @return true if at least one TargetPositionMm has been added
   */
  public boolean hasTargetPositionMm() {
    return this._has_targetPositionMm;
  }

  /**
   * The has-flag is left out of the hash, which stays consistent with equals because equal objects
   * hold the same position.
   */
  @Override
  public int hashCode() {
    int result = 17;
    long tmp;
    tmp = java.lang.Double.doubleToLongBits(_targetPositionMm);
    // The bit pattern is folded by XOR of its halves and added to 37 * 17 = 629. For 0.0 the bits
    // are all zero, so the result is 629.
    result = 37 * result + (int) (tmp ^ (tmp >>> 32));
    return result;
  }

  /**
   * Method isValid.
   * 
   * @return true if this object is valid according to the schema
   */
  public boolean isValid() {
    try {
      validate();
    } catch (final org.exolab.castor.xml.ValidationException vex) {
      return false;
    }
    return true;
  }

  /**
   * 
   * 
   * @param out
   * @throws org.exolab.castor.xml.MarshalException if object is
   * null or if any SAXException is thrown during marshaling
   * @throws org.exolab.castor.xml.ValidationException if this
   * object is an invalid instance according to the schema
   */
  public void marshal(final java.io.Writer out)
      throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    org.exolab.castor.xml.Marshaller.marshal(this, out);
  }

  /**
   * 
   * 
   * @param handler
   * @throws java.io.IOException if an IOException occurs during
   * marshaling
   * @throws org.exolab.castor.xml.ValidationException if this
   * object is an invalid instance according to the schema
   * @throws org.exolab.castor.xml.MarshalException if object is
   * null or if any SAXException is thrown during marshaling
   */
  public void marshal(final org.xml.sax.ContentHandler handler)
      throws java.io.IOException, org.exolab.castor.xml.MarshalException,
      org.exolab.castor.xml.ValidationException {
    org.exolab.castor.xml.Marshaller.marshal(this, handler);
  }

  /**
   * Sets the value of field 'targetPositionMm'. The field
   * 'targetPositionMm' has the following description: Absolute
   * positioning of register unit in unit mm.
   * 
   * 
   * @param targetPositionMm the value of field 'targetPositionMm'
   */
  public void setTargetPositionMm(final double targetPositionMm) {
    // A double cannot be null, so this flag is what separates an explicit 0.0 from an unset
    // position.
    _targetPositionMm = targetPositionMm;
    _has_targetPositionMm = true;
  }

  /**
   * Method unmarshal.
   * 
   * @param reader
   * @throws org.exolab.castor.xml.MarshalException if object is
   * null or if any SAXException is thrown during marshaling
   * @throws org.exolab.castor.xml.ValidationException if this
   * object is an invalid instance according to the schema
   * @return the unmarshaled de.melvelor.register.persistence.job.generated.MotionType
   */
  public static de.melvelor.register.persistence.job.generated.MotionType unmarshal(
      final java.io.Reader reader)
      throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    return (de.melvelor.register.persistence.job.generated.MotionType) org.exolab.castor.xml.Unmarshaller
        .unmarshal(de.melvelor.register.persistence.job.generated.MotionType.class, reader);
  }

  /**
   * 
   * 
   * @throws org.exolab.castor.xml.ValidationException if this
   * object is an invalid instance according to the schema
   */
  public void validate() throws org.exolab.castor.xml.ValidationException {
    final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
    validator.validate(this);
  }

}
