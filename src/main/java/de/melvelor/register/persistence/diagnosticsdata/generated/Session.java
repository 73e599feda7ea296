package de.melvelor.register.persistence.diagnosticsdata.generated;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Schema element for one diagnostics session. All fields and their equality live in SessionType;
 * this class adds the element's own marshal, unmarshal and validate.
 */
public class Session extends SessionType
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

        // super.equals has compared every SessionType field; this also requires the other object
        // to be a Session.
        if (obj instanceof Session) {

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
        // Session adds no state, so the parent hash stays consistent with equals.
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
            // Any ValidationException is turned into false and its message is discarded.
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
     * @return the unmarshaled de.melvelor.register.persistence.diagnosticsdata.generated.Session
     */
    public static de.melvelor.register.persistence.diagnosticsdata.generated.Session unmarshal(
            final java.io.Reader reader)

    throws org.exolab.castor.xml.MarshalException,
    org.exolab.castor.xml.ValidationException {
        // Unmarshaller builds a Session from the reader. Malformed or invalid input raises
        // MarshalException or ValidationException.
        return (de.melvelor.register.persistence.diagnosticsdata.generated.Session) Unmarshaller
                .unmarshal(
                        de.melvelor.register.persistence.diagnosticsdata.generated.Session.class,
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
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
