package de.melvelor.register.persistence.job.generated;

import org.castor.core.util.CycleBreaker;

/**
 * Complete subtype definition for a measurement command
 */
@SuppressWarnings("serial")
public class MeasurementType implements java.io.Serializable {

  // --------------------------/
  // - Class/Member Variables -
  // --------------------------/

  /**
   * Defines the measurement.
   */
  private MeasurementDefinition _measurementDefinition;

  /**
   * Controls everything that has to deal with finding a new gate
   * position, especially considering material marks.
   */
  private boolean _automaticGateTracking;

  /**
   * keeps track of state for field: _automaticGateTracking
   */
  private boolean _has_automaticGateTracking;

  /**
   * Defined gate width in mm.
   */
  private double _gateWidthMm;

  /**
   * keeps track of state for field: _gateWidthMm
   */
  private boolean _has_gateWidthMm;

  /**
   * Distance from the zero position (shift house) to the expected
   * first material mark in mm.
   */
  private double _distanceZeroPositionToFirstMarkMm;

  /**
   * keeps track of state for field:
   * _distanceZeroPositionToFirstMarkMm
   */
  private boolean _has_distanceZeroPositionToFirstMarkMm;

  /**
   * Controls the PLC controlled automatic turning off and on of
   * the strobo lights depending on speed
   */
  private boolean _automaticFlash;

  /**
   * keeps track of state for field: _automaticFlash
   */
  private boolean _has_automaticFlash;

  /**
   * Selected camera flash as long.
   */
  private long _selectedFlash;

  /**
   * keeps track of state for field: _selectedFlash
   */
  private boolean _has_selectedFlash;

  /**
   * Brightness of flash one.
   */
  private long _brightnessFlashOne;

  /**
   * keeps track of state for field: _brightnessFlashOne
   */
  private boolean _has_brightnessFlashOne;

  /**
   * Brightness of flash two.
   */
  private long _brightnessFlashTwo;

  /**
   * keeps track of state for field: _brightnessFlashTwo
   */
  private boolean _has_brightnessFlashTwo;

  // ----------------/
  // - Constructors -
  // ----------------/

  public MeasurementType() {
    // A new instance starts with a null measurement definition, zero numbers, false booleans and
    // every has-flag false.
    super();
  }

  // -----------/
  // - Methods -
  // -----------/

  public void deleteAutomaticFlash() {
    // Only the flag is cleared. The stored value stays, is still returned by the getter and is
    // still compared by equals.
    _has_automaticFlash = false;
  }

  public void deleteAutomaticGateTracking() {
    _has_automaticGateTracking = false;
  }

  public void deleteBrightnessFlashOne() {
    _has_brightnessFlashOne = false;
  }

  public void deleteBrightnessFlashTwo() {
    _has_brightnessFlashTwo = false;
  }

  public void deleteDistanceZeroPositionToFirstMarkMm() {
    _has_distanceZeroPositionToFirstMarkMm = false;
  }

  public void deleteGateWidthMm() {
    _has_gateWidthMm = false;
  }

  public void deleteSelectedFlash() {
    _has_selectedFlash = false;
  }

