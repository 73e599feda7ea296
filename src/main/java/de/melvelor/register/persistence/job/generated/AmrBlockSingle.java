/*
 * Subclass of AmrBlockTypeSingle that adds no fields of its own. It reuses the parent's field
 * comparison and hash code. It routes XML marshalling, unmarshalling and validation through Castor
 * with this concrete class, so unmarshal yields an AmrBlockSingle.
 */
package de.melvelor.register.persistence.job.generated;

public class AmrBlockSingle
        extends AmrBlockTypeSingle
        implements java.io.Serializable {

    public AmrBlockSingle() {
        super();
        }

    @Override
    public boolean equals(final Object obj) {
        if ( this == obj )
            return true;
        
        // Field comparison is left to the parent, whose instanceof test accepts any
        // AmrBlockTypeSingle. The check below then also requires the other object to be an
        // AmrBlockSingle.
        if (!super.equals(obj)) {
            return false;
        }
        
        if ( obj instanceof AmrBlockSingle) {

            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        
        // With no own fields, the parent's hash is used unchanged, so it follows the same fields
        // that equals compares.
        int resultHc = super.hashCode();
        
        return resultHc;
    }

    @Override
    public boolean isValid() {
        // validate signals failure by throwing; isValid turns that into false instead of passing
        // the exception on.
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    @Override
    public void marshal(final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    @Override
    public void marshal(final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public static AmrBlockSingle unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Castor builds the object from the reader for the class passed in, so the cast matches
        // what it returns.
        return (AmrBlockSingle) org.exolab.castor.xml.Unmarshaller.unmarshal(AmrBlockSingle.class, reader);
    }

    @Override
    public void validate()
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
}
