/*
 * Holds four optional values, three doubles and one boolean, each paired with a presence flag.
 * Setters store the value and raise the flag, while the delete methods only lower the flag and
 * leave the stored value in place. equals and hashCode both cover every value and every flag, so a
 * deleted field's leftover value still counts in both. XML conversion and validation go through
 * Castor's Marshaller, Unmarshaller and Validator.
 */
package de.melvelor.register.persistence.job.generated;

public class AmrBlockTypeSingle implements java.io.Serializable {

    
    private double widthMm;    
    /**
     * Presence flag for widthMm. It is false on construction, set to true by setWidthMm and back
     * to false by deleteWidthMm. Each of the three flags below pairs with its field the same way.
     */
    private boolean _haswidthMm;    
    private double length1Mm;    
    private boolean _haslength1Mm;    
    private double distanceFirstMarkMm;    
    private boolean _hasdistanceFirstMarkMm;    
    private boolean amrMarkIsFirstMarkfieldMark;    
    private boolean _hasamrMarkIsFirstMarkfieldMark;    

    public AmrBlockTypeSingle() {
        super();
        }

    
    public void deleteAmrMarkIsFirstMarkfieldMark()
    {
        // Only the flag is cleared. amrMarkIsFirstMarkfieldMark keeps its last value, which the
        // getters still return and which equals and hashCode still compare.
        this._hasamrMarkIsFirstMarkfieldMark= false;
    }
    
    
    public void deleteDistanceFirstMarkMm()
    {
        this._hasdistanceFirstMarkMm= false;
    }
    
    
    public void deleteLength1Mm()
    {
        this._haslength1Mm= false;
    }
    
    
    public void deleteWidthMm()
    {
        this._haswidthMm= false;
    }
    
    
    @Override
    public boolean equals(final java.lang.Object obj) {
        if ( this == obj )
            return true;
        
        // instanceof also accepts subclasses such as AmrBlockSingle, so a subclass instance can be
        // compared field by field here.
        if ( obj instanceof AmrBlockTypeSingle) {
            
            AmrBlockTypeSingle temp = (AmrBlockTypeSingle)obj;

            // Each value and its flag must match. Because flags are compared, an unset field and a
            // field explicitly set to the same default value make the objects unequal.
            if( this.widthMm != temp.widthMm)
                return false;
            if( this._haswidthMm != temp._haswidthMm )
                return false;
            if( this.length1Mm != temp.length1Mm)
                return false;
            if( this._haslength1Mm != temp._haslength1Mm )
                return false;
            if( this.distanceFirstMarkMm != temp.distanceFirstMarkMm)
                return false;
            if( this._hasdistanceFirstMarkMm != temp._hasdistanceFirstMarkMm )
                return false;
            if( this.amrMarkIsFirstMarkfieldMark != temp.amrMarkIsFirstMarkfieldMark)
                return false;
            if( this._hasamrMarkIsFirstMarkfieldMark != temp._hasamrMarkIsFirstMarkfieldMark )
                return false;
            
            return true;
        }
        return false;
    }
    
    
    /**
     * Returns the value of field 'amrMarkIsFirstMarkfieldMark'.
     * 
     * @return the value of field 'AmrMarkIsFirstMarkfieldMark'.
     */
    public boolean getAmrMarkIsFirstMarkfieldMark()
    {
        return this.amrMarkIsFirstMarkfieldMark;
    }
    
    
    /**
     * Returns the value of field 'distanceFirstMarkMm'.
     * 
     * @return the value of field 'DistanceFirstMarkMm'.
     */
    public double getDistanceFirstMarkMm()
    {
        // Returns the stored value even when hasDistanceFirstMarkMm is false: 0.0 before any set,
        // or the last value after a delete.
        return this.distanceFirstMarkMm;
    }
    
    
    /**
     * Returns the value of field 'length1Mm'.
     * 
     * @return the value of field 'Length1Mm'.
     */
    public double getLength1Mm()
    {
        return this.length1Mm;
    }
    
    
    /**
     * Returns the value of field 'widthMm'.
     * 
     * @return the value of field 'WidthMm'.
     */
    public double getWidthMm()
    {
        return this.widthMm;
    }
    
    
    /**
     * True only between a call to the matching setter and the next call to the matching delete
     * method.
     */
    public boolean hasAmrMarkIsFirstMarkfieldMark()
    {
        return this._hasamrMarkIsFirstMarkfieldMark;
    }
    
    
    public boolean hasDistanceFirstMarkMm()
    {
        return this._hasdistanceFirstMarkMm;
    }
    
    
    public boolean hasLength1Mm()
    {
        return this._haslength1Mm;
    }
    
    
    public boolean hasWidthMm()
    {
        return this._haswidthMm;
    }
    
    
    @Override
    public int hashCode() {
        // Uses the 17/37 accumulation. Each double folds its 64 bits into an int by XORing the
        // high and low halves, and each boolean adds 0 when true and 1 when false. Example:
        // widthMm 0.0 has bits 0, giving 37*17+0 = 629; _haswidthMm true then gives 37*629+0 =
        // 23273.
        int resultHc = 17;
        
        long tmp;
        tmp = java.lang.Double.doubleToLongBits(this.widthMm);
        resultHc = 37*resultHc + (int)(tmp ^ (tmp >>> 32));
        resultHc = 37*resultHc + ( _haswidthMm ? 0 : 1);
        tmp = java.lang.Double.doubleToLongBits(this.length1Mm);
        resultHc = 37*resultHc + (int)(tmp ^ (tmp >>> 32));
        resultHc = 37*resultHc + ( _haslength1Mm ? 0 : 1);
        tmp = java.lang.Double.doubleToLongBits(this.distanceFirstMarkMm);
        resultHc = 37*resultHc + (int)(tmp ^ (tmp >>> 32));
        resultHc = 37*resultHc + ( _hasdistanceFirstMarkMm ? 0 : 1);
        resultHc = 37*resultHc + (this.amrMarkIsFirstMarkfieldMark?0:1);
        resultHc = 37*resultHc + ( _hasamrMarkIsFirstMarkfieldMark ? 0 : 1);
        
        return resultHc;
    }
    
    
    /**
     * Returns the value of field 'amrMarkIsFirstMarkfieldMark'.
     * 
     * @return the value of field 'AmrMarkIsFirstMarkfieldMark'.
     */
    public boolean isAmrMarkIsFirstMarkfieldMark()
    {
        // Reads the same field as getAmrMarkIsFirstMarkfieldMark, so either accessor can be used.
        return this.amrMarkIsFirstMarkfieldMark;
    }
    
    
    public boolean isValid() {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }
    
    
    public void marshal(final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Castor's Marshaller writes this object as XML to the writer. Its marshal and validation
        // exceptions reach the caller unchanged.
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }
    
    
    public void marshal(final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }
    
    
    /**
     * Sets the value of field 'amrMarkIsFirstMarkfieldMark'.
     * 
     * @param amrMarkIsFirstMarkfieldMark the value of field
     * 'amrMarkIsFirstMarkfieldMark'.
     */
    public void setAmrMarkIsFirstMarkfieldMark(final boolean amrMarkIsFirstMarkfieldMark)
    {
        this.amrMarkIsFirstMarkfieldMark = amrMarkIsFirstMarkfieldMark;
        // Raising the flag is what marks the field as present for hasAmrMarkIsFirstMarkfieldMark,
        // equals and hashCode.
        this._hasamrMarkIsFirstMarkfieldMark = true;
    }
    
    
    /**
     * Sets the value of field 'distanceFirstMarkMm'.
     * 
     * @param distanceFirstMarkMm the value of field
     * 'distanceFirstMarkMm'.
     */
    public void setDistanceFirstMarkMm(final double distanceFirstMarkMm)
    {
        this.distanceFirstMarkMm = distanceFirstMarkMm;
        this._hasdistanceFirstMarkMm = true;
    }
    
    
    /**
     * Sets the value of field 'length1Mm'.
     * 
     * @param length1Mm the value of field 'length1Mm'.
     */
    public void setLength1Mm(final double length1Mm)
    {
        this.length1Mm = length1Mm;
        this._haslength1Mm = true;
    }
    
    
    /**
     * Sets the value of field 'widthMm'.
     * 
     * @param widthMm the value of field 'widthMm'.
     */
    public void setWidthMm(final double widthMm)
    {
        this.widthMm = widthMm;
        this._haswidthMm = true;
    }
    
    
    public static AmrBlockTypeSingle unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // The Unmarshaller reads XML from the reader into a new instance of this class; parse and
        // validation failures are thrown to the caller.
        return (AmrBlockTypeSingle) org.exolab.castor.xml.Unmarshaller.unmarshal(AmrBlockTypeSingle.class, reader);
    }
    
    
    public void validate()
    throws org.exolab.castor.xml.ValidationException {
        // A new Validator checks this object on each call and throws ValidationException when the
        // check fails.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
    
}