  /**
   * The nested definition is compared first, then every primitive together with its has-flag. A
   * set value and an unset default therefore differ even when both read as zero or false.
   */
  @Override
  public boolean equals(final Object obj) {
    if (this == obj)
      return true;

    if (obj instanceof MeasurementType) {

      final MeasurementType temp = (MeasurementType) obj;
      // Null on both sides counts as equal. Null on one side only makes the objects unequal.
      if (this._measurementDefinition != null) {
        if (temp._measurementDefinition == null)
          return false;
        else if (this._measurementDefinition != temp._measurementDefinition) {
          // Both definitions are marked as being compared on this thread before the nested equals
          // runs. Each mark made here is released on every path out of the block.
          final boolean thcycle = CycleBreaker.startingToCycle(this._measurementDefinition);
          final boolean tmcycle = CycleBreaker.startingToCycle(temp._measurementDefinition);
          // If only one side was already marked, the objects cannot match. Only the mark this call
          // made is released.
          if (thcycle != tmcycle) {
            if (!thcycle)
              CycleBreaker.releaseCycleHandle(this._measurementDefinition);
            if (!tmcycle)
              CycleBreaker.releaseCycleHandle(temp._measurementDefinition);
            return false;
          }

          // When both sides were already marked, the definitions are treated as equal and left
          // marked for the outer call that owns them.
          if (!thcycle) {
            // MeasurementDefinition.equals makes and releases its own marks for its string field
            // while these two remain marked.
            if (!this._measurementDefinition.equals(temp._measurementDefinition)) {
              CycleBreaker.releaseCycleHandle(this._measurementDefinition);
              CycleBreaker.releaseCycleHandle(temp._measurementDefinition);
              return false;
            }

            CycleBreaker.releaseCycleHandle(this._measurementDefinition);
            CycleBreaker.releaseCycleHandle(temp._measurementDefinition);
          }
        }
      } else if (temp._measurementDefinition != null)
        return false;
      if (this._automaticGateTracking != temp._automaticGateTracking)
        return false;
      if (this._has_automaticGateTracking != temp._has_automaticGateTracking)
        return false;
      // Doubles are compared with !=, and NaN never equals NaN. An instance holding NaN in either
      // distance therefore equals only itself, through the reference check at the top.
      if (this._gateWidthMm != temp._gateWidthMm)
        return false;
      if (this._has_gateWidthMm != temp._has_gateWidthMm)
        return false;
      if (this._distanceZeroPositionToFirstMarkMm != temp._distanceZeroPositionToFirstMarkMm)
        return false;
      if (this._has_distanceZeroPositionToFirstMarkMm != temp._has_distanceZeroPositionToFirstMarkMm)
        return false;
      if (this._automaticFlash != temp._automaticFlash)
        return false;
      if (this._has_automaticFlash != temp._has_automaticFlash)
        return false;
      if (this._selectedFlash != temp._selectedFlash)
        return false;
      if (this._has_selectedFlash != temp._has_selectedFlash)
        return false;
      if (this._brightnessFlashOne != temp._brightnessFlashOne)
        return false;
      if (this._has_brightnessFlashOne != temp._has_brightnessFlashOne)
        return false;
      if (this._brightnessFlashTwo != temp._brightnessFlashTwo)
        return false;
      if (this._has_brightnessFlashTwo != temp._has_brightnessFlashTwo)
        return false;
      return true;
    }
    return false;

  }

  /**
   * Returns the value of field 'automaticFlash'. The field
   * 'automaticFlash' has the following description: Controls the
   * PLC controlled automatic turning off and on of the strobo
   * lights depending on speed
   * 
   * 
   * @return the value of field 'automaticFlash'.
   */
  public boolean getAutomaticFlash() {
    return this._automaticFlash;
  }

  /**
   * Returns the value of field 'automaticGateTracking'. The
   * field 'automaticGateTracking' has the following description:
   * Controls everything that has to deal with finding a new gate
   * position, especially considering material marks.
   * 
   * 
   * @return the value of field 'automaticGateTracking'.
   */
  public boolean getAutomaticGateTracking() {
    return this._automaticGateTracking;
  }

  /**
   * Returns the value of field 'brightnessFlashOne'. The field
   * 'brightnessFlashOne' has the following description:
   * Brightness of flash one.
   * 
   * 
   * @return the value of field 'brightnessFlashOne'.
   */
  public long getBrightnessFlashOne() {
    return this._brightnessFlashOne;
  }

  /**
   * Returns the value of field 'brightnessFlashTwo'. The field
   * 'brightnessFlashTwo' has the following description:
   * Brightness of flash two.
   * 
   * 
   * @return the value of field 'brightnessFlashTwo'.
   */
  public long getBrightnessFlashTwo() {
    return this._brightnessFlashTwo;
  }

  /**
   * Returns the value of field
   * 'distanceZeroPositionToFirstMarkMm'. The field
   * 'distanceZeroPositionToFirstMarkMm' has the following
   * description: Distance from the zero position (shift house)
   * to the expected first material mark in mm.
   * 
   * 
   * @return the value of field
   * 'distanceZeroPositionToFirstMarkMm'.
   */
  public double getDistanceZeroPositionToFirstMarkMm() {
    return this._distanceZeroPositionToFirstMarkMm;
  }

  /**
   * Returns the value of field 'gateWidthMm'. The field
   * 'gateWidthMm' has the following description: Defined gate
   * width in mm.
   * 
   * 
   * @return the value of field 'gateWidthMm'.
   */
  public double getGateWidthMm() {
    return this._gateWidthMm;
  }

  /**
   * Returns the value of field 'measurementDefinition'. The
   * field 'measurementDefinition' has the following description:
   * Defines the measurement.
   * 
   * 
   * @return the value of field 'measurementDefinition'.
   */
  public MeasurementDefinition getMeasurementDefinition() {
    return this._measurementDefinition;
  }

  /**
   * Returns the value of field 'selectedFlash'. The field
   * 'selectedFlash' has the following description: Selected
   * camera flash as long.
   * 
   * 
   * @return the value of field 'selectedFlash'.
   */
  public long getSelectedFlash() {
    return this._selectedFlash;
  }

