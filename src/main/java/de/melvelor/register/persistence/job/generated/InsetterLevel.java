package de.melvelor.register.persistence.job.generated;

/**
 * leveling ( “incl.” ) of insetter drive for setting most load
 * symmetric position
**/
public class InsetterLevel implements java.io.Serializable {
	
	
	//--------------------------/
	//- Class/Member Variables -/
	//--------------------------/
	
	/**
	 * insetter leveling (“incl.”) value
	**/
	private int value;
	
	/**
	 * An int cannot be null, so this flag tells a leveling value of 0 apart from no value at all.
	 */
	private boolean _hasvalue;
	
	
	//----------------/
	//- Constructors -/
	//----------------/
	
	public InsetterLevel() {
	} //-- de.melvelor.register.persistence.job.generated.InsetterLevel()
	
	
	//-----------/
	//- Methods -/
	//-----------/
	
	public void deleteValue(
	) {
		// Clears only the flag; getValue still returns the previous number.
		this._hasvalue= false;
	} //-- void deleteValue() 
	
	/**
	 * Two instances are equal only if both the value and its presence flag match.
	 */
	@Override
	public boolean equals(
			final Object obj) {
		// The same instance returns true without checking fields.
		if ( this == obj ) {
            return true;
        }
        
        // Null and other types fail instanceof and end in false.
        if ( obj instanceof InsetterLevel) {
        
            InsetterLevel temp = (InsetterLevel)obj;
    		if (this.value != temp.value)  {
                return false;
            }
    		if (this._hasvalue != temp._hasvalue)  {
                return false;
            }
            return true;
        }
        return false;
	} //-- boolean equals(Object) 
	
	/**
	 * Returns the value of field 'value'. The field 'value' has
	 * the following description: insetter leveling (“incl.”)
	 * value
	 * 
	 * @return the value of field 'Value'.
	**/
	public int getValue(
	) {
		return this.value;
	} //-- int getValue() 
	
	/**
	 * Method hasValue	 * 
	 * 
	 * @return true if Value has been set
	**/
	public boolean hasValue(
	) {
		return this._hasvalue;
	} //-- boolean hasValue() 
	
	@Override
	public int hashCode(
	) {
		// Start value 17, then result = 37 * result + part. For value 5 set: 17 * 37 + 5 = 634,
		// then 634 * 37 + 0 = 23458.
		int resultHc = 17;
		resultHc = 37 * resultHc + this.value;
        // An unset flag adds 1. For value 0 unset: 629 * 37 + 1 = 23274, which differs from value
        // 0 set (23273).
        resultHc = 37 * resultHc + ((this._hasvalue ? 0 : 1));
		return resultHc;
	} //-- int hashCode() 
	
	/**
	 * Method isValid	 * 
	 * 
	 * @return true if this object is valid according to the schema
	**/
	public boolean isValid(
	) {
		// Turns a ValidationException into false instead of throwing it.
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
	public void marshal(
			final org.xml.sax.ContentHandler handler)
    		throws java.io.IOException, org.exolab.castor.xml.MarshalException,
    	org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	} //-- void marshal(org.xml.sax.ContentHandler) 
	
	/**
	 * Sets the value of field 'value'. The field 'value' has the
	 * following description: insetter leveling (“incl.” ) value
	 * 
	 * @param value the value of field 'value'.
	**/
	public void setValue(
			final int value) {
		this.value = value;
		// The flag is set even for 0, so a stored zero counts as present.
		this._hasvalue = true;
	} //-- void setValue(int) 
	
	/**
	 * Method unmarshal
	 * 
	 * @param reader
	**/
	public static de.melvelor.register.persistence.job.generated.InsetterLevel unmarshal(
			final java.io.Reader reader)
    		throws org.exolab.castor.xml.MarshalException,
    	org.exolab.castor.xml.ValidationException {
		// Reads one InsetterLevel from the reader; bad input ends in MarshalException or
		// ValidationException.
		return (de.melvelor.register.persistence.job.generated.InsetterLevel) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.register.persistence.job.generated.InsetterLevel.class, reader);
	} //-- de.melvelor.register.persistence.job.generated.InsetterLevel unmarshal(java.io.Reader) 
	
	public void validate(
	)
    		throws org.exolab.castor.xml.ValidationException {
		 org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		 validator.validate(this); 
	} //-- void validate()

}
