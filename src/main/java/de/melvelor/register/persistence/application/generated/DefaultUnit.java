/*
 * Holds one integer unit system together with a flag that records whether a value has been set,
 * and maps it to and from XML with Castor. setSystem stores the number and raises the flag, while
 * deleteSystem lowers the flag and keeps the number.
 */
package de.melvelor.register.persistence.application.generated;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class DefaultUnit implements java.io.Serializable {
    /**
     * Defaults to 0, so getSystem cannot tell an unset value from an explicit 0; hasSystem is what
     * tells them apart.
     */
    private int system;
    private boolean _hassystem;

    /**
     * Only clears the flag; getSystem still returns the last stored number afterwards.
     */
    public void deleteSystem() {
        this._hassystem= false;
    }

    /**
     * Compares the number and the flag. Two cleared units that still hold different numbers
     * therefore count as unequal.
     */
    @Override
    public boolean equals(java.lang.Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DefaultUnit) {
            DefaultUnit temp = (DefaultUnit)obj;
            if (this.system != temp.system) {
                return false;
            }
            if (this._hassystem != temp._hassystem) {
                return false;
            }
            return true;
        }
        return false;
    }

    public int getSystem() {
        return this.system;
    }

    public boolean hasSystem() {
        return this._hassystem;
    }

    /**
     * Seeded with 17, then adds the number and finally 0 when set or 1 when unset. System 2 set
     * gives 37 * 631 + 0 = 23347; a fresh unit gives 37 * 17 + 0 = 629, then 37 * 629 + 1 = 23274.
     */
    @Override
    public int hashCode() {
        int resultHc = 17;
        resultHc = 37 * resultHc + this.system;
        resultHc = 37 * resultHc + (this._hassystem ? 0 : 1);
        return resultHc;
    }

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

    /**
     * Setting the number always marks it as present, including for 0.
     */
    public void setSystem(int system) {
        this.system = system;
        this._hassystem = true;
    }

    public static DefaultUnit unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (DefaultUnit) Unmarshaller.unmarshal(DefaultUnit.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }
}
