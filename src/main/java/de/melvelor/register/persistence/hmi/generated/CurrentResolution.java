/*
 * Holds a single resolution string as an XML-bindable bean that Castor reads and writes through
 * the static Marshaller, Unmarshaller and Validator. equals and hashCode both depend only on that
 * string, so two instances with the same value compare equal and hash alike. Both methods route
 * the comparison through Castor's CycleBreaker, which tracks objects already being visited so that
 * nested equality or hashing does not recurse endlessly.
 */
package de.melvelor.register.persistence.hmi.generated;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * The last used resolution of the HMI application.
 * 
 */
public class CurrentResolution implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * The last used resolution of the HMI application.
     * 
     */
    private String resolution;


      //----------------/
     //- Constructors -/
    //----------------/

    public CurrentResolution() {
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    public boolean equals(
            final Object obj)
    {
        // The same reference returns true before any cycle tracking is started.
        if ( this == obj )
            return true;
        
        // Any other type, including null, falls through to false at the end.
        if (obj instanceof CurrentResolution) {

            CurrentResolution temp = (CurrentResolution)obj;
            if (this.resolution != null) {
                if (temp.resolution == null) return false;
                else if (this.resolution != temp.resolution) {
                    // startingToCycle reports whether this object is already being visited further
                    // up the current call chain, and otherwise starts tracking it until
                    // releaseCycleHandle is called.
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.resolution);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.resolution);
                    // If only one side is already being visited, the values are treated as
                    // unequal, and only the handles just opened here are released.
                    if (thcycle != tmcycle) {
                        if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.resolution);
                        if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.resolution);
                        return false;
                    }
                    // When both sides are already being visited, the comparison is skipped and the
                    // values count as equal.
                    if (!thcycle) {
                        if (!this.resolution.equals(temp.resolution)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.resolution);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.resolution);
                            return false;
                        } else {
                            // Handles are released on both outcomes so that a later comparison of
                            // the same objects starts fresh.
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.resolution);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.resolution);
                        }
                    }
                }
            } else if (temp.resolution != null) {
                // One null and one non-null resolution are unequal; two null resolutions reach the
                // return below as equal.
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the value of field 'resolution'. The field
     * 'resolution' has the following description: The last used
     * resolution of the HMI application.
     * 
     * 
     * @return the value of field 'resolution'.
     */
    public String getResolution()
    {
        return this.resolution;
    }

    public int hashCode()
    {
        // Seed 17 and multiplier 37: a null resolution leaves the hash at 17, while "a" (hash 97)
        // gives 37 * 17 + 97 = 726; larger values wrap around in int arithmetic.
        int _resultHc = 17;
        
        if (this.resolution != null) {
            boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.resolution );
            if (!thcycle) {
                _resultHc = (37 * _resultHc) + this.resolution.hashCode();
               org.castor.core.util.CycleBreaker.releaseCycleHandle(this.resolution);
            }
        }
        
        return _resultHc;
    }

    public boolean isValid()
    {
        try {
            // Only a ValidationException is turned into false; any other exception from validation
            // propagates.
            this.validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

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
     * Sets the value of field 'resolution'. The field 'resolution'
     * has the following description: The last used resolution of
     * the HMI application.
     * 
     * 
     * @param resolution the value of field 'resolution'.
     */
    public void setResolution(
            final String resolution)
    {
        this.resolution = resolution;
    }

    public static de.melvelor.register.persistence.hmi.generated.CurrentResolution unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (de.melvelor.register.persistence.hmi.generated.CurrentResolution) Unmarshaller.unmarshal(de.melvelor.register.persistence.hmi.generated.CurrentResolution.class, reader);
    }

    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator per call checks this object against the constraints Castor holds for its
        // class.
        Validator validator = new Validator();
        validator.validate(this);
    }

}
