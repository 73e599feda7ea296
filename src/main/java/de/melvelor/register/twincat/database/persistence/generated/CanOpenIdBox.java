package de.melvelor.register.twincat.database.persistence.generated;

import java.io.Serializable;

/**
 * Adds no fields of its own, so equality and hash rest entirely on the four identifiers of
 * CanOpenIdBoxType and the entity fields.
 */
public class CanOpenIdBox extends CanOpenIdBoxType implements Serializable {


      //----------------/
     //- Constructors -/
    //----------------/

    public CanOpenIdBox() {
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method equals.
     * 
     * @param obj
     * @return true if the object is equal to this object
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // super.equals already compares the four identifiers and all entity fields; once it
        // passes, only the class of obj remains to be checked.
        if (! super.equals(obj)) {
            return false;
        }
        if (obj instanceof CanOpenIdBox) {
            return true;
        }
        return false;
    }

    /**
     * Method hashCode.
     * 
     * @return  the hash code value for this object
     */
    public int hashCode() {
        // The parent hash is kept as it is, which matches equals comparing no further fields.
        int resultHc = super.hashCode();
        return resultHc;
    }

    /**
     * Method isValid results true or false depending on whether this
     * instance is a valid representation of the content-model.
     * 
     * @return true if this instance is valid
     */
    public boolean isValid() {
        // The ValidationException and its message are dropped here; call validate directly to
        // learn what failed.
        try {
            this.validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Method marshal serializes this instance using the given 
     * writer.
     * 
     * @param out
     * @exception org.exolab.castor.xml.MarshalException
     * @exception org.exolab.castor.xml.ValidationException
     */
    public void marshal(java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    /**
     * Method marshal serializes this instance using the given 
     * handler.
     * 
     * @param handler
     * @exception java.io.IOException
     * @exception org.exolab.castor.xml.MarshalException
     * @exception org.exolab.castor.xml.ValidationException
     */
    public void marshal(org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    /**
     * Method unmarshal deserializes this instance using the given 
     * reader.
     * 
     * @param reader
     * @return the unmarshaled object
     * @exception org.exolab.castor.xml.MarshalException
     * @exception org.exolab.castor.xml.ValidationException
     */
    public static de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBox unmarshal(java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // The cast matches the class handed to the Unmarshaller as target type.
        return (de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBox) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBox.class, reader);
    }

    /**
     * Method validate
     * 
     * @exception org.exolab.castor.xml.ValidationException if this
     *  object is an invalid instance according to the schema
     */
    public void validate()
    throws org.exolab.castor.xml.ValidationException {
        // A new Validator is built on every call, so no validation state carries over between
        // calls.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
