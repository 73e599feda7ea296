package de.melvelor.register.persistence.job.generated;

/**
 * Class TolerancesMm.
 */
@SuppressWarnings("serial")
public class TolerancesMm implements java.io.Serializable {


      //----------------/
     //- Constructors -/
    //----------------/

    public TolerancesMm() {
        super();
    } //-- de.melvelor.register.persistence.job.generated.TolerancesMm()

    /**
     * Method deleteAlarm.
     */
    public void deleteAlarm()
    {
        // Only the flag is cleared. The old alarm value stays in the field, so getAlarm still
        // returns it, and equals and hashCode still compare it.
        this._hasalarm= false;
    } //-- void deleteAlarm() 

    /**
     * Method deleteWarning.
     */
    public void deleteWarning()
    {
        // Only the flag is cleared. The old warning value is kept and still takes part in equals
        // and hashCode.
        this._haswarning= false;
    } //-- void deleteWarning() 

    /**
     * Method equals.
     * 
     * @param obj
     * @return boolean
     */
    public  boolean equals(final java.lang.Object obj)
    {
        if ( this == obj )
            return true;
        
        if (obj instanceof TolerancesMm) {

            TolerancesMm temp = (TolerancesMm)obj;
            // Values are compared even when their has-flag is false, so two objects that differ
            // only in a deleted value are not equal.
            if (this.warning != temp.warning)
                return false;
            if (this._haswarning != temp._haswarning)
                return false;
            if (this.alarm != temp.alarm)
                return false;
            if (this._hasalarm != temp._hasalarm)
                return false;
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Returns the value of field 'alarm'.
     * 
     * @return double
     * @return the value of field 'Alarm'.
     */
    public double getAlarm()
    {
        return this.alarm;
    } //-- double getAlarm() 

    /**
     * Returns the value of field 'warning'.
     * 
     * @return double
     * @return the value of field 'Warning'.
     */
    public double getWarning()
    {
        return this.warning;
    } //-- double getWarning() 

    /**
     * Method hasAlarm.
     * 
     * @return boolean
     */
    public boolean hasAlarm()
    {
        return this._hasalarm;
    } //-- boolean hasAlarm() 

    /**
     * Method hasWarning.
     * 
     * @return boolean
     */
    public boolean hasWarning()
    {
        return this._haswarning;
    } //-- boolean hasWarning() 

    /**
     * Method hashCode.
     * 
     * @return int
     */
    public  int hashCode()
    {
        int result = 17;
        long tmp;
        // The double is hashed through its bit pattern, folded to 32 bits. For example, 1.0 has
        // bits 0x3FF0000000000000; XOR with the upper half and a cast to int give 0x3FF00000.
        tmp = Double.doubleToLongBits(warning);
        result = 37 * result + (int)(tmp ^ (tmp >>> 32));
        // A set flag adds 0 and an unset flag adds 1. This keeps the hash consistent with equals,
        // which also compares the flags.
        result = 37 * result + (_haswarning ? 0 : 1);
        tmp = Double.doubleToLongBits(alarm);
        result = 37 * result + (int)(tmp ^ (tmp >>> 32));
        result = 37 * result + (_hasalarm ? 0 : 1);
        return result;
    } //-- int hashCode() 

    /**
     * Method isValid.
     * 
     * @return boolean
     */
    public boolean isValid()
    {
        try {
            // validate reports failure only by throwing. Here any ValidationException becomes
            // false, and its message is lost.
            this.validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal.
     * 
     * @param out
     */
    public void marshal(final java.io.Writer out)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal.
     * 
     * @param handler
     */
    public void marshal(final org.xml.sax.ContentHandler handler)
            throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Sets the value of field 'alarm'.
     * 
     * @param alarm the value of field 'alarm'.
     */
    public void setAlarm(final double alarm)
    {
        this.alarm = alarm;
        // Setting also marks the value as present, so setAlarm(0.0) is distinguishable from a
        // value that was never set.
        this._hasalarm = true;
    } //-- void setAlarm(double) 

    /**
     * Sets the value of field 'warning'.
     * 
     * @param warning the value of field 'warning'.
     */
    public void setWarning(final double warning)
    {
        this.warning = warning;
        // The flag marks presence, so an explicit 0.0 warning differs from an unset one in equals
        // and hashCode.
        this._haswarning = true;
    } //-- void setWarning(double) 

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled
     *         de.melvelor.register.persistence.job.generated.TolerancesMm
     */
    public static de.melvelor.register.persistence.job.generated.TolerancesMm unmarshal(final java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (de.melvelor.register.persistence.job.generated.TolerancesMm) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.register.persistence.job.generated.TolerancesMm.class, reader);
    } //-- de.melvelor.register.persistence.job.generated.TolerancesMm unmarshal(java.io.Reader) 

    /**
     * Method validate.
     */
    public void validate()
            throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 


      //-----------/
     //- Members -/
    //-----------/
    /**
     * Warnwert
     */
    private double warning;

    /**
     * keeps track of state for field: warning
     */
    private boolean _haswarning;

    /**
     * Alarmwert
     */
    private double alarm;

    /**
     * keeps track of state for field: alarm
     */
    private boolean _hasalarm;


}
