package de.melvelor.register.persistence.job.generated;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Base class of the partial mark fields.
 * 
 */
public class GeneralPartialMarkFieldType implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String name;

    /**
     * Each long field below is paired with a _has flag because a primitive cannot be absent. The
     * value stays 0 and the flag false until its setter runs.
     */
    private long sensorType;

    /**
     * keeps track of state for field: sensorType
     */
    private boolean _hassensorType;

    private long fieldDirection;

    /**
     * keeps track of state for field: fieldDirection
     */
    private boolean _hasfieldDirection;

    private long printingSide;

    /**
     * keeps track of state for field: printingSide
     */
    private boolean _hasprintingSide;

    private long numberOfMarks;

    /**
     * keeps track of state for field: numberOfMarks
     */
    private boolean _hasnumberOfMarks;

    private long requiredMeasuringMethod;

    /**
     * keeps track of state for field: requiredMeasuringMethod
     */
    private boolean _hasrequiredMeasuringMethod;


      //----------------/
     //- Constructors -/
    //----------------/

    public GeneralPartialMarkFieldType() {
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    public void deleteFieldDirection(
    ) {
        // Each delete method clears only its presence flag. The stored value stays, is still
        // returned by its getter, and still takes part in equals and hashCode.
        this._hasfieldDirection= false;
    }

    public void deleteNumberOfMarks(
    ) {
        this._hasnumberOfMarks= false;
    }

    public void deletePrintingSide(
    ) {
        this._hasprintingSide= false;
    }

    public void deleteRequiredMeasuringMethod(
    ) {
        this._hasrequiredMeasuringMethod= false;
    }

    public void deleteSensorType(
    ) {
        this._hassensorType= false;
    }

    @Override
    public boolean equals(
            final java.lang.Object obj) {
        if ( this == obj )
            return true;
        
        // Any GeneralPartialMarkFieldType matches here, subclasses included. A base instance can
        // therefore equal a General with the same fields, while General.equals rejects the base
        // instance.
        if (obj instanceof GeneralPartialMarkFieldType) {
        
            GeneralPartialMarkFieldType temp = (GeneralPartialMarkFieldType)obj;
            // name has no presence flag. Null means absent, and two null names compare equal.
            if (this.name != null) {
                if (temp.name == null) return false;
                else if (this.name != temp.name) {
                    // Every startingToCycle call that returns false is released on each exit path
                    // below. When both sides return true, the names are taken as equal without
                    // comparing them.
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
            // Each field is checked as value then flag. An unset field differs from one set to 0,
            // and two deleted fields differ when their old values differ.
            if (this.sensorType != temp.sensorType)
                return false;
            if (this._hassensorType != temp._hassensorType)
                return false;
            if (this.fieldDirection != temp.fieldDirection)
                return false;
            if (this._hasfieldDirection != temp._hasfieldDirection)
                return false;
            if (this.printingSide != temp.printingSide)
                return false;
            if (this._hasprintingSide != temp._hasprintingSide)
                return false;
            if (this.numberOfMarks != temp.numberOfMarks)
                return false;
            if (this._hasnumberOfMarks != temp._hasnumberOfMarks)
                return false;
            if (this.requiredMeasuringMethod != temp.requiredMeasuringMethod)
                return false;
            if (this._hasrequiredMeasuringMethod != temp._hasrequiredMeasuringMethod)
                return false;
            return true;
        }
        return false;
    }

    /**
     * Returns the value of field 'fieldDirection'.
     * 
     * @return the value of field 'FieldDirection'.
     */
    public long getFieldDirection(
    ) {
        // Like every getter here, this returns 0 when the field was never set, so check the
        // matching has method first.
        return this.fieldDirection;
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
        return this.numberOfMarks;
    }

    /**
     * Returns the value of field 'printingSide'.
     * 
     * @return the value of field 'PrintingSide'.
     */
    public long getPrintingSide(
    ) {
        return this.printingSide;
    }

    /**
     * Returns the value of field 'requiredMeasuringMethod'.
     * 
     * @return the value of field 'RequiredMeasuringMethod'.
     */
    public long getRequiredMeasuringMethod(
    ) {
        return this.requiredMeasuringMethod;
    }

    /**
     * Returns the value of field 'sensorType'.
     * 
     * @return the value of field 'SensorType'.
     */
    public long getSensorType(
    ) {
        return this.sensorType;
    }

    /**
     * Method hasFieldDirection.
     * 
     * @return true if FieldDirection has been set
     */
    public boolean hasFieldDirection(
    ) {
        return this._hasfieldDirection;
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
     * Method hasPrintingSide.
     * 
     * @return true if PrintingSide has been set
     */
    public boolean hasPrintingSide(
    ) {
        return this._hasprintingSide;
    }

    /**
     * Method hasRequiredMeasuringMethod.
     * 
     * @return true if RequiredMeasuringMethod has been set
     */
    public boolean hasRequiredMeasuringMethod(
    ) {
        return this._hasrequiredMeasuringMethod;
    }

    /**
     * Method hasSensorType.
     * 
     * @return true if SensorType has been set
     */
    public boolean hasSensorType(
    ) {
        return this._hassensorType;
    }

    /**
     * Overrides the java.lang.Object.hashCode method.
     * 
     * @return a hash code value for the object.
     */
    @Override
    public int hashCode(
    ) {
        // Fields are folded in a fixed order with a multiplier of 37 per step, so swapping two
        // field values changes the hash. The int wraps silently on overflow.
        int result = 17;
        
        if (this.name != null && !org.castor.core.util.CycleBreaker.startingToCycle(name)) {
            result = 37 * result + this.name.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(name);
        }
        long tmpLong;
        tmpLong = this.sensorType;
        // With name null and sensorType unset, the steps give 37 * 17 + 0 = 629, then 37 * 629 + 1
        // = 23274. The XOR fold maps -1L to 0, the same as 0.
        result = 37 * result + (int) (tmpLong ^ (tmpLong >>> 32));
        // A set flag adds 0 and an unset one adds 1. Because equals also compares flags, equal
        // objects still hash alike.
        result = 37 * result + (_hassensorType ? 0 : 1);
        tmpLong = this.fieldDirection;
        result = 37 * result + (int) (tmpLong ^ (tmpLong >>> 32));
        result = 37 * result + (_hasfieldDirection ? 0 : 1);
        tmpLong = this.printingSide;
        result = 37 * result + (int) (tmpLong ^ (tmpLong >>> 32));
        result = 37 * result + (_hasprintingSide ? 0 : 1);
        tmpLong = this.numberOfMarks;
        result = 37 * result + (int) (tmpLong ^ (tmpLong >>> 32));
        result = 37 * result + (_hasnumberOfMarks ? 0 : 1);
        tmpLong = this.requiredMeasuringMethod;
        result = 37 * result + (int) (tmpLong ^ (tmpLong >>> 32));
        result = 37 * result + (_hasrequiredMeasuringMethod ? 0 : 1);
        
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
            // Returns false instead of throwing, and the reason is reported only by validate().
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
     * Sets the value of field 'fieldDirection'.
     * 
     * @param fieldDirection the value of field 'fieldDirection'.
     */
    public void setFieldDirection(
            final long fieldDirection) {
        this.fieldDirection = fieldDirection;
        // Like every setter here, any value, 0 included, marks the field present.
        this._hasfieldDirection = true;
    }

    /**
     * Sets the value of field 'name'.
     * 
     * @param name the value of field 'name'.
     */
    public void setName(
            final java.lang.String name) {
        // name has no flag, so setting null makes it absent again.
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
        this._hasnumberOfMarks = true;
    }

    /**
     * Sets the value of field 'printingSide'.
     * 
     * @param printingSide the value of field 'printingSide'.
     */
    public void setPrintingSide(
            final long printingSide) {
        this.printingSide = printingSide;
        this._hasprintingSide = true;
    }

    /**
     * Sets the value of field 'requiredMeasuringMethod'.
     * 
     * @param requiredMeasuringMethod the value of field
     * 'requiredMeasuringMethod'.
     */
    public void setRequiredMeasuringMethod(
            final long requiredMeasuringMethod) {
        this.requiredMeasuringMethod = requiredMeasuringMethod;
        this._hasrequiredMeasuringMethod = true;
    }

    /**
     * Sets the value of field 'sensorType'.
     * 
     * @param sensorType the value of field 'sensorType'.
     */
    public void setSensorType(
            final long sensorType) {
        this.sensorType = sensorType;
        this._hassensorType = true;
    }

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshalling
     * @throws org.exolab.castor.xml.ValidationException if the
     * object is an invalid instance according to the schema
     * @return the unmarshaled de.melvelor.register.persistence.job.generated.GeneralPartialMarkFieldType
     */
    public static GeneralPartialMarkFieldType unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // The class literal makes this base type the root read from the reader.
        return (GeneralPartialMarkFieldType) Unmarshaller.unmarshal(de.melvelor.register.persistence.job.generated.GeneralPartialMarkFieldType.class, reader);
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