  /**
   * Method hasAutomaticFlash.
   * 
   * @return true if at least one AutomaticFlash has been added
   */
  public boolean hasAutomaticFlash() {
    return this._has_automaticFlash;
  }

  /**
   * Method hasAutomaticGateTracking.
   * 
   * @return true if at least one AutomaticGateTracking has been
   * added
   */
  public boolean hasAutomaticGateTracking() {
    return this._has_automaticGateTracking;
  }

  /**
   * Method hasBrightnessFlashOne.
   * 
   * @return true if at least one BrightnessFlashOne has been
   * added
   */
  public boolean hasBrightnessFlashOne() {
    return this._has_brightnessFlashOne;
  }

  /**
   * Method hasBrightnessFlashTwo.
   * 
   * @return true if at least one BrightnessFlashTwo has been
   * added
   */
  public boolean hasBrightnessFlashTwo() {
    return this._has_brightnessFlashTwo;
  }

  /**
   * Method hasDistanceZeroPositionToFirstMarkMm.
   * 
   * @return true if at least one
   * DistanceZeroPositionToFirstMarkMm has been added
   */
  public boolean hasDistanceZeroPositionToFirstMarkMm() {
    return this._has_distanceZeroPositionToFirstMarkMm;
  }

  /**
   * Method hasGateWidthMm.
   * 
   * @return true if at least one GateWidthMm has been added
   */
  public boolean hasGateWidthMm() {
    return this._has_gateWidthMm;
  }

  /**
   * Method hasSelectedFlash.
   * 
   * @return true if at least one SelectedFlash has been added
   */
  public boolean hasSelectedFlash() {
    return this._has_selectedFlash;
  }

  /**
   * The has-flags are left out, so objects that are equal under equals always get the same hash. A
   * null or already-marked definition adds nothing and skips its multiply by 37.
   */
  @Override
  public int hashCode() {
    int result = 17;
    if (_measurementDefinition != null
      && !org.castor.core.util.CycleBreaker.startingToCycle(_measurementDefinition)) {
      result = 37 * result + _measurementDefinition.hashCode();
      org.castor.core.util.CycleBreaker.releaseCycleHandle(_measurementDefinition);
    }
    
    // true contributes 0 and false contributes 1, which still separates the two states.
    result = 37 * result + (_automaticGateTracking?0:1);
    long tmp;
    // doubleToLongBits gives the IEEE 754 bit pattern, which is then folded like a long. For
    // example, 1.0 has bits 0x3FF0000000000000 and folds to 0x3FF00000 = 1072693248.
    tmp = java.lang.Double.doubleToLongBits(_gateWidthMm);
    result = 37 * result + (int) (tmp ^ (tmp >>> 32));
    tmp = java.lang.Double.doubleToLongBits(_distanceZeroPositionToFirstMarkMm);
    result = 37 * result + (int) (tmp ^ (tmp >>> 32));
    result = 37 * result + (_automaticFlash?0:1);
    // The long is folded by XOR of its high and low halves, so -1 contributes 0.
    result = 37 * result + (int) (_selectedFlash ^ (_selectedFlash >>> 32));
    result = 37 * result + (int) (_brightnessFlashOne ^ (_brightnessFlashOne >>> 32));
    result = 37 * result + (int) (_brightnessFlashTwo ^ (_brightnessFlashTwo >>> 32));
    return result;
  }

  /**
   * Returns the value of field 'automaticFlash'. The field
   * 'automaticFlash' has the following description: Controls the
   * PLC controlled automatic turning off and on of the strobo
   * lights depending on speed
   * 
   * 
   * @return the value of field 'automaticFlash'.
   */
  public boolean isAutomaticFlash() {
    // This returns the same field as getAutomaticFlash. Both accessor forms read the one value.
    return this._automaticFlash;
  }

  /**
   * Returns the value of field 'automaticGateTracking'. The
   * field 'automaticGateTracking' has the following description:
   * Controls everything that has to deal with finding a new gate
   * position, especially considering material marks.
   * 
   * 
   * @return the value of field 'automaticGateTracking'.
   */
  public boolean isAutomaticGateTracking() {
    // This returns the same field as getAutomaticGateTracking.
    return this._automaticGateTracking;
  }

