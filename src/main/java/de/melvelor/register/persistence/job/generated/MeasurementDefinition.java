package de.melvelor.register.persistence.job.generated;

import org.castor.core.util.CycleBreaker;

/**
 * Defines the measurement.
 */
@SuppressWarnings("serial")
public class MeasurementDefinition implements java.io.Serializable {

  // --------------------------/
  // - Class/Member Variables -
  // --------------------------/

  /**
   * The measuring method used to retrieve edges.
   */
  private String _measuringMethod;

  /**
   * Specifies the field within the verifier returning the measured
   */
  private long _measuredPartialMarkFieldId;

  /**
   * keeps track of state for field: _measuredPartialMarkFieldId
   */
  private boolean _has_measuredPartialMarkFieldId;

  /**
   * mark index to measure from last mark
   */
  private long _measuringMarkIndex;

  /**
   * keeps track of state for field: _measuringMarkIndex
   */
  private boolean _has_measuringMarkIndex;

  /**
   * The index of the reference mark to which the measured partial
   */
  private long _referenceMarkSequentialIndex;

  /**
   * keeps track of state for field: _referenceMarkSequentialIndex
   */
  private boolean _has_referenceMarkSequentialIndex;

  /**
   * absolute mark index of the measured partmark to
   */
  private long _referenceMarkFixIndex;

  /**
   * keeps track of state for field: _referenceMarkFixIndex
   */
  private boolean _has_referenceMarkFixIndex;

  // ----------------/
  // - Constructors -
  // ----------------/

  public MeasurementDefinition() {
    // A new instance starts with a null measuring method, every number at zero and every has-flag
    // false, so no field reports itself as set.
    super();
  }

  // -----------/
  // - Methods -
  // -----------/

  public void deleteMeasuredPartialMarkFieldId() {
    // Only the flag is cleared and the stored number stays. The getter still returns it and equals
    // still compares it, so two instances that held different values before the delete stay
    // unequal.
    _has_measuredPartialMarkFieldId = false;
  }

  /**
   * As with the other delete methods, the old value remains behind the cleared flag.
   */
  public void deleteMeasuringMarkIndex() {
    _has_measuringMarkIndex = false;
  }

  public void deleteReferenceMarkFixIndex() {
    _has_referenceMarkFixIndex = false;
  }

  public void deleteReferenceMarkSequentialIndex() {
    _has_referenceMarkSequentialIndex = false;
  }

  /**
   * The string is compared first, then each number together with its has-flag, so a set zero and
   * an unset zero make the objects unequal.
   */
  @Override
  public boolean equals(final Object obj) {
    if (this == obj)
      return true;

    if (obj instanceof MeasurementDefinition) {

      final MeasurementDefinition temp = (MeasurementDefinition) obj;
      // A null string on both sides counts as equal. A null on one side only ends the comparison
      // as unequal.
      if (this._measuringMethod != null) {
        if (temp._measuringMethod == null)
          return false;
        else if (this._measuringMethod != temp._measuringMethod) {
          // startingToCycle marks the object as being compared on this thread and reports whether
          // it already was marked. Every mark this call makes must be released before returning,
          // or later comparisons of the same object would be skipped.
          final boolean thcycle = CycleBreaker.startingToCycle(this._measuringMethod);
          final boolean tmcycle = CycleBreaker.startingToCycle(temp._measuringMethod);
          // If only one side was already marked, the sides cannot match. Only the mark made by
          // this call is released.
          if (thcycle != tmcycle) {
            if (!thcycle)
              CycleBreaker.releaseCycleHandle(this._measuringMethod);
            if (!tmcycle)
              CycleBreaker.releaseCycleHandle(temp._measuringMethod);
            return false;
          }

          // When both sides were already marked, the field is taken as equal and no mark is
          // released, because the outer call that set them still owns them.
          if (!thcycle) {
            if (!this._measuringMethod.equals(temp._measuringMethod)) {
              CycleBreaker.releaseCycleHandle(this._measuringMethod);
              CycleBreaker.releaseCycleHandle(temp._measuringMethod);
              return false;
            }

            CycleBreaker.releaseCycleHandle(this._measuringMethod);
            CycleBreaker.releaseCycleHandle(temp._measuringMethod);
          }
        }
      } else if (temp._measuringMethod != null)
        return false;
      if (this._measuredPartialMarkFieldId != temp._measuredPartialMarkFieldId)
        return false;
      if (this._has_measuredPartialMarkFieldId != temp._has_measuredPartialMarkFieldId)
        return false;
      if (this._measuringMarkIndex != temp._measuringMarkIndex)
        return false;
      if (this._has_measuringMarkIndex != temp._has_measuringMarkIndex)
        return false;
      if (this._referenceMarkSequentialIndex != temp._referenceMarkSequentialIndex)
        return false;
      if (this._has_referenceMarkSequentialIndex != temp._has_referenceMarkSequentialIndex)
        return false;
      if (this._referenceMarkFixIndex != temp._referenceMarkFixIndex)
        return false;
      if (this._has_referenceMarkFixIndex != temp._has_referenceMarkFixIndex)
        return false;
      return true;
    }
    return false;

  }

