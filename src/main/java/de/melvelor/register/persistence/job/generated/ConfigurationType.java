/*
 * Groups three optional parts, a direction string and nested Motion and RegisterControl objects,
 * each of which may be null. Castor writes it to XML, reads it back and validates it, and
 * Configuration extends it with no extra fields. equals compares the three fields in order and
 * returns at the first mismatch, and hashCode folds them in the same order. Both register each
 * non-null field with CycleBreaker before comparing or hashing it and release it afterwards, so a
 * nested comparison that leads back to an object in progress stops there.
 */
package de.melvelor.register.persistence.job.generated;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class ConfigurationType implements java.io.Serializable {
  // --------------------------/
  // - Class/Member Variables -/
  // --------------------------/
  private String direction;

  private Motion motion;

  private RegisterControl registerControl;

  public boolean equals(Object obj) {
    if (this == obj)
      return true;

    // Subclasses such as Configuration also pass this check, so they are compared here on these
    // three fields alone.
    if (obj instanceof ConfigurationType) {

      ConfigurationType temp = (ConfigurationType) obj;
      // All three field blocks follow one rule: both null is equal, one null is unequal, and the
      // same reference skips the deeper comparison.
      if (this.direction != null) {
        if (temp.direction == null)
          return false;
        else if (this.direction != temp.direction) {
          // CycleBreaker guards against endless recursion on cyclic object graphs
          boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.direction);
          boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.direction);
          // startingToCycle registers each value it returns false for, so on a mismatch only the
          // registered side is released.
          if (thcycle != tmcycle) {
            if (!thcycle)
              org.castor.core.util.CycleBreaker.releaseCycleHandle(this.direction);
            if (!tmcycle)
              org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.direction);
            return false;
          }
          if (!thcycle) {
            if (!this.direction.equals(temp.direction)) {
              org.castor.core.util.CycleBreaker.releaseCycleHandle(this.direction);
              org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.direction);
              return false;
            }
            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.direction);
            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.direction);
          }
        }
      } else if (temp.direction != null)
        return false;
      if (this.motion != null) {
        if (temp.motion == null)
          return false;
        else if (this.motion != temp.motion) {
          // Motion is checked only after direction matched. The same handle pairing applies, with
          // Motion.equals doing the nested comparison.
          boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.motion);
          boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.motion);
          if (thcycle != tmcycle) {
            if (!thcycle)
              org.castor.core.util.CycleBreaker.releaseCycleHandle(this.motion);
            if (!tmcycle)
              org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.motion);
            return false;
          }
          // If both nested objects are already in progress the pair counts as equal at this level,
          // which ends the recursion. Otherwise both are registered while Motion.equals runs.
          if (!thcycle) {
            if (!this.motion.equals(temp.motion)) {
              org.castor.core.util.CycleBreaker.releaseCycleHandle(this.motion);
              org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.motion);
              return false;
            }
            // Both handles are released before carrying on, so later comparisons of the same
            // objects start afresh.
            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.motion);
            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.motion);
          }
        }
      } else if (temp.motion != null)
        return false;
      // Reached only when direction and motion matched.
      if (this.registerControl != null) {
        if (temp.registerControl == null)
          return false;
        else if (this.registerControl != temp.registerControl) {
          boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.registerControl);
          boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.registerControl);
          if (thcycle != tmcycle) {
            if (!thcycle)
              org.castor.core.util.CycleBreaker.releaseCycleHandle(this.registerControl);
            if (!tmcycle)
              org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.registerControl);
            return false;
          }
          if (!thcycle) {
            // The comparison is delegated to RegisterControl.equals while both objects are
            // registered.
            if (!this.registerControl.equals(temp.registerControl)) {
              org.castor.core.util.CycleBreaker.releaseCycleHandle(this.registerControl);
              org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.registerControl);
              return false;
            }
            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.registerControl);
            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.registerControl);
          }
        }
      } else if (temp.registerControl != null)
        return false;
      // Reached only when all three fields matched or were null on both sides.
      return true;
    }
    return false;
  }

  public java.lang.String getDirection() {
    return this.direction;
  }

  public de.melvelor.register.persistence.job.generated.Motion getMotion() {
    return this.motion;
  }

  public de.melvelor.register.persistence.job.generated.RegisterControl getRegisterControl() {
    return this.registerControl;
  }

  public int hashCode() {
    // With only direction set, the result is 37 * 17 + direction.hashCode(), which is 629 plus
    // that hash. Each further non-null field multiplies the running value by 37 before adding its
    // own hash.
    int resultHc = 17;
    {
      if (this.direction != null) {
        if (!org.castor.core.util.CycleBreaker.startingToCycle(this.direction)) {
          resultHc = 37 * resultHc + this.direction.hashCode();
          org.castor.core.util.CycleBreaker.releaseCycleHandle(this.direction);
        }
      }
    }
    {
      if (this.motion != null) {
        // An object already in progress contributes nothing, which ends the recursion.
        if (!org.castor.core.util.CycleBreaker.startingToCycle(this.motion)) {
          resultHc = 37 * resultHc + this.motion.hashCode();
          org.castor.core.util.CycleBreaker.releaseCycleHandle(this.motion);
        }
      }
    }
    {
      if (this.registerControl != null) {
        if (!org.castor.core.util.CycleBreaker.startingToCycle(this.registerControl)) {
          resultHc = 37 * resultHc + this.registerControl.hashCode();
          org.castor.core.util.CycleBreaker.releaseCycleHandle(this.registerControl);
        }
      }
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
      // Any ValidationException becomes a false result.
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
   * Sets the value of field 'direction'.
   * 
   * @param direction the value of field 'direction'.
   */
  public void setDirection(java.lang.String direction) {
    this.direction = direction;
  }

  /**
   * Sets the value of field 'motion'.
   * 
   * @param motion the value of field 'motion'.
   */
  public void setMotion(de.melvelor.register.persistence.job.generated.Motion motion) {
    // Stores the reference as given, so later changes to that Motion show through this object.
    this.motion = motion;
  }

  /**
   * Sets the value of field 'registerControl'.
   * 
   * @param registerControl the value of field 'registerControl'.
   */
  public void setRegisterControl(
      de.melvelor.register.persistence.job.generated.RegisterControl registerControl) {
    // Keeps the caller's reference; null clears the part for equals and hashCode.
    this.registerControl = registerControl;
  }

  /** @see org.exolab.castor.xml.Unmarshaller#unmarshal(Class, java.io.Reader) */
  public static de.melvelor.register.persistence.job.generated.ConfigurationType unmarshal(
      java.io.Reader reader)
      throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    // Castor builds a ConfigurationType from the reader's XML. The cast holds because this class
    // is the requested type.
    return (de.melvelor.register.persistence.job.generated.ConfigurationType) Unmarshaller
        .unmarshal(de.melvelor.register.persistence.job.generated.ConfigurationType.class, reader);
  }

  /**
   * 
   * 
   * @throws org.exolab.castor.xml.ValidationException if this object is an invalid instance
   *         according to the schema
   */
  public void validate() throws org.exolab.castor.xml.ValidationException {
    // A fresh Validator checks this object against its Castor descriptor and throws on a
    // violation.
    Validator validator = new Validator();
    validator.validate(this);
  }
}
