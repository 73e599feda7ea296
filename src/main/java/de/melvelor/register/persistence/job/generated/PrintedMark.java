package de.melvelor.register.persistence.job.generated;

/**
 * Class PrintedMark.
 */
@SuppressWarnings("serial")
public class PrintedMark extends MarkReferenceType implements java.io.Serializable {
    
    
      
        /**
         * Adds no fields of its own. Equality is the superclass comparison plus the requirement
         * that obj is also a PrintedMark.
         */
        public boolean equals(final Object obj) {
        if ( this == obj ) 
            return true;
                
        // super.equals settles every inherited field first; the instanceof check below then rules
        // out objects that are not PrintedMark.
        if (!super.equals(obj))
            return false;
        if (obj instanceof PrintedMark) {
                return true;
        }
        return false;
    }
    
    /**
     * Same as the superclass hash. Since equals adds no fields, equal PrintedMark objects still
     * hash equally.
     */
    public int hashCode() {
        int resultHc = super.hashCode();
        
        return resultHc;
    }
    
    /**
     * 
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid(
    ) {
        // Only a ValidationException becomes false; other exceptions propagate.
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }
    
    /**
     * 
     * 
     * @param out
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void marshal(
            final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }
    
    /**
     * 
     * 
     * @param handler
     * @throws java.io.IOException if an IOException occurs during
     * marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     */
    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }
    
    /**
     * Method unmarshal.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @return the unmarshaled
     * de.melvelor.register.persistence.job.generated.PrintedMark
     */
    public static de.melvelor.register.persistence.job.generated.PrintedMark unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (de.melvelor.register.persistence.job.generated.PrintedMark) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.register.persistence.job.generated.PrintedMark.class, reader);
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
