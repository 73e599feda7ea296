package de.melvelor.register.persistence.generated;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * This element describes the situation on the printing unit,
 *  so for every mark a printing unit has a corresponding
 * PrintedMark element.
 */
public class PrintedMark extends de.melvelor.register.persistence.generated.MarkReferenceType implements java.io.Serializable {


      //----------------/
     //- Constructors -/
    //----------------/

    public PrintedMark() {
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method equals
     * 
     * 
     * 
     * @param obj
     * @return boolean
     */
    @Override
    public boolean equals(
            final java.lang.Object obj) {
        if ( this == obj ) 
            return true;
        
        // This class adds no fields, so every compared value comes from the superclass check.
        if (!super.equals(obj))
            return false;
        // Even when the superclass check passes, an object that is not a PrintedMark is never
        // equal to this one.
        if (obj instanceof PrintedMark) {
        
            PrintedMark temp = (PrintedMark)obj;
            return true;
        }
        return false;
    }

    /**
     * Method isValid
     * 
     * 
     * 
     * @return boolean
     */
    @Override
    public boolean isValid(
    ) {
        try {
            // Only ValidationException maps to false; any other exception from validate
            // propagates.
            validate();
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
     * @throws org.exolab.castor.xml.MarshalException when objects
     * contained in the object model are not valid according to the
     * schema. The javax.xml.stream.XMLStreamException thrown by the
     * StAX API is set as the cause of this exception.
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    @Override
    public void marshal(
            final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, out);
    }

    /**
     * Method marshal
     * 
     * 
     * 
     * @param handler
     * @throws java.io.IOException if an IOException occurs during
     * marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @throws org.exolab.castor.xml.MarshalException when objects
     * contained in the object model are not valid according to the
     * schema. The javax.xml.stream.XMLStreamException thrown by the
     * StAX API is set as the cause of this exception.
     */
    @Override
    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, handler);
    }

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     * @return MarkReferenceType
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public static de.melvelor.register.persistence.generated.MarkReferenceType unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Declared to return MarkReferenceType, but the unmarshalled instance is a PrintedMark.
        // Callers cast down to use it as one.
        return (de.melvelor.register.persistence.generated.MarkReferenceType) Unmarshaller.unmarshal(de.melvelor.register.persistence.generated.PrintedMark.class, reader);
    }

    /**
     * Method validate
     * 
     * 
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    @Override
    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // Validates against the PrintedMark descriptor, because the runtime class of this is used.
        validator.validate(this);
    }

}
