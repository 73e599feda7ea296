package de.melvelor.register.persistence.generated;

/**
 * Class RegisterControl.
 * 
  */
public class RegisterControl extends de.melvelor.register.persistence.generated.RegisterControlType implements java.io.Serializable {
    //----------------/
   //- Constructors -/
  //----------------/

    public RegisterControl() {
        // This class declares no fields; all of its state lives in RegisterControlType.
        super();
    }

  //-----------/
 //- Methods -/
//-----------/

    /**
     * Method equals.
     * 
     * @param obj
     * @return true if the objects are equal.
     */
    public boolean equals(
            final java.lang.Object obj) {
        if (this == obj) return true;
        // super.equals compares every inherited field, including the presence flags, so equality
        // rests entirely on the inherited state.
        if (!super.equals(obj)) return false;
        
        // RegisterControlType.equals accepts any RegisterControlType; this check additionally
        // requires obj to be a RegisterControl.
        if (obj instanceof RegisterControl) {
        
            RegisterControl temp = (RegisterControl)obj;
            return true;
        }
        return false;
    }

    /**
     * 
     * 
     * @return true if this object is valid according to the
     * schema
     */
    public boolean isValid(
    ) {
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
        // Castor chooses the descriptor by the runtime class, so a RegisterControl uses
        // RegisterControlDescriptor and its register-control name.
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
     * @return the unmarshaled de.melvelor.register.persistence.generated.RegisterControlType
     */
    public static de.melvelor.register.persistence.generated.RegisterControlType unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // This binds to RegisterControl.class but is declared to return the parent type, so
        // callers cast to RegisterControl to reach the subclass.
        return (de.melvelor.register.persistence.generated.RegisterControlType) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.register.persistence.generated.RegisterControl.class, reader);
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