  /**
   * Method isValid.
   * 
   * @return true if this object is valid according to the schema
   */
  public boolean isValid() {
    // Only a ValidationException becomes false. Other exceptions reach the caller.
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
   * Sets the value of field 'automaticFlash'. The field
   * 'automaticFlash' has the following description: Controls the
   * PLC controlled automatic turning off and on of the strobo
   * lights depending on speed
   * 
   * 
   * @param automaticFlash the value of field 'automaticFlash'.
   */
  public void setAutomaticFlash(final boolean automaticFlash) {
    // A boolean cannot be null, so the flag set here is the only thing that separates an explicit
    // false from an unset one.
    _automaticFlash = automaticFlash;
    _has_automaticFlash = true;
  }

  /**
   * Sets the value of field 'automaticGateTracking'. The field
   * 'automaticGateTracking' has the following description:
   * Controls everything that has to deal with finding a new gate
   * position, especially considering material marks.
   * 
   * 
   * @param automaticGateTracking the value of field
   * 'automaticGateTracking'.
   */
  public void setAutomaticGateTracking(final boolean automaticGateTracking) {
    _automaticGateTracking = automaticGateTracking;
    _has_automaticGateTracking = true;
  }

  /**
   * Sets the value of field 'brightnessFlashOne'. The field
   * 'brightnessFlashOne' has the following description:
   * Brightness of flash one.
   * 
   * 
   * @param brightnessFlashOne the value of field
   * 'brightnessFlashOne'.
   */
  public void setBrightnessFlashOne(final long brightnessFlashOne) {
    _brightnessFlashOne = brightnessFlashOne;
    _has_brightnessFlashOne = true;
  }

  /**
   * Sets the value of field 'brightnessFlashTwo'. The field
   * 'brightnessFlashTwo' has the following description:
   * Brightness of flash two.
   * 
   * 
   * @param brightnessFlashTwo the value of field
   * 'brightnessFlashTwo'.
   */
  public void setBrightnessFlashTwo(final long brightnessFlashTwo) {
    _brightnessFlashTwo = brightnessFlashTwo;
    _has_brightnessFlashTwo = true;
  }

  /**
   * Sets the value of field 'distanceZeroPositionToFirstMarkMm'.
   * The field 'distanceZeroPositionToFirstMarkMm' has the
   * following description: Distance from the zero position
   * (shift house) to the expected first material mark in mm.
   * 
   * 
   * @param distanceZeroPositionToFirstMarkMm the value of field
   * 'distanceZeroPositionToFirstMarkMm'.
   */
  public void setDistanceZeroPositionToFirstMarkMm(final double distanceZeroPositionToFirstMarkMm) {
    _distanceZeroPositionToFirstMarkMm = distanceZeroPositionToFirstMarkMm;
    _has_distanceZeroPositionToFirstMarkMm = true;
  }

  /**
   * Sets the value of field 'gateWidthMm'. The field
   * 'gateWidthMm' has the following description: Defined gate
   * width in mm.
   * 
   * 
   * @param gateWidthMm the value of field 'gateWidthMm'.
   */
  public void setGateWidthMm(final double gateWidthMm) {
    _gateWidthMm = gateWidthMm;
    _has_gateWidthMm = true;
  }

  /**
   * Sets the value of field 'measurementDefinition'. The field
   * 'measurementDefinition' has the following description:
   * Defines the measurement.
   * 
   * 
   * @param measurementDefinition the value of field
   * 'measurementDefinition'.
   */
  public void setMeasurementDefinition(final MeasurementDefinition measurementDefinition) {
    // This field has no has-flag, so null means absent. The reference itself is stored, so later
    // changes to the passed object show through this instance.
    _measurementDefinition = measurementDefinition;
  }

  /**
   * Sets the value of field 'selectedFlash'. The field
   * 'selectedFlash' has the following description: Selected
   * camera flash as long.
   * 
   * 
   * @param selectedFlash the value of field 'selectedFlash'.
   */
  public void setSelectedFlash(final long selectedFlash) {
    _selectedFlash = selectedFlash;
    _has_selectedFlash = true;
  }

  /**
   * Method unmarshal.
   * 
   * @param reader
   * @throws org.exolab.castor.xml.MarshalException if object is
   * null or if any SAXException is thrown during marshaling
   * @throws org.exolab.castor.xml.ValidationException if this
   * object is an invalid instance according to the schema
   * @return the unmarshaled de.melvelor.register.persistence.job.generated.MeasurementType
   */
  public static de.melvelor.register.persistence.job.generated.MeasurementType unmarshal(
      final java.io.Reader reader)
      throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    return (de.melvelor.register.persistence.job.generated.MeasurementType) org.exolab.castor.xml.Unmarshaller
        .unmarshal(de.melvelor.register.persistence.job.generated.MeasurementType.class, reader);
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
