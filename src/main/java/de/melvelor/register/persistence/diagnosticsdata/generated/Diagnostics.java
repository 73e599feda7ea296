package de.melvelor.register.persistence.diagnosticsdata.generated;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Root element of the diagnostics document. It adds no fields to DiagnosticsDataType, only its own
 * marshal, unmarshal and validate entry points.
 */
public class Diagnostics extends DiagnosticsDataType
implements java.io.Serializable {

    // --------------------------/
    // - Methods -/
    // --------------------------/

    /**
     * 
     * 
     * @param obj
     * @return true if the objects are equal.
     */
    public boolean equals(java.lang.Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }

        // super.equals has already compared the session lists; this also requires the other object
        // to be a Diagnostics.
        if (obj instanceof Diagnostics) {

            return true;
        }

        return false;
    }

    /**
     * Ensure that HashCode for an object will be consistent with the equals method
     * 
     * @return the hash code for the object
     */
    public int hashCode() {
        int result_;
        // equals adds no fields, so the parent hash stays consistent with it.
        result_ = super.hashCode();

        return result_;
    }

    /**
     * Method isValid
     * 
     * 
     * 
     * @return true if the object is valid according to the schema
     */
    public boolean isValid() {

        try {
            // A ValidationException becomes false and its message is discarded.
            this.validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Method marshal
     * 
     * 
     * 
     * @param out
     */
    public void marshal(final java.io.Writer out)

    throws org.exolab.castor.xml.MarshalException,
    org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, out);
    }

    /**
     * Method marshal
     * 
     * 
     * 
     * @param handler
     */
    public void marshal(final org.xml.sax.ContentHandler handler)

    throws java.io.IOException,
    org.exolab.castor.xml.MarshalException,
    org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, handler);
    }

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     * @return the unmarshaled de.melvelor.register.persistence.diagnosticsdata.generated.Diagnostics
     */
    public static de.melvelor.register.persistence.diagnosticsdata.generated.Diagnostics unmarshal(
            final java.io.Reader reader)

    throws org.exolab.castor.xml.MarshalException,
    org.exolab.castor.xml.ValidationException {
        // Castor's Unmarshaller builds a Diagnostics from the reader. Malformed or invalid input
        // raises MarshalException or ValidationException.
        return (de.melvelor.register.persistence.diagnosticsdata.generated.Diagnostics) Unmarshaller
                .unmarshal(
                        de.melvelor.register.persistence.diagnosticsdata.generated.Diagnostics.class,
                        reader);
    }

    /**
     * Method validate
     * 
     * 
     * 
     * @throws
     *             org.exolab.castor.xml.ValidationException
     *             if this object is an invalid instance
     *             according to the schema
     */
    public void validate()
    throws org.exolab.castor.xml.ValidationException {
        // A new Validator is used per call. It throws ValidationException when the object breaks
        // the schema rules.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