  /**
   * Returns the value of field 'measuredPartialMarkFieldId'. The
   * field 'measuredPartialMarkFieldId' has the following
   * description: Specifies the field within the verifier
   * returning the measured
   * 
   * 
   * @return the value of field 'measuredPartialMarkFieldId'.
   */
  public long getMeasuredPartialMarkFieldId() {
    return this._measuredPartialMarkFieldId;
  }

  /**
   * Returns the value of field 'measuringMarkIndex'. The field
   * 'measuringMarkIndex' has the following description: mark
   * index to measure from last mark
   * 
   * 
   * @return the value of field 'measuringMarkIndex'.
   */
  public long getMeasuringMarkIndex() {
    return this._measuringMarkIndex;
  }

  /**
   * Returns the value of field 'measuringMethod'. The field
   * 'measuringMethod' has the following description: The
   * measuring method used to retrieve edges.
   * 
   * 
   * @return the value of field 'measuringMethod'.
   */
  public String getMeasuringMethod() {
    return this._measuringMethod;
  }

  /**
   * Returns the value of field 'referenceMarkFixIndex'. The field
   * 'referenceMarkFixIndex' has the following description:
   * absolute mark index of the measured partmark to
   * 
   * 
   * @return the value of field 'referenceMarkFixIndex'.
   */
  public long getReferenceMarkFixIndex() {
    return this._referenceMarkFixIndex;
  }

  /**
   * Returns the value of field 'referenceMarkSequentialIndex'.
   * The field 'referenceMarkSequentialIndex' has the following
   * description: The index of the reference mark to which the
   * measured partial
   * 
   * 
   * @return the value of field 'referenceMarkSequentialIndex'.
   */
  public long getReferenceMarkSequentialIndex() {
    return this._referenceMarkSequentialIndex;
  }

  /**
   * Method hasMeasuredPartialMarkFieldId.
   * 
   * @return true if at least one MeasuredPartialMarkFieldId has
   * been added
   */
  public boolean hasMeasuredPartialMarkFieldId() {
    return this._has_measuredPartialMarkFieldId;
  }

  /**
   * Method hasMeasuringMarkIndex.
   * 
   * @return true if at least one MeasuringMarkIndex has been
   * added
   */
  public boolean hasMeasuringMarkIndex() {
    return this._has_measuringMarkIndex;
  }

  /**
   * Method hasReferenceMarkFixIndex.
   * 
   * @return true if at least one ReferenceMarkFixIndex has been
   * added
   */
  public boolean hasReferenceMarkFixIndex() {
    return this._has_referenceMarkFixIndex;
  }

  /**
   * Method hasReferenceMarkSequentialIndex.
   * 
   * @return true if at least one ReferenceMarkSequentialIndex has
   * been added
   */
  public boolean hasReferenceMarkSequentialIndex() {
    return this._has_referenceMarkSequentialIndex;
  }

  /**
   * The has-flags are left out, which stays consistent with equals: objects equal there hold the
   * same numbers. A null or already-marked string is skipped without multiplying, so with no
   * string the first long step gives 37 * 17 + fold = 629 + fold.
   */
  @Override
  public int hashCode() {
    int result = 17;
    if (_measuringMethod != null
      && !org.castor.core.util.CycleBreaker.startingToCycle(_measuringMethod)) {
      result = 37 * result + _measuringMethod.hashCode();
      // The mark is released only after the string has contributed, matching the one mark made in
      // the condition.
      org.castor.core.util.CycleBreaker.releaseCycleHandle(_measuringMethod);
    }
    
    // Folds the 64-bit value into 32 bits by XOR of its halves, as Long.hashCode does. For
    // example, 5 folds to 5, and -1 folds to 0xFFFFFFFF ^ 0xFFFFFFFF = 0.
    result = 37 * result + (int) (_measuredPartialMarkFieldId ^ (_measuredPartialMarkFieldId >>> 32));
    result = 37 * result + (int) (_measuringMarkIndex ^ (_measuringMarkIndex >>> 32));
    result = 37 * result + (int) (_referenceMarkSequentialIndex ^ (_referenceMarkSequentialIndex >>> 32));
    result = 37 * result + (int) (_referenceMarkFixIndex ^ (_referenceMarkFixIndex >>> 32));
    return result;
  }

