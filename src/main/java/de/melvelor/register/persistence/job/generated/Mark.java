package de.melvelor.register.persistence.job.generated;

/**
 * Mark for register marking or web cutting
**/
public class Mark extends de.melvelor.register.persistence.job.generated.MarkType
implements java.io.Serializable {
	
	
	//----------------/
	//- Constructors -/
	//----------------/
	
	public Mark() {
	} //-- de.melvelor.register.persistence.job.generated.Mark()
	
	
	//-----------/
	//- Methods -/
	//-----------/
	
	@Override
	public boolean equals(
			final Object obj) {
		if ( this == obj ) {
            return true;
        }
        
        // The inherited field comparison runs first; a mismatch there ends in false before the
        // type check.
        if (!super.equals(obj)) {
            return false;
        }
        
        // Also requires the other object to be a Mark, so a plain MarkType with the same fields is
        // not equal to this.
        if ( obj instanceof Mark) {
        
            return true;
        }
        return false;
	} //-- boolean equals(Object) 
	
	@Override
	public int hashCode(
	) {
		// Mark adds no fields, so the inherited hash keeps equal Marks hashing alike.
		int resultHc = super.hashCode();
		return resultHc;
	} //-- int hashCode() 
	
	/**
	 * Method isValid	 * 
	 * 
	 * @return true if this object is valid according to the schema
	**/
	@Override
	public boolean isValid(
	) {
		// Turns a ValidationException into false.
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	} //-- boolean isValid() 
	
	/**
	 * Method marshal
	 * 
	 * @param out
	**/
	@Override
	public void marshal(
			final java.io.Writer out)
    		throws org.exolab.castor.xml.MarshalException,
    	org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	} //-- void marshal(java.io.Writer) 
	
	/**
	 * Method marshal
	 * 
	 * @param handler
	**/
	@Override
	public void marshal(
			final org.xml.sax.ContentHandler handler)
    		throws java.io.IOException, org.exolab.castor.xml.MarshalException,
    	org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	} //-- void marshal(org.xml.sax.ContentHandler) 
	
	/**
	 * Method unmarshal
	 * 
	 * @param reader
	**/
	public static de.melvelor.register.persistence.job.generated.Mark unmarshal(
			final java.io.Reader reader)
    		throws org.exolab.castor.xml.MarshalException,
    	org.exolab.castor.xml.ValidationException {
		// Binds the XML to Mark rather than MarkType, so the result can be cast to Mark.
		return (de.melvelor.register.persistence.job.generated.Mark) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.register.persistence.job.generated.Mark.class, reader);
	} //-- de.melvelor.register.persistence.job.generated.Mark unmarshal(java.io.Reader) 
	
	@Override
	public void validate(
	)
    		throws org.exolab.castor.xml.ValidationException {
		 // Validates this object as a Mark.
		 org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		 validator.validate(this); 
	} //-- void validate()

}
