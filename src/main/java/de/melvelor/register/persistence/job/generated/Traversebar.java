package de.melvelor.register.persistence.job.generated;

/**
 * Class Traversebar.
 */
@SuppressWarnings("serial")
public class Traversebar implements java.io.Serializable {


      //----------------/
     //- Constructors -/
    //----------------/

    public Traversebar() {
        super();
    } //-- de.melvelor.register.persistence.job.generated.Traversebar()

    /**
     * Method deletePresetPosition.
     */
    public void deletePresetPosition()
    {
        // Only the flag is cleared. presetPosition keeps its old value and still takes part in
        // equals and hashCode.
        this._haspresetPosition= false;
    } //-- void deletePresetPosition() 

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
        
        if (obj instanceof Traversebar) {

            Traversebar temp = (Traversebar)obj;
            // The position is compared even when its flag is false.
            if (this.presetPosition != temp.presetPosition)
                return false;
            if (this._haspresetPosition != temp._haspresetPosition)
                return false;
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Returns the value of field 'presetPosition'.
     * 
     * @return long
     * @return the value of field 'PresetPosition'.
     */
    public long getPresetPosition()
    {
        return this.presetPosition;
    } //-- long getPresetPosition() 

    /**
     * Method hasPresetPosition.
     * 
     * @return boolean
     */
    public boolean hasPresetPosition()
    {
        return this._haspresetPosition;
    } //-- boolean hasPresetPosition() 

    /**
     * Method hashCode.
     * 
     * @return int
     */
    public  int hashCode()
    {
        int result = 17;
        // XOR folds the high 32 bits of the long into the low ones. For example, 5 gives 17*37+5 =
        // 634, and 634*37 = 23458, plus 0 when the flag is set. The value 2^32+1 folds to 0, the
        // same as 0.
        result = 37 * result + (int)(presetPosition ^ (presetPosition >>> 32));
        result = 37 * result + (_haspresetPosition ? 0 : 1);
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
            // Any ValidationException becomes false, and its detail is dropped.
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
     * Sets the value of field 'presetPosition'.
     * 
     * @param presetPosition the value of field 'presetPosition'.
     */
    public void setPresetPosition(final long presetPosition)
    {
        this.presetPosition = presetPosition;
        // The flag marks presence, so a position of 0 set explicitly is distinguishable from no
        // position.
        this._haspresetPosition = true;
    } //-- void setPresetPosition(long) 

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled
     *         de.melvelor.register.persistence.job.generated.Traversebar
     */
    public static de.melvelor.register.persistence.job.generated.Traversebar unmarshal(final java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (de.melvelor.register.persistence.job.generated.Traversebar) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.register.persistence.job.generated.Traversebar.class, reader);
    } //-- de.melvelor.register.persistence.job.generated.Traversebar unmarshal(java.io.Reader) 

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
     * Arbeitsposition
     */
    private long presetPosition;

    /**
     * keeps track of state for field: presetPosition
     */
    private boolean _haspresetPosition;

}
