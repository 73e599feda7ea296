package de.melvelor.register.persistence.hmi.generated;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Class ApplicationSettings.
 * 
 */
public class ApplicationSettings implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * The version number of this file. Should correspond to the
     * software's version number.
     * 
     */
    private String version;

    /**
     * The default locale of the application.
     * 
     * 
     */
    private DefaultLocale defaultLocale;

    /**
     * The unit in which the standard screen will be displayed.
     * 
     * 
     */
    private DefaultUnit defaultUnit;

    /**
     * The last used resolution of the HMI application.
     * 
     */
    private CurrentResolution currentResolution;


      //----------------/
     //- Constructors -/
    //----------------/

    public ApplicationSettings() {
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    public boolean equals(
            final Object obj)
    {
        // Same object means equal without comparing any fields.
        if ( this == obj )
            return true;
        
        // Field-by-field equality over version, defaultLocale, defaultUnit and currentResolution.
        // Because of instanceof, a subclass instance with equal fields also matches.
        if (obj instanceof ApplicationSettings) {

            ApplicationSettings temp = (ApplicationSettings)obj;
            // Two null fields are equal. Exactly one null field makes the objects unequal.
            if (this.version != null) {
                if (temp.version == null) return false;
                else if (this.version != temp.version) {
                    // startingToCycle returns true when the object is already being compared
                    // further up the stack. A false result registers it and must be released on
                    // every exit path below.
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.version);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.version);
                    // If only one side is already in a comparison, the objects are unequal. Only
                    // the side registered here is released.
                    if (thcycle != tmcycle) {
                        if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.version);
                        if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.version);
                        return false;
                    }
                    // If both sides are already in a comparison, the pair counts as equal so
                    // nested equals calls terminate.
                    if (!thcycle) {
                        if (!this.version.equals(temp.version)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.version);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.version);
                            return false;
                        } else {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.version);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.version);
                        }
                    }
                }
            } else if (temp.version != null) {
                return false;
            }
            // Same null and cycle handling as version.
            if (this.defaultLocale != null) {
                if (temp.defaultLocale == null) return false;
                else if (this.defaultLocale != temp.defaultLocale) {
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.defaultLocale);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.defaultLocale);
                    if (thcycle != tmcycle) {
                        if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.defaultLocale);
                        if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.defaultLocale);
                        return false;
                    }
                    if (!thcycle) {
                        if (!this.defaultLocale.equals(temp.defaultLocale)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.defaultLocale);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.defaultLocale);
                            return false;
                        } else {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.defaultLocale);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.defaultLocale);
                        }
                    }
                }
            } else if (temp.defaultLocale != null) {
                return false;
            }
            // Same null and cycle handling as version.
            if (this.defaultUnit != null) {
                if (temp.defaultUnit == null) return false;
                else if (this.defaultUnit != temp.defaultUnit) {
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.defaultUnit);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.defaultUnit);
                    if (thcycle != tmcycle) {
                        if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.defaultUnit);
                        if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.defaultUnit);
                        return false;
                    }
                    if (!thcycle) {
                        if (!this.defaultUnit.equals(temp.defaultUnit)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.defaultUnit);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.defaultUnit);
                            return false;
                        } else {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.defaultUnit);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.defaultUnit);
                        }
                    }
                }
            } else if (temp.defaultUnit != null) {
                return false;
            }
            // This delegates to CurrentResolution.equals, which takes part in the same cycle
            // bookkeeping.
            if (this.currentResolution != null) {
                if (temp.currentResolution == null) return false;
                else if (this.currentResolution != temp.currentResolution) {
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.currentResolution);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.currentResolution);
                    if (thcycle != tmcycle) {
                        if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.currentResolution);
                        if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.currentResolution);
                        return false;
                    }
                    if (!thcycle) {
                        if (!this.currentResolution.equals(temp.currentResolution)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.currentResolution);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.currentResolution);
                            return false;
                        } else {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.currentResolution);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.currentResolution);
                        }
                    }
                }
            } else if (temp.currentResolution != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the value of field 'currentResolution'. The field
     * 'currentResolution' has the following description: The last
     * used resolution of the HMI application.
     * 
     * 
     * @return the value of field 'currentResolution'.
     */
    public CurrentResolution getCurrentResolution()
    {
        return this.currentResolution;
    }

    /**
     * Returns the value of field 'defaultLocale'. The field
     * 'defaultLocale' has the following description: The default
     * locale of the application.
     * 
     * 
     * @return the value of field 'defaultLocale'.
     */
    public DefaultLocale getDefaultLocale()
    {
        return this.defaultLocale;
    }

    /**
     * Returns the value of field 'defaultUnit'. The field
     * 'defaultUnit' has the following description: The unit in
     * which the standard screen will be displayed.
     * 
     * 
     * @return the value of field 'defaultUnit'.
     */
    public DefaultUnit getDefaultUnit()
    {
        return this.defaultUnit;
    }

    /**
     * Returns the value of field 'version'. The field 'version'
     * has the following description: The version number of this
     * file. Should correspond to the software's
     * version number.
     * 
     * 
     * @return the value of field 'version'.
     */
    public String getVersion()
    {
        return this.version;
    }

    /**
     * Combines fields in declaration order as h = 37 * h + fieldHash, starting from 17. Null
     * fields leave h unchanged, so an object with all fields null hashes to 17. With only version
     * "1" set: 37 * 17 + 49 = 678.
     */
    public int hashCode()
    {
        int _resultHc = 17;
        
        if (this.version != null) {
            // A field already being hashed further up the stack is skipped instead of recursed
            // into. The release afterwards keeps later calls unaffected.
            boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.version );
            if (!thcycle) {
                _resultHc = (37 * _resultHc) + this.version.hashCode();
               org.castor.core.util.CycleBreaker.releaseCycleHandle(this.version);
            }
        }
        // Every field that equals compares is also hashed. Dropping one from either method alone
        // would let equal objects get different hashes.
        if (this.defaultLocale != null) {
            boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.defaultLocale );
            if (!thcycle) {
                _resultHc = (37 * _resultHc) + this.defaultLocale.hashCode();
               org.castor.core.util.CycleBreaker.releaseCycleHandle(this.defaultLocale);
            }
        }
        if (this.defaultUnit != null) {
            boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.defaultUnit );
            if (!thcycle) {
                _resultHc = (37 * _resultHc) + this.defaultUnit.hashCode();
               org.castor.core.util.CycleBreaker.releaseCycleHandle(this.defaultUnit);
            }
        }
        if (this.currentResolution != null) {
            boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.currentResolution );
            if (!thcycle) {
                _resultHc = (37 * _resultHc) + this.currentResolution.hashCode();
               org.castor.core.util.CycleBreaker.releaseCycleHandle(this.currentResolution);
            }
        }
        
        return _resultHc;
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
     * Uses Castor's static Marshaller with default configuration, not the shared XMLContext that
     * HMISettings reads with.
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
     * Sets the value of field 'currentResolution'. The field
     * 'currentResolution' has the following description: The last
     * used resolution of the HMI application.
     * 
     * 
     * @param currentResolution the value of field
     * 'currentResolution'.
     */
    public void setCurrentResolution(
            final CurrentResolution currentResolution)
    {
        this.currentResolution = currentResolution;
    }

    /**
     * Sets the value of field 'defaultLocale'. The field
     * 'defaultLocale' has the following description: The default
     * locale of the application.
     * 
     * 
     * @param defaultLocale the value of field 'defaultLocale'.
     */
    public void setDefaultLocale(
            final DefaultLocale defaultLocale)
    {
        this.defaultLocale = defaultLocale;
    }

    /**
     * Sets the value of field 'defaultUnit'. The field
     * 'defaultUnit' has the following description: The unit in
     * which the standard screen will be displayed.
     * 
     * 
     * @param defaultUnit the value of field 'defaultUnit'.
     */
    public void setDefaultUnit(
            final DefaultUnit defaultUnit)
    {
        this.defaultUnit = defaultUnit;
    }

    /**
     * Sets the value of field 'version'. The field 'version' has
     * the following description: The version number of this file.
     * Should correspond to the software's
     * version number.
     * 
     * 
     * @param version the value of field 'version'.
     */
    public void setVersion(
            final String version)
    {
        this.version = version;
    }

    /**
     * Reads with Castor's static Unmarshaller and default configuration. The cast holds because
     * the target class is given explicitly.
     */
    public static de.melvelor.register.persistence.hmi.generated.ApplicationSettings unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (de.melvelor.register.persistence.hmi.generated.ApplicationSettings) Unmarshaller.unmarshal(de.melvelor.register.persistence.hmi.generated.ApplicationSettings.class, reader);
    }

    /**
     * Checks this object against the constraints Castor knows for the class, and throws
     * ValidationException when one fails.
     */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
