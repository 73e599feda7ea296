package de.melvelor.register.persistence.job.generated;

/**
 * Class WebGuidance.
 */
@SuppressWarnings("serial")
public class WebGuidance implements java.io.Serializable {


      //----------------/
     //- Constructors -/
    //----------------/

    public WebGuidance() {
        super();
    } //-- de.melvelor.register.persistence.job.generated.WebGuidance()

    /**
     * Method deleteChillRollerInUse.
     */
    public void deleteChillRollerInUse()
    {
        // Only the flag is cleared; chillRollerInUse keeps its value and still affects equals and
        // hashCode.
        this._haschillRollerInUse= false;
    } //-- void deleteChillRollerInUse() 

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
        
        if (obj instanceof WebGuidance) {

            WebGuidance temp = (WebGuidance)obj;
            // A null string equals only null; a null on one side alone makes the objects unequal.
            if (this.component != null) {
                if (temp.component == null) return false;
                else {
                    // The same reference needs no deep comparison and takes no cycle mark.
                    if (this.component != temp.component) {
                        // startingToCycle marks the value as being visited and returns true if it
                        // already was. Every mark taken here must be released on each return path.
                        // Otherwise later equals or hashCode calls on the same value see it as
                        // cycling and skip it.
                        boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.component);
                        boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.component);
                        // Only one side was already being visited. Release just the side this call
                        // marked, then report unequal.
                        if (thcycle != tmcycle) {
                            if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.component);
                            if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.component);
                            return false;
                        }
                        // When both sides are already being visited, the contents are not compared
                        // and the field counts as equal. This stops endless recursion.
                        if (!thcycle) {
                            // Both marks are released whether or not the strings match.
                            if(!this.component.equals(temp.component)) {
                                org.castor.core.util.CycleBreaker.releaseCycleHandle(this.component);
                                org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.component);
                                return false;
                            }
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.component);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.component);
                        }
                    }
                }
            }
            else if (temp.component != null) return false;
            // Same null, reference and cycle rules as for component.
            if (this.dryer != null) {
                if (temp.dryer == null) return false;
                else {
                    if (this.dryer != temp.dryer) {
                        boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.dryer);
                        boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.dryer);
                        if (thcycle != tmcycle) {
                            if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.dryer);
                            if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.dryer);
                            return false;
                        }
                        if (!thcycle) {
                            if(!this.dryer.equals(temp.dryer)) {
                                org.castor.core.util.CycleBreaker.releaseCycleHandle(this.dryer);
                                org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.dryer);
                                return false;
                            }
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.dryer);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.dryer);
                        }
                    }
                }
            }
            else if (temp.dryer != null) return false;
            // chillRollerInUse is compared even when its flag is unset.
            if (this.chillRollerInUse != temp.chillRollerInUse)
                return false;
            if (this._haschillRollerInUse != temp._haschillRollerInUse)
                return false;
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Returns the value of field 'chillRollerInUse'.
     * 
     * @return boolean
     * @return the value of field 'ChillRollerInUse'.
     */
    public boolean getChillRollerInUse()
    {
        return this.chillRollerInUse;
    } //-- boolean getChillRollerInUse() 

    /**
     * Returns the value of field 'component'.
     * 
     * @return String
     * @return the value of field 'Component'.
     */
    public String getComponent()
    {
        return this.component;
    } //-- String getComponent() 

    /**
     * Returns the value of field 'dryer'.
     * 
     * @return String
     * @return the value of field 'Dryer'.
     */
    public String getDryer()
    {
        return this.dryer;
    } //-- String getDryer() 

    /**
     * Method hasChillRollerInUse.
     * 
     * @return boolean
     */
    public boolean hasChillRollerInUse()
    {
        return this._haschillRollerInUse;
    } //-- boolean hasChillRollerInUse() 

    /**
     * Method hashCode.
     * 
     * @return int
     */
    public  int hashCode()
    {
        int result = 17;
        
        if (this.component != null) {
            // A value already being visited adds nothing to the hash, just like a null one, not
            // even the multiply by 37.
            if (!org.castor.core.util.CycleBreaker.startingToCycle(this.component)) {
                result = 37 * result + this.component.hashCode();
                org.castor.core.util.CycleBreaker.releaseCycleHandle(this.component);
            }
        }
        if (this.dryer != null) {
            if (!org.castor.core.util.CycleBreaker.startingToCycle(this.dryer)) {
                result = 37 * result + this.dryer.hashCode();
                org.castor.core.util.CycleBreaker.releaseCycleHandle(this.dryer);
            }
        }
        // For example, with both strings null, chillRollerInUse false and the flag unset:
        // (17*37+1)*37+1 = 23311.
        result = 37 * result + (chillRollerInUse ? 0 : 1);
        result = 37 * result + (_haschillRollerInUse ? 0 : 1);
        return result;
    } //-- int hashCode() 

    /**
     * Returns the value of field 'chillRollerInUse'.
     * 
     * @return boolean
     * @return the value of field 'ChillRollerInUse'.
     */
    public boolean isChillRollerInUse()
    {
        // Reads the same field as getChillRollerInUse, so the two accessors always agree.
        return this.chillRollerInUse;
    } //-- boolean isChillRollerInUse() 

    /**
     * Method isValid.
     * 
     * @return boolean
     */
    public boolean isValid()
    {
        try {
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
     * Sets the value of field 'chillRollerInUse'.
     * 
     * @param chillRollerInUse the value of field 'chillRollerInUse'
     */
    public void setChillRollerInUse(final boolean chillRollerInUse)
    {
        this.chillRollerInUse = chillRollerInUse;
        // The flag marks presence, so an explicit false is distinguishable from unset.
        this._haschillRollerInUse = true;
    } //-- void setChillRollerInUse(boolean) 

    /**
     * Sets the value of field 'component'.
     * 
     * @param component the value of field 'component'.
     */
    public void setComponent(final String component)
    {
        // Strings have no has-flag; null is what marks the value absent.
        this.component = component;
    } //-- void setComponent(String) 

    /**
     * Sets the value of field 'dryer'.
     * 
     * @param dryer the value of field 'dryer'.
     */
    public void setDryer(final String dryer)
    {
        this.dryer = dryer;
    } //-- void setDryer(String) 

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled
     *         de.melvelor.register.persistence.job.generated.WebGuidance
     */
    public static de.melvelor.register.persistence.job.generated.WebGuidance unmarshal(final java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (de.melvelor.register.persistence.job.generated.WebGuidance) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.register.persistence.job.generated.WebGuidance.class, reader);
    } //-- de.melvelor.register.persistence.job.generated.WebGuidance unmarshal(java.io.Reader) 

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
     * name of web component
     */
    private String component;

    /**
     * name of dryer
     */
    private String dryer;

    /**
     * Is chill roller is activated
     */
    private boolean chillRollerInUse;

    /**
     * keeps track of state for field: chillRollerInUse
     */
    private boolean _haschillRollerInUse;


}
