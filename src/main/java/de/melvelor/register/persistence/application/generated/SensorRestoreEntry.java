/*
 * Holds one restore record: an int sensorIndex with a separate presence flag, plus two optional
 * text values, and converts it to and from XML through Castor. setSensorIndex stores the value and
 * raises the flag, deleteSensorIndex lowers only the flag, and hasSensorIndex reports it, which
 * lets an absent index be told apart from a stored 0. equals and hashCode cover the index, the
 * flag and both strings. validate and isValid check the record with Castor's Validator.
 */
package de.melvelor.register.persistence.application.generated;

public class SensorRestoreEntry implements java.io.Serializable {
    /**
     * Defaults to 0 and keeps its last value after deleteSensorIndex, so read hasSensorIndex
     * before relying on it.
     */
    private int sensorIndex;
    /**
     * True only from setSensorIndex until the next deleteSensorIndex.
     */
    private boolean _hassensorIndex;
    private java.lang.String encZeroToZeroPos;
    private java.lang.String absEncRefPos;

    public SensorRestoreEntry() {
        super();
    }

    /**
     * Clears only the flag. The stored number remains and still takes part in equals and hashCode.
     */
    public void deleteSensorIndex() {
        this._hassensorIndex = false;
    }

    /**
     * The primitive parts are compared first with !=, so two records whose index was deleted still
     * differ if their leftover numbers differ. The strings then get the same null, identity and
     * CycleBreaker handling: a value marked on only one side gives false, and values marked on
     * both sides count as matching.
     */
    public boolean equals(final java.lang.Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof SensorRestoreEntry) {
            final SensorRestoreEntry temp = (SensorRestoreEntry) obj;
            if (this.sensorIndex != temp.sensorIndex) {
                return false;
            }
            if (this._hassensorIndex != temp._hassensorIndex) {
                return false;
            }
            if (this.encZeroToZeroPos != null) {
                if (temp.encZeroToZeroPos == null) return false;
                else if (this.encZeroToZeroPos != temp.encZeroToZeroPos) {
                    final boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.encZeroToZeroPos);
                    final boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.encZeroToZeroPos);
                    if (thcycle != tmcycle) {
                        // One of the two objects has a cyclic graph stop comparising
                        if (!thcycle) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.encZeroToZeroPos);
                        }
                        if (!tmcycle) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.encZeroToZeroPos);
                        }
                        return false;
                    }
                    if (!thcycle) {
                        if (!this.encZeroToZeroPos.equals(temp.encZeroToZeroPos)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.encZeroToZeroPos);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.encZeroToZeroPos);
                            return false;
                        } else {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.encZeroToZeroPos);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.encZeroToZeroPos);
                        }
                    }
                }
            } else if (temp.encZeroToZeroPos != null) return false;

            if (this.absEncRefPos != null) {
                if (temp.absEncRefPos == null) return false;
                else if (this.absEncRefPos != temp.absEncRefPos) {
                    final boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.absEncRefPos);
                    final boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.absEncRefPos);
                    if (thcycle != tmcycle) {
                        // One of the two objects has a cyclic graph stop comparising
                        if (!thcycle) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.absEncRefPos);
                        }
                        if (!tmcycle) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.absEncRefPos);
                        }
                        return false;
                    }
                    if (!thcycle) {
                        if (!this.absEncRefPos.equals(temp.absEncRefPos)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.absEncRefPos);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.absEncRefPos);
                            return false;
                        } else {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.absEncRefPos);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.absEncRefPos);
                        }
                    }
                }
            } else if (temp.absEncRefPos != null) return false;

            // Reached only when the index, the flag and both strings all matched.
            return true;
        }
        return false;
    }

    public java.lang.String getAbsEncRefPos() {
        return this.absEncRefPos;
    }

    public java.lang.String getEncZeroToZeroPos() {
        return this.encZeroToZeroPos;
    }

    public int getSensorIndex() {
        return this.sensorIndex;
    }

    public boolean hasSensorIndex() {
        return this._hassensorIndex;
    }

    /**
     * Both index parts are always folded in, the flag as 0 when set and 1 when not, followed by
     * each non-null, unmarked string. A new record gives 37 * 17 + 0 = 629, then 629 * 37 + 1 =
     * 23274. After setSensorIndex(5) it is (629 + 5) * 37 + 0 = 23458.
     */
    public int hashCode() {
        int resultHc = 17;
        resultHc = 37 * resultHc + this.sensorIndex;
        resultHc = 37 * resultHc + (this._hassensorIndex ? 0 : 1);
        if (this.encZeroToZeroPos != null && !org.castor.core.util.CycleBreaker.startingToCycle(this.encZeroToZeroPos)) {
            resultHc = 37 * resultHc + this.encZeroToZeroPos.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.encZeroToZeroPos);
        }
        if (this.absEncRefPos != null && !org.castor.core.util.CycleBreaker.startingToCycle(this.absEncRefPos)) {
            resultHc = 37 * resultHc + this.absEncRefPos.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.absEncRefPos);
        }

        return resultHc;
    }

    /**
     * Returns false instead of throwing when validate reports a ValidationException.
     */
    public boolean isValid() {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Writes this record as XML through Castor's static Marshaller, which can throw
     * ValidationException as well as MarshalException.
     */
    public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public void setAbsEncRefPos(final java.lang.String absEncRefPos) {
        this.absEncRefPos = absEncRefPos;
    }

    public void setEncZeroToZeroPos(final java.lang.String encZeroToZeroPos) {
        this.encZeroToZeroPos = encZeroToZeroPos;
    }

    /**
     * Marks the index present even for 0, which is how a stored 0 is told apart from the default.
     */
    public void setSensorIndex(final int sensorIndex) {
        this.sensorIndex = sensorIndex;
        this._hassensorIndex = true;
    }

    /**
     * Parses XML from the reader into a new SensorRestoreEntry; the cast relies on Unmarshaller
     * returning an object of the class passed in.
     */
    public static SensorRestoreEntry unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (SensorRestoreEntry) org.exolab.castor.xml.Unmarshaller.unmarshal(SensorRestoreEntry.class, reader);
    }

    /**
     * Creates a new Castor Validator on each call and throws ValidationException when this record
     * breaks a rule Castor holds for the class.
     */
    public void validate() throws org.exolab.castor.xml.ValidationException {
        final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
