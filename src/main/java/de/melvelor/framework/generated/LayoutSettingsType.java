package de.melvelor.framework.generated;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * Class LayoutSettingsType.
 */
@SuppressWarnings("serial")
public class LayoutSettingsType implements java.io.Serializable {


        //--------------------------/
       //- Class/Member Variables -/
      //--------------------------/

    /**
     * Field resolution.
     */
    private de.melvelor.framework.generated.Resolution resolution;


      //----------------/
     //- Constructors -/
    //----------------/

    public LayoutSettingsType() {
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method equals.

     * 
     * @return true if this object is equal to the obj
     * argument, false otherwise.
     */
    @Override
	public boolean equals(final java.lang.Object obj) {
        if ( this == obj )
            return true;
        
        // Any LayoutSettingsType passes, a LayoutSettings included; only the resolution is
        // compared.
        if (obj instanceof LayoutSettingsType) {

            LayoutSettingsType temp = (LayoutSettingsType)obj;
            // A null resolution equals only a null resolution. The same reference on both sides
            // skips the deeper check.
            if (this.resolution != null) {
                if (temp.resolution == null) return false;
                else if (this.resolution != temp.resolution) {
                    // A false result marks the value as in progress, and each such mark is
                    // released on every exit from this block. True means an outer call is already
                    // comparing it.
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.resolution);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.resolution);
                    // Only one side already in progress: treated as unequal, and only the value
                    // marked by this call is released.
                    if (thcycle != tmcycle) {
                        if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.resolution);
                        if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.resolution);
                        return false;
                    }
                    // Both sides already in progress: treated as equal, which stops the recursion.
                    if (!thcycle) {
                        if (!(this.resolution.equals(temp.resolution))) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.resolution);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.resolution);
                            return false;
                        }
                        // Released after a match as well, so no mark outlives this call.
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(this.resolution);
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.resolution);
                    }
                }
            }
            else if (temp.resolution != null) return false;
            return true;
        }
        return false;
    }

    /**
     * Returns the value of field 'resolution'.
     * 
     * @return the value of field 'resolution'.
     */
    public de.melvelor.framework.generated.Resolution getResolution(
    ) {
        return this.resolution;
    }

    /**
     * Method hashCode.

     * 
     * @return a hash code value for this object.
     */
    @Override
	public int hashCode() {
        // Example: a null resolution leaves 17. Otherwise the result is 37*17 + h = 629 + h, where
        // h is the resolution's own hash, wrapping on int overflow. An in-progress resolution is
        // skipped and also leaves 17.
        int resultHc = 17;
        if (this.resolution != null) {
            if (!org.castor.core.util.CycleBreaker.startingToCycle(this.resolution)) {
                resultHc = 37 * resultHc + this.resolution.hashCode();
                org.castor.core.util.CycleBreaker.releaseCycleHandle(this.resolution);
            }
        }
        return resultHc;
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
            // Only a schema violation becomes false; other runtime failures from the validator
            // propagate.
            return false;
        }
        return true;
    }

    /**
     * Method marshal.

     * 
     * @param out
     * @throws MarshalException if object is null or if any
     * SAXException is thrown during marshaling
     * 
     * @throws ValidationException if this object is an invalid
     * instance according to the schema
     */
    public void marshal(
            final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {

        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    /**
     * Method marshal.

     * 
     * @param handler
     * @throws java.io.IOException if an IOException occurs during
     * marshaling
     * @throws ValidationException if this object is an invalid
     * instance according to the schema
     * @throws MarshalException if object is null or if any
     * SAXException is thrown during marshaling
     */
    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {

        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    /**
     * Sets the value of field 'resolution'.
     * 
     * @param resolution the value of field 'resolution'.
     */
    public void setResolution(
            final de.melvelor.framework.generated.Resolution resolution) {
        this.resolution = resolution;
    }

    /**
     * Method unmarshal.

     * 
     * @param reader
     * @throws MarshalException if object is null or if any
     * SAXException is thrown during marshaling
     * 
     * @throws ValidationException if this object is an invalid
     * instance according to the schema
     * @return the unmarshaled
     * de.melvelor.framework.generated.LayoutSettingsType
     */
    public static de.melvelor.framework.generated.LayoutSettingsType unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (de.melvelor.framework.generated.LayoutSettingsType) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.framework.generated.LayoutSettingsType.class, reader);
    }

    /**
     * Method validate.
     * 
     * @throws ValidationException if this object is an invalid
     * instance according to the schema
     */
    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // A fresh Validator per call keeps no state between validations.
        validator.validate(this);
    }

}
