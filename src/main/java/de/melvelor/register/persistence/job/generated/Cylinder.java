/*
 * Holds one cylinder's settings as an XML-bindable bean. It has two strings, where null means
 * absent, and four long values. Each long is paired with a has-flag that its setter raises and its
 * delete method lowers. Castor's Marshaller writes the bean to a Writer or a SAX ContentHandler,
 * Unmarshaller builds one from a Reader, and Validator checks it, with isValid turning a
 * ValidationException into false. equals and hashCode cover every field and every has-flag, and
 * because delete methods leave the stored number in place, a deleted field still affects both.
 */
package de.melvelor.register.persistence.job.generated;

public class Cylinder implements java.io.Serializable {
  
  
  //--------------------------/
  //- Class/Member Variables -/
  //--------------------------/
  
  private java.lang.String rotatingDirection;
  
  /**
   * Meaningful only while _hasnumberOfImpressions is true; a primitive cannot be null, so the flag
   * carries absence and the value stays 0 until a setter runs.
   */
  private long numberOfImpressions;
  
  /**
   * keeps track of state for field: numberOfImpressions
   */
  private boolean _hasnumberOfImpressions;
  
  private long numberOfKnives;
  
  /**
   * keeps track of state for field: numberOfKnives
   */
  private boolean _hasnumberOfKnives;
  
  private long distanceFromZeroLineMicrometer;
  
  /**
   * keeps track of state for field: distanceFromZeroLineMicrometer
   */
  private boolean _hasdistanceFromZeroLineMicrometer;
  
  /**
   * Like rotatingDirection, this has no has-flag: null stands for absent, and equals treats two
   * nulls as matching.
   */
  private java.lang.String assignedCylinderCircumference;
  
  private long presetAngel;
  
  /**
   * keeps track of state for field: presetAngel
   */
  private boolean _haspresetAngel;
  
  
  //----------------/
  //- Constructors -/
  //----------------/
  
  public Cylinder() {
    super();
  }
  
  
  //-----------/
  //- Methods -/
  //-----------/
  
  public void deleteDistanceFromZeroLineMicrometer(
  ) {
    // Lowers only the flag; distanceFromZeroLineMicrometer keeps its last value, which equals and
    // hashCode still compare.
    this._hasdistanceFromZeroLineMicrometer= false;
  }
  
  public void deleteNumberOfImpressions(
  ) {
    this._hasnumberOfImpressions= false;
  }
  
  public void deleteNumberOfKnives(
  ) {
    this._hasnumberOfKnives= false;
  }
  
  public void deletePresetAngel(
  ) {
    this._haspresetAngel= false;
  }
  
