package de.melvelor.register.persistence.job.generated;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class GeneralPartialDotMarkFieldType.
 * 
 */
public class GeneralPartialDotMarkFieldType implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String name;

    /**
     * A primitive cannot be absent, so _hasnumberOfMarks records whether a value was ever set. A
     * value of 0 with the flag false means unset.
     */
    private long numberOfMarks;

    /**
     * keeps track of state for field: numberOfMarks
     */
    private boolean _hasnumberOfMarks;


      //----------------/
     //- Constructors -/
    //----------------/

    public GeneralPartialDotMarkFieldType() {
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    public void deleteNumberOfMarks(
    ) {
        // Only the flag is cleared. The old value stays, getNumberOfMarks still returns it, and
        // equals and hashCode still use it.
        this._hasnumberOfMarks= false;
    }

    @Override
    public boolean equals(
            final java.lang.Object obj) {
        if ( this == obj )
            return true;
        
        if (obj instanceof GeneralPartialDotMarkFieldType) {
        
            GeneralPartialDotMarkFieldType temp = (GeneralPartialDotMarkFieldType)obj;
            // name has no presence flag. Null means absent, and two null names compare equal.
            if (this.name != null) {
                if (temp.name == null) return false;
                else if (this.name != temp.name) {
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.name);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.name);
                    if (thcycle != tmcycle) {
                        if (!thcycle) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.name);
                        }
                        if (!tmcycle) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.name);
                        }
                        return false;
                    }
                    if (!thcycle) {
                        if (!this.name.equals(temp.name)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.name);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.name);
                            return false;
                        }
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(this.name);
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.name);
                    }
                }
            }
            
            else if (temp.name != null)
                return false;
            // Value and flag are compared separately. An unset field (0, false) differs from one
            // set to 0, and two deleted fields still differ if their old values differ.
            if (this.numberOfMarks != temp.numberOfMarks)
                return false;
            if (this._hasnumberOfMarks != temp._hasnumberOfMarks)
                return false;
            return true;
        }
        return false;
    }

    /**
     * Returns the value of field 'name'.
     * 
     * @return the value of field 'Name'.
     */
    public java.lang.String getName(
    ) {
        return this.name;
    }

    /**
     * Returns the value of field 'numberOfMarks'.
     * 
     * @return the value of field 'NumberOfMarks'.
     */
    public long getNumberOfMarks(
    ) {
        // Returns 0 when the field was never set, so check hasNumberOfMarks first.
        return this.numberOfMarks;
    }

    /**
     * Method hasNumberOfMarks.
     * 
     * @return true if NumberOfMarks has been set
     */
    public boolean hasNumberOfMarks(
    ) {
        return this._hasnumberOfMarks;
    }

    /**
     * Overrides the java.lang.Object.hashCode method.
     * 
     * @return a hash code value for the object.
     */
    @Override
    public int hashCode(
    ) {
        // With name null and numberOfMarks set to 3, the result is 37 * 17 + 3 = 632, then 37 *
        // 632 + 0 = 23384.
        int result = 17;
        
        if (this.name != null && !org.castor.core.util.CycleBreaker.startingToCycle(name)) {
            result = 37 * result + this.name.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(name);
        }
        long tmpLong;
        tmpLong = this.numberOfMarks;
        // Folds the 64-bit value into an int by XOR of its two halves, so 1L << 32 hashes the same
        // as 1.
        result = 37 * result + (int) (tmpLong ^ (tmpLong >>> 32));
        // A set flag adds 0 and an unset one adds 1, which matches equals comparing the flag as
        // well.
        result = 37 * result + (_hasnumberOfMarks ? 0 : 1);
        
        return result;
    }

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid(
    ) {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(
            final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, out);
    }

    /**
     * 
     * 
     * @param handler
     * @throws java.io.IOException if an IOException occurs during
     * marshalling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshalling
     */
    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, handler);
    }

    /**
     * Sets the value of field 'name'.
     * 
     * @param name the value of field 'name'.
     */
    public void setName(
            final java.lang.String name) {
        this.name = name;
    }

    /**
     * Sets the value of field 'numberOfMarks'.
     * 
     * @param numberOfMarks the value of field 'numberOfMarks'.
     */
    public void setNumberOfMarks(
            final long numberOfMarks) {
        this.numberOfMarks = numberOfMarks;
        // Any value, 0 included, marks the field present.
        this._hasnumberOfMarks = true;
    }

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshalling
     * @throws org.exolab.castor.xml.ValidationException if the
     * object is an invalid instance according to the schema
     * @return the unmarshaled de.melvelor.register.persistence.job.generated.GeneralPartialDotMarkFieldType
     */
    public static GeneralPartialDotMarkFieldType unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (GeneralPartialDotMarkFieldType) Unmarshaller.unmarshal(de.melvelor.register.persistence.job.generated.GeneralPartialDotMarkFieldType.class, reader);
    }

    /**
     * 
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
