/*
 * Wraps a single resolution string as its own XML element and converts it to and from XML with
 * Castor, with validate and isValid to check an instance. equals and hashCode compare only that
 * string, guarding it with CycleBreaker and releasing every handle they take, in the same way as
 * the settings object that holds this one.
 */
package de.melvelor.register.persistence.application.generated;

import org.castor.core.util.CycleBreaker;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class CurrentResolution implements java.io.Serializable {
    /**
     * May be null; nothing here restricts its format.
     */
    private java.lang.String resolution;

    /**
     * Two instances are equal when both strings are null, share one reference, or are equal by
     * String.equals. A null on only one side gives false, as does any object of another type.
     */
    @Override
    public boolean equals(java.lang.Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof CurrentResolution) {
            CurrentResolution temp = (CurrentResolution)obj;
            if (this.resolution != null) {
                if (temp.resolution == null) {
                    return false;
                }
                else if (this.resolution != temp.resolution) {
                    // A false result registers the string with CycleBreaker, so each branch below
                    // must release it again.
                    boolean thcycle = CycleBreaker.startingToCycle(this.resolution);
                    boolean tmcycle = CycleBreaker.startingToCycle(temp.resolution);
                    // If only one side is already mid-cycle, the instances are unequal and only
                    // the side registered here is released.
                    if (thcycle != tmcycle) {
                        if (!thcycle) {
                            CycleBreaker.releaseCycleHandle(this.resolution);
                        }
                        if (!tmcycle) {
                            CycleBreaker.releaseCycleHandle(temp.resolution);
                        }
                        return false;
                    }
                    // When both sides are already mid-cycle the strings are taken as equal without
                    // comparing them.
                    if (!thcycle) {
                        if (!this.resolution.equals(temp.resolution)) {
                            CycleBreaker.releaseCycleHandle(this.resolution);
                            CycleBreaker.releaseCycleHandle(temp.resolution);
                            return false;
                        }
                        CycleBreaker.releaseCycleHandle(this.resolution);
                        CycleBreaker.releaseCycleHandle(temp.resolution);
                    }
                }
            }
            else if (temp.resolution != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    public java.lang.String getResolution() {
        return this.resolution;
    }

    /**
     * Starts at 17 and, when the string is present and not already being hashed, returns 37 * 17
     * plus its hash. A null resolution gives 17; "a" (hash 97) gives 629 + 97 = 726.
     */
    @Override
    public int hashCode() {
        int resultHc = 17;
        if (this.resolution != null) {
            if (!CycleBreaker.startingToCycle(this.resolution)) {
                resultHc = 37 * resultHc + this.resolution.hashCode();
                CycleBreaker.releaseCycleHandle(this.resolution);
            }
        }
        return resultHc;
    }

    /**
     * False whenever validate throws; the reason is discarded.
     */
    public boolean isValid() {
        try {
            this.validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, handler);
    }

    public void setResolution(java.lang.String resolution) {
        this.resolution = resolution;
    }

    /**
     * Parses XML from the reader and casts Castor's result to this type, propagating parse and
     * validation exceptions.
     */
    public static CurrentResolution unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (CurrentResolution) Unmarshaller.unmarshal(CurrentResolution.class, reader);
    }

    /**
     * Runs a fresh Castor Validator over this instance and throws on the first rule it breaks.
     */
    public void validate() throws org.exolab.castor.xml.ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }
}
