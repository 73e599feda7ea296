package de.melvelor.register.persistence.hmi.generated;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Class ApplicationParameters.
 * 
 */
public class ApplicationParameters implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Has the same assignment as JobBase, but the variable of job memory has a different name.
     * 
     */
    private JobMemory jobMemory;

    /**
     * If true then
     * no new length or side is accepted when another job is being printed
     * 
     */
    private boolean lengthAndSideAutomatism;

    /**
     * keeps state of field: lengthAndSideAutomatism
     */
    private boolean _haslengthAndSideAutomatism;

    /**
     * If true then
     * displays no screen saver above actual speed threshold
     * 
     */
    private boolean noScreenSaverAboveSpeedThreshold;

    /**
     * keeps state of field: noScreenSaverAboveSpeedThreshold
     */
    private boolean _hasnoScreenSaverAboveSpeedThreshold;

    /**
     * The logo file to be displayed in the button bar.
     * If no element oem-logo exists a default logo will be
     * used.
     * 
     * 
     */
    private OemLogo oemLogo;

    /**
     * The print unit panel alignment as a String value.
     * 
     * 
     */
    private java.lang.String printUnitPanelAlignment;


      //----------------/
     //- Constructors -/
    //----------------/

    public ApplicationParameters() {
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    public void deleteLengthAndSideAutomatism()
    {
        // Only the presence flag is cleared. The boolean keeps its last value, and equals and
        // hashCode still compare that value.
        this._haslengthAndSideAutomatism= false;
    }

    /**
     * Like deleteLengthAndSideAutomatism: only the presence flag changes, and the old value is
     * still used by equals and hashCode.
     */
    public void deleteNoScreenSaverAboveSpeedThreshold()
    {
        this._hasnoScreenSaverAboveSpeedThreshold= false;
    }

    /**
     * Field-by-field equality. Because of instanceof, a subclass instance with equal fields also
     * matches. Reference fields go through CycleBreaker, so a pair already being compared further
     * up the call stack does not recurse forever.
     */
    public boolean equals(
            final Object obj)
    {
        if ( this == obj )
            return true;
        
        if (obj instanceof ApplicationParameters) {

            ApplicationParameters temp = (ApplicationParameters)obj;
            if (this.jobMemory != null) {
                if (temp.jobMemory == null) return false;
                else if (this.jobMemory != temp.jobMemory) {
                    // startingToCycle registers the object and returns false on the first visit,
                    // or true if it is already being compared. Every false result must be matched
                    // by releaseCycleHandle on each exit path, or later comparisons of the same
                    // object would wrongly see a cycle.
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.jobMemory);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.jobMemory);
                    // Only one side is already under comparison, so the structures differ. Only
                    // the side registered just now is released.
                    if (thcycle != tmcycle) {
                        if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.jobMemory);
                        if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.jobMemory);
                        return false;
                    }
                    // If both sides are already under comparison, the pair is taken as equal so
                    // the recursion stops.
                    if (!thcycle) {
                        if (!this.jobMemory.equals(temp.jobMemory)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.jobMemory);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.jobMemory);
                            return false;
                        } else {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.jobMemory);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.jobMemory);
                        }
                    }
                }
            } else if (temp.jobMemory != null) {
                return false;
            }
            // Each primitive is compared together with its presence flag. For example, setting
            // true and then deleting gives a flag of false but a value of true, so that object
            // differs from one that was never set.
            if (this.lengthAndSideAutomatism != temp.lengthAndSideAutomatism)
                return false;
            if (this._haslengthAndSideAutomatism != temp._haslengthAndSideAutomatism)
                return false;
            if (this.noScreenSaverAboveSpeedThreshold != temp.noScreenSaverAboveSpeedThreshold)
                return false;
            if (this._hasnoScreenSaverAboveSpeedThreshold != temp._hasnoScreenSaverAboveSpeedThreshold)
                return false;
            // Same cycle-guarded pattern as jobMemory.
            if (this.oemLogo != null) {
                if (temp.oemLogo == null) return false;
                else if (this.oemLogo != temp.oemLogo) {
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.oemLogo);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.oemLogo);
                    if (thcycle != tmcycle) {
                        if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.oemLogo);
                        if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.oemLogo);
                        return false;
                    }
                    if (!thcycle) {
                        if (!this.oemLogo.equals(temp.oemLogo)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.oemLogo);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.oemLogo);
                            return false;
                        } else {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.oemLogo);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.oemLogo);
                        }
                    }
                }
            } else if (temp.oemLogo != null) {
                return false;
            }
            // Same cycle-guarded pattern, applied to the String as well.
            if (this.printUnitPanelAlignment != null) {
                if (temp.printUnitPanelAlignment == null) return false;
                else if (this.printUnitPanelAlignment != temp.printUnitPanelAlignment) {
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.printUnitPanelAlignment);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.printUnitPanelAlignment);
                    if (thcycle != tmcycle) {
                        if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitPanelAlignment);
                        if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitPanelAlignment);
                        return false;
                    }
                    if (!thcycle) {
                        if (!this.printUnitPanelAlignment.equals(temp.printUnitPanelAlignment)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitPanelAlignment);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitPanelAlignment);
                            return false;
                        } else {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitPanelAlignment);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitPanelAlignment);
                        }
                    }
                }
            } else if (temp.printUnitPanelAlignment != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the value of field 'jobMemory'. The field 'jobMemory' has the following description:
     * Has the same assignment as JobBase, but the  variable of
     * job memory has a different name.
     * 
     * 
     * @return the value of field 'jobMemory'.
     */
    public JobMemory getJobMemory()
    {
        return this.jobMemory;
    }

    /**
     * Returns the value of field 'lengthAndSideAutomatism'. The
     * field 'lengthAndSideAutomatism' has the following
     * description: If true then
     * no new length or side is accepted when another job is being
     * printed
     * 
     * 
     * @return the value of field 'lengthAndSideAutomatism'.
     */
    public boolean getLengthAndSideAutomatism()
    {
        return this.lengthAndSideAutomatism;
    }

    /**
     * Returns the value of field
     * 'noScreenSaverAboveSpeedThreshold'. The field
     * 'noScreenSaverAboveSpeedThreshold' has the following
     * description: If true then
     * displays no screen saver above actual speed threshold
     * 
     * 
     * @return the value of field 'noScreenSaverAboveSpeedThreshold'.
     */
    public boolean getNoScreenSaverAboveSpeedThreshold()
    {
        return this.noScreenSaverAboveSpeedThreshold;
    }

    /**
     * Returns the value of field 'oemLogo'. The field 'oemLogo'
     * has the following description: The logo file to be
     * displayed in the button bar.
     * If no element oem-logo exists a default logo will
     * be
     * used.
     * 
     * 
     * 
     * @return the value of field 'oemLogo'.
     */
    public OemLogo getOemLogo()
    {
        return this.oemLogo;
    }

    /**
     * Returns the value of field 'printUnitPanelAlignment'. The
     * field 'printUnitPanelAlignment' has the following
     * description: The print unit panel alignment as a String
     * value.
     * 
     * 
     * @return the value of field 'printUnitPanelAlignment'.
     */
    public java.lang.String getPrintUnitPanelAlignment()
    {
        return this.printUnitPanelAlignment;
    }

    public boolean hasLengthAndSideAutomatism()
    {
        return this._haslengthAndSideAutomatism;
    }

    public boolean hasNoScreenSaverAboveSpeedThreshold()
    {
        return this._hasnoScreenSaverAboveSpeedThreshold;
    }

    /**
     * Combines fields in declaration order as h = 37 * h + fieldHash, starting from 17. A null
     * reference field is skipped and leaves h unchanged. true contributes 0 and false contributes
     * 1. With all references null and all four booleans false: 17, 630, 23311, 862508, 31912797.
     */
    @Override
    public int hashCode()
    {
        int _resultHc = 17;
        
        if (this.jobMemory != null) {
            // A field already being hashed further up the stack is left out, not recursed into, so
            // cyclic graphs terminate. Its matching release keeps the next call unaffected.
            boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.jobMemory);
            if (!thcycle) {
                _resultHc = (37 * _resultHc) + this.jobMemory.hashCode();
               org.castor.core.util.CycleBreaker.releaseCycleHandle(this.jobMemory);
            }
        }
        {
            {
                // Every reference field equals looks at is also hashed here. Removing one from
                // either method alone would let equal objects hash differently.
                _resultHc = (37 * _resultHc) + (this.lengthAndSideAutomatism ? 0 : 1);
            }
            {
                _resultHc = (37 * _resultHc) + (this._haslengthAndSideAutomatism ? 0 : 1);
            }
            {
                _resultHc = (37 * _resultHc) + (this.noScreenSaverAboveSpeedThreshold ? 0 : 1);
            }
            {
                _resultHc = (37 * _resultHc) + (this._hasnoScreenSaverAboveSpeedThreshold ? 0 : 1);
            }
        }
        if (this.oemLogo != null) {
            boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.oemLogo );
            if (!thcycle) {
                _resultHc = (37 * _resultHc) + this.oemLogo.hashCode();
               org.castor.core.util.CycleBreaker.releaseCycleHandle(this.oemLogo);
            }
        }
        if (this.printUnitPanelAlignment != null) {
            boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.printUnitPanelAlignment );
            if (!thcycle) {
                _resultHc = (37 * _resultHc) + this.printUnitPanelAlignment.hashCode();
               org.castor.core.util.CycleBreaker.releaseCycleHandle(this.printUnitPanelAlignment);
            }
        }
        
        return _resultHc;
    }

    /**
     * Returns the value of field 'lengthAndSideAutomatism'. The
     * field 'lengthAndSideAutomatism' has the following
     * description: If true then
     * no new length or side is accepted when another job is being
     * printed
     * 
     * 
     * @return the value of field 'lengthAndSideAutomatism'.
     */
    public boolean isLengthAndSideAutomatism()
    {
        return this.lengthAndSideAutomatism;
    }

    /**
     * Returns the value of field
     * 'noScreenSaverAboveSpeedThreshold'. The field
     * 'noScreenSaverAboveSpeedThreshold' has the following
     * description: If true then
     * displays no screen saver above actual speed threshold
     * 
     * 
     * @return the value of field 'noScreenSaverAboveSpeedThreshold'.
     */
    public boolean isNoScreenSaverAboveSpeedThreshold()
    {
        return this.noScreenSaverAboveSpeedThreshold;
    }

    /**
     * Converts a ValidationException from validate into false. Other exceptions still propagate.
     */
    public boolean isValid()
    {
        try {
            this.validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Uses Castor's static Marshaller with its default configuration, not the shared XMLContext
     * that HMISettings reads with.
     */
    public void marshal(
            final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, out);
    }

    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    }

    /**
     * Sets the value of field 'jobMemory'. The field 'jobMemory'
     * has the following description: Has the same assignment as
     * JobBase, but the  variable of
     * job memory has a different name.
     * 
     * 
     * @param jobMemory the value of field 'jobMemory'.
     */
    public void setJobMemory(
            final JobMemory jobMemory)
    {
        this.jobMemory = jobMemory;
    }

    /**
     * Sets the value of field 'lengthAndSideAutomatism'. The
     * field 'lengthAndSideAutomatism' has the following
     * description: If true then
     * no new length or side is accepted when another job is being
     * printed
     * 
     * 
     * @param lengthAndSideAutomatism the value of field
     * 'lengthAndSideAutomatism'.
     */
    public void setLengthAndSideAutomatism(
            final boolean lengthAndSideAutomatism)
    {
        // Any call marks the field present, so hasLengthAndSideAutomatism becomes true even when
        // false is passed.
        this.lengthAndSideAutomatism = lengthAndSideAutomatism;
        this._haslengthAndSideAutomatism = true;
    }

    /**
     * Sets the value of field 'noScreenSaverAboveSpeedThreshold'.
     * The field 'noScreenSaverAboveSpeedThreshold' has the
     * following description: If true then
     * displays no screen saver above actual speed threshold
     * 
     * 
     * @param noScreenSaverAboveSpeedThreshold the value of field
     * 'noScreenSaverAboveSpeedThreshold'.
     */
    public void setNoScreenSaverAboveSpeedThreshold(
            final boolean noScreenSaverAboveSpeedThreshold)
    {
        // As with setLengthAndSideAutomatism, passing false still marks the field present.
        this.noScreenSaverAboveSpeedThreshold = noScreenSaverAboveSpeedThreshold;
        this._hasnoScreenSaverAboveSpeedThreshold = true;
    }

    /**
     * Sets the value of field 'oemLogo'. The field 'oemLogo' has
     * the following description: The logo file to be
     * displayed in the button bar.
     * If no element oem-logo exists a default logo will
     * be
     * used.
     * 
     * 
     * 
     * @param oemLogo the value of field 'oemLogo'.
     */
    public void setOemLogo(
            final OemLogo oemLogo)
    {
        this.oemLogo = oemLogo;
    }

    /**
     * Sets the value of field 'printUnitPanelAlignment'. The
     * field 'printUnitPanelAlignment' has the following
     * description: The print unit panel alignment as a String
     * value.
     * 
     * 
     * @param printUnitPanelAlignment the value of field
     * 'printUnitPanelAlignment'.
     */
    public void setPrintUnitPanelAlignment(
            final java.lang.String printUnitPanelAlignment)
    {
        this.printUnitPanelAlignment = printUnitPanelAlignment;
    }

    /**
     * Reads with Castor's static Unmarshaller and default configuration. The cast holds because
     * the target class is given explicitly.
     */
    public static de.melvelor.register.persistence.hmi.generated.ApplicationParameters unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (de.melvelor.register.persistence.hmi.generated.ApplicationParameters) Unmarshaller.unmarshal(de.melvelor.register.persistence.hmi.generated.ApplicationParameters.class, reader);
    }

    /**
     * Checks this object against the constraints Castor knows for the class. Throws
     * ValidationException when one fails. isValid and marshal depend on it.
     */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