  public boolean equals(
     final java.lang.Object obj) {
    if ( this == obj )
      return true;
    
    // Any subclass instance also passes this test, so only the fields below decide the result.
    if (obj instanceof Cylinder) {
      
        Cylinder temp = (Cylinder)obj;
        // A non-null string must meet a non-null string; if both are null, the else branch below
        // lets them match.
        if (this.rotatingDirection != null) {
          if (temp.rotatingDirection == null) return false;
          else {
            // The same reference on both sides skips the content check and counts as equal.
            if (this.rotatingDirection != temp.rotatingDirection) {
              //-- check for cycles
              boolean _this_rotatingDirectionWriting = org.castor.core.util.CycleBreaker.startingToCycle(this.rotatingDirection);
              boolean _temp_rotatingDirectionWriting = org.castor.core.util.CycleBreaker.startingToCycle(temp.rotatingDirection);
              if (_this_rotatingDirectionWriting != _temp_rotatingDirectionWriting) { 
                // Only marks taken by this call are released, so a mark still held by an outer
                // comparison stays in place.
                if (!_this_rotatingDirectionWriting) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.rotatingDirection);
                if (!_temp_rotatingDirectionWriting) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.rotatingDirection);
                return false; 
              }
              
              // When both sides were already marked, the content comparison is skipped and the
              // field counts as equal, which stops endless recursion.
              if (!_this_rotatingDirectionWriting){
                if (!this.rotatingDirection.equals(temp.rotatingDirection)) {
                  org.castor.core.util.CycleBreaker.releaseCycleHandle(this.rotatingDirection);
                  org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.rotatingDirection);
                  return false;
                } else org.castor.core.util.CycleBreaker.releaseCycleHandle(this.rotatingDirection);
                org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.rotatingDirection);
              }
            }
          }
        } else if (temp.rotatingDirection != null)
          return false;
        // Values are compared before flags and regardless of them, so a deleted field with a
        // different leftover value still makes the objects unequal.
        if (this.numberOfImpressions != temp.numberOfImpressions)
            return false;
        if (this._hasnumberOfImpressions != temp._hasnumberOfImpressions)
            return false;
        if (this.numberOfKnives != temp.numberOfKnives)
            return false;
        if (this._hasnumberOfKnives != temp._hasnumberOfKnives)
            return false;
        if (this.distanceFromZeroLineMicrometer != temp.distanceFromZeroLineMicrometer)
            return false;
        if (this._hasdistanceFromZeroLineMicrometer != temp._hasdistanceFromZeroLineMicrometer)
            return false;
        // Uses the same null and cycle handling as rotatingDirection above.
        if (this.assignedCylinderCircumference != null) {
          if (temp.assignedCylinderCircumference == null) return false;
          else {
            if (this.assignedCylinderCircumference != temp.assignedCylinderCircumference) {
              //-- check for cycles
              boolean _this_assignedCylinderCircumferenceWriting = org.castor.core.util.CycleBreaker.startingToCycle(this.assignedCylinderCircumference);
              boolean _temp_assignedCylinderCircumferenceWriting = org.castor.core.util.CycleBreaker.startingToCycle(temp.assignedCylinderCircumference);
              if (_this_assignedCylinderCircumferenceWriting != _temp_assignedCylinderCircumferenceWriting) { 
                if (!_this_assignedCylinderCircumferenceWriting) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.assignedCylinderCircumference);
                if (!_temp_assignedCylinderCircumferenceWriting) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.assignedCylinderCircumference);
                return false; 
              }
              
              if (!_this_assignedCylinderCircumferenceWriting){
                if (!this.assignedCylinderCircumference.equals(temp.assignedCylinderCircumference)) {
                  org.castor.core.util.CycleBreaker.releaseCycleHandle(this.assignedCylinderCircumference);
                  org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.assignedCylinderCircumference);
                  return false;
                } else org.castor.core.util.CycleBreaker.releaseCycleHandle(this.assignedCylinderCircumference);
                org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.assignedCylinderCircumference);
              }
            }
          }
        } else if (temp.assignedCylinderCircumference != null)
          return false;
        if (this.presetAngel != temp.presetAngel)
            return false;
        if (this._haspresetAngel != temp._haspresetAngel)
            return false;
        return true;
    }
    // Null and non-Cylinder objects fail the instanceof test and end here.
    return false;
  }
  
  /**
   * 
   * 
   * @return String
   */
  public java.lang.String getAssignedCylinderCircumference(
  ) {
    return this.assignedCylinderCircumference;
  }
  
  /**
   * Returns the value of field
   * 'distanceFromZeroLineMicrometer'.
   * 
   * @return long
   */
  public long getDistanceFromZeroLineMicrometer(
  ) {
    return this.distanceFromZeroLineMicrometer;
  }
  
  /**
   * Returns the value of field 'numberOfImpressions'.
   * 
   * @return long
   */
  public long getNumberOfImpressions(
  ) {
    return this.numberOfImpressions;
  }
  
  /**
   * Returns the value of field 'numberOfKnives'.
   * 
   * @return long
   */
  public long getNumberOfKnives(
  ) {
    return this.numberOfKnives;
  }
  
  /**
   * Returns the value of field 'presetAngel'.
   * 
   * @return long
   */
  public long getPresetAngel(
  ) {
    return this.presetAngel;
  }
  
  /**
   * 
   * 
   * @return String
   */
  public java.lang.String getRotatingDirection(
  ) {
    return this.rotatingDirection;
  }
  
  /**
   * Method hasDistanceFromZeroLineMicrometer
   */
  public boolean hasDistanceFromZeroLineMicrometer(
  ) {
    return this._hasdistanceFromZeroLineMicrometer;
  }
  
  /**
   * Method hasNumberOfImpressions
   */
  public boolean hasNumberOfImpressions(
  ) {
    return this._hasnumberOfImpressions;
  }
  
  /**
   * Method hasNumberOfKnives
   */
  public boolean hasNumberOfKnives(
  ) {
    return this._hasnumberOfKnives;
  }
  
  /**
   * Method hasPresetAngel
   */
  public boolean hasPresetAngel(
  ) {
    return this._haspresetAngel;
  }
  
  public int hashCode(
  ) {
    // Folds each field into resultHc as 37 times the previous result plus the field's part, in the
    // same field order as equals, so equal objects give equal hashes.
    int resultHc = 17;
    if (rotatingDirection != null) {
       // A value already marked by an enclosing computation is left out, which keeps the hash
       // finite on cycles.
       if (!org.castor.core.util.CycleBreaker.startingToCycle(rotatingDirection)) {
          resultHc = 37 * resultHc + rotatingDirection.hashCode();
          org.castor.core.util.CycleBreaker.releaseCycleHandle(rotatingDirection);
       }
    }
    // XOR of the high and low halves folds the long into an int; for 4294967296 the high half is
    // 1, giving (int) 4294967297 = 1.
    resultHc = 37 * resultHc + (int) (this.numberOfImpressions ^ (this.numberOfImpressions >>> 32));
    // A set flag adds 0 and an unset flag adds 1.
    resultHc = 37 * resultHc + (this._hasnumberOfImpressions ? 0 : 1);
    resultHc = 37 * resultHc + (int) (this.numberOfKnives ^ (this.numberOfKnives >>> 32));
    resultHc = 37 * resultHc + (this._hasnumberOfKnives ? 0 : 1);
    resultHc = 37 * resultHc + (int) (this.distanceFromZeroLineMicrometer ^ (this.distanceFromZeroLineMicrometer >>> 32));
    resultHc = 37 * resultHc + (this._hasdistanceFromZeroLineMicrometer ? 0 : 1);
    if (assignedCylinderCircumference != null) {
       if (!org.castor.core.util.CycleBreaker.startingToCycle(assignedCylinderCircumference)) {
          resultHc = 37 * resultHc + assignedCylinderCircumference.hashCode();
          org.castor.core.util.CycleBreaker.releaseCycleHandle(assignedCylinderCircumference);
       }
    }
    resultHc = 37 * resultHc + (int) (this.presetAngel ^ (this.presetAngel >>> 32));
    resultHc = 37 * resultHc + (this._haspresetAngel ? 0 : 1);
    return resultHc;
  }
  
  /**
   * Method isValid
   */
  public boolean isValid(
  ) {
    // Only ValidationException becomes false; any other exception from validate still propagates.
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
    // Performs the same marshalling, but delivers the output as SAX events to handler instead of
    // text.
    org.exolab.castor.xml.Marshaller.marshal(this, handler);
  }
  
  /**
   * 
   * 
   * @param assignedCylinderCircumference
   */
  public void setAssignedCylinderCircumference(
     final java.lang.String assignedCylinderCircumference) {
    // There is no flag to raise; passing null makes the field absent again.
    this.assignedCylinderCircumference = assignedCylinderCircumference;
  }
  
  /**
   * Sets the value of field 'distanceFromZeroLineMicrometer'.
   * 
   * @param distanceFromZeroLineMicrometer the value of field
   * 'distanceFromZeroLineMicrometer'.
   */
  public void setDistanceFromZeroLineMicrometer(
     final long distanceFromZeroLineMicrometer) {
    this.distanceFromZeroLineMicrometer = distanceFromZeroLineMicrometer;
    // Raising the flag is what makes hasDistanceFromZeroLineMicrometer return true, even when the
    // value set is 0.
    this._hasdistanceFromZeroLineMicrometer = true;
  }
  
  /**
   * Sets the value of field 'numberOfImpressions'.
   * 
   * @param numberOfImpressions the value of field
   * 'numberOfImpressions'.
   */
  public void setNumberOfImpressions(
     final long numberOfImpressions) {
    this.numberOfImpressions = numberOfImpressions;
    this._hasnumberOfImpressions = true;
  }
  
  /**
   * Sets the value of field 'numberOfKnives'.
   * 
   * @param numberOfKnives the value of field 'numberOfKnives'.
   */
  public void setNumberOfKnives(
     final long numberOfKnives) {
    this.numberOfKnives = numberOfKnives;
    this._hasnumberOfKnives = true;
  }
  
  /**
   * Sets the value of field 'presetAngel'.
   * 
   * @param presetAngel the value of field 'presetAngel'.
   */
  public void setPresetAngel(
     final long presetAngel) {
    this.presetAngel = presetAngel;
    this._haspresetAngel = true;
  }
  
  /**
   * 
   * 
   * @param rotatingDirection
   */
  public void setRotatingDirection(
     final java.lang.String rotatingDirection) {
    this.rotatingDirection = rotatingDirection;
  }
  
  /**
   * Method unmarshal
   * 
   * @param reader
   */
  public static de.melvelor.register.persistence.job.generated.Cylinder unmarshal(
     final java.io.Reader reader)
  throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    // Static factory: Castor builds the object from the XML in reader, and the cast holds because
    // Cylinder.class is passed as the target.
    return (de.melvelor.register.persistence.job.generated.Cylinder) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.register.persistence.job.generated.Cylinder.class, reader);
  }
  
  /**
   * Method validate
   */
  public void validate(
  )
  throws org.exolab.castor.xml.ValidationException {
    // Throws on failure instead of returning a result; isValid wraps this call to give a boolean.
    org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
    validator.validate(this);
  }
  
}