  /**
   * Method isValid.
   * 
   * @return true if this object is valid according to the schema
   */
  public boolean isValid() {
    // Only a ValidationException becomes false. Any other exception thrown during validation
    // reaches the caller.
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
   * Sets the value of field 'measuredPartialMarkFieldId'. The
   * field 'measuredPartialMarkFieldId' has the following
   * description: Specifies the field within the verifier
   * returning the measured
   * 
   * 
   * @param measuredPartialMarkFieldId the value of field
   * 'measuredPartialMarkFieldId'.
   */
  public void setMeasuredPartialMarkFieldId(final long measuredPartialMarkFieldId) {
    // A long cannot be null, so the flag set here is the only thing that marks the field as
    // present.
    _measuredPartialMarkFieldId = measuredPartialMarkFieldId;
    _has_measuredPartialMarkFieldId = true;
  }

  /**
   * Sets the value of field 'measuringMarkIndex'. The field
   * 'measuringMarkIndex' has the following description: mark
   * index to measure from last mark
   * 
   * 
   * @param measuringMarkIndex the value of field
   * 'measuringMarkIndex'.
   */
  public void setMeasuringMarkIndex(final long measuringMarkIndex) {
    _measuringMarkIndex = measuringMarkIndex;
    _has_measuringMarkIndex = true;
  }

  /**
   * Sets the value of field 'measuringMethod'. The field
   * 'measuringMethod' has the following description: The
   * measuring method used to retrieve edges.
   * 
   * 
   * @param measuringMethod the value of field 'measuringMethod'.
   */
  public void setMeasuringMethod(final String measuringMethod) {
    // This field has no has-flag, so null alone means absent.
    _measuringMethod = measuringMethod;
  }

  /**
   * Sets the value of field 'referenceMarkFixIndex'. The field
   * 'referenceMarkFixIndex' has the following description:
   * absolute mark index of the measured partmark to
   * 
   * 
   * @param referenceMarkFixIndex the value of field
   * 'referenceMarkFixIndex'.
   */
  public void setReferenceMarkFixIndex(final long referenceMarkFixIndex) {
    _referenceMarkFixIndex = referenceMarkFixIndex;
    _has_referenceMarkFixIndex = true;
  }

  /**
   * Sets the value of field 'referenceMarkSequentialIndex'. The
   * field 'referenceMarkSequentialIndex' has the following
   * description: The index of the reference mark to which the
   * measured partial
   * 
   * 
   * @param referenceMarkSequentialIndex the value of field
   * 'referenceMarkSequentialIndex'.
   */
  public void setReferenceMarkSequentialIndex(final long referenceMarkSequentialIndex) {
    _referenceMarkSequentialIndex = referenceMarkSequentialIndex;
    _has_referenceMarkSequentialIndex = true;
  }

  /**
   * Method unmarshal.
   * 
   * @param reader
   * @throws org.exolab.castor.xml.MarshalException if object is
   * null or if any SAXException is thrown during marshaling
   * @throws org.exolab.castor.xml.ValidationException if this
   * object is an invalid instance according to the schema
   * @return the unmarshaled de.melvelor.register.persistence.job.generated.MeasurementDefinition
   */
  public static de.melvelor.register.persistence.job.generated.MeasurementDefinition unmarshal(
      final java.io.Reader reader)
      throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    return (de.melvelor.register.persistence.job.generated.MeasurementDefinition) org.exolab.castor.xml.Unmarshaller
        .unmarshal(de.melvelor.register.persistence.job.generated.MeasurementDefinition.class,
            reader);
  }

  /**
   * 
   * 
   * @throws org.exolab.castor.xml.ValidationException if this
   * object is an invalid instance according to the schema
   */
  public void validate() throws org.exolab.castor.xml.ValidationException {
    // A fresh Validator is built on each call, so no state carries over between validations.
    final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
    validator.validate(this);
  }

}
