package de.melvelor.register.persistence.hmi.generated;

/**
 * Castor-bound value holding a language and a country string. Either may be null, and equals and
 * hashCode treat two nulls as a match.
 */
@SuppressWarnings({ "rawtypes", "serial" })
public class DefaultLocale implements java.io.Serializable {
	//--------------------------/
	//- Class/Member Variables -/
	//--------------------------/

	/**
	 * Language
	 */
	private java.lang.String language;

	/**
	 * Country
	 */
	private java.lang.String country;

	//-----------/
	//- Methods -/
	//-----------/

	@SuppressWarnings({ "unchecked" })
	@Override
	public boolean equals(java.lang.Object obj) {
		// The same instance is equal at once, without touching the cycle tracking below.
		if ( this == obj )
			return true;
		
		// Null and any other type give false.
		if (obj instanceof DefaultLocale) {

			DefaultLocale temp = (DefaultLocale)obj;
			// A null language matches only a null language. Identical references skip the deep
			// compare.
			if (this.language != null) {
				if (temp.language == null) return false;
				else if ((this.language != temp.language)) {
            // startingToCycle returns true when that object is already being compared higher up
            // this call chain. A handle is held only when it returned false, which is why only
            // those are released.
            boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.language);
            boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.language);
            // If only one side is mid-cycle, the pair is unequal and only the handle this call
            // took is released. If both are mid-cycle, the field counts as equal without calling
            // equals.
            if (thcycle != tmcycle) {
              if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.language);
              if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.language);
              return false;
            } else if (!thcycle) {
  					// Both sides are fresh, so both handles are released on either outcome and no
  					// handle is left to skew later calls.
  					if(!(this.language.equals(temp.language))) {
              org.castor.core.util.CycleBreaker.releaseCycleHandle(this.language);
              org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.language);
              return false;
            } else {
              org.castor.core.util.CycleBreaker.releaseCycleHandle(this.language);
              org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.language);
            }
          }
        }
			} else if (temp.language != null)
				return false;
			// Country follows the same null and cycle rules. It is reached only when language
			// matched.
			if (this.country != null) {
				if (temp.country == null) return false;
				else if ((this.country != temp.country)) {
            boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.country);
            boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.country);
            if (thcycle != tmcycle) {
              if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.country);
              if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.country);
              return false;
            } else if (!thcycle) {
  					if(!(this.country.equals(temp.country))) {
              org.castor.core.util.CycleBreaker.releaseCycleHandle(this.country);
              org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.country);
              return false;
            } else {
              org.castor.core.util.CycleBreaker.releaseCycleHandle(this.country);
              org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.country);
            }
          }
        }
			} else if (temp.country != null)
				return false;
			return true;
       }
       return false;
	}

	/**
	 * Returns the value of field 'country'. The field 'country'
	 * has the following description: Country
	 * 
	 * @return the value of field 'Country'.
	 */
	public java.lang.String getCountry() {
		return this.country;
	}

	/**
	 * Returns the value of field 'language'. The field 'language'
	 * has the following description: Language
	 * 
	 * @return the value of field 'Language'.
	 */
	public java.lang.String getLanguage() {
		return this.language;
	}

	@Override
	public int hashCode() {
		// Start at 17 and fold in each field with factor 37; a null or mid-cycle field adds
		// nothing. Example: only language set, with hash h, gives 37 * 17 + h = 629 + h. Only
		// country set gives the same value, and int overflow wraps silently.
		int resultHc = 17;
		if ((language != null) && (!org.castor.core.util.CycleBreaker.startingToCycle(language))) {
			resultHc = 37 * resultHc + language.hashCode();
			// Released straight after use, so a later call sees the field fresh.
			org.castor.core.util.CycleBreaker.releaseCycleHandle(language);
		}
		if ((country != null) && (!org.castor.core.util.CycleBreaker.startingToCycle(country))) {
			resultHc = 37 * resultHc + country.hashCode();
			org.castor.core.util.CycleBreaker.releaseCycleHandle(country);
		}
		return resultHc;
	}

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		// A schema failure becomes false. Only ValidationException is caught, so other exceptions
		// still propagate.
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * @param out
	 * @throws org.exolab.castor.xml.MarshalException
	 * @throws org.exolab.castor.xml.ValidationException
	 */
	public void marshal(java.io.Writer out)
	throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	/**
	 * @param handler
	 * @throws java.io.IOException if an IOException occurs during marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this object is an invalid instance
	 *                  according to the schema
	 * @throws org.exolab.castor.xml.MarshalException if object is null or if any SAXException
	 *                  is thrown during marshaling
	 */
	public void marshal(org.xml.sax.ContentHandler handler)
	throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	/**
	 * Sets the value of field 'country'. The field 'country' has
	 * the following description: Country
	 * 
	 * @param country the value of field 'country'.
	 */
	public void setCountry(java.lang.String country) {
		this.country = country;
	}

	/**
	 * Sets the value of field 'language'. The field 'language'
	 * has the following description: Language
	 * 
	 * @param language the value of field 'language'.
	 */
	public void setLanguage(java.lang.String language) {
		this.language = language;
	}

	/**
	 * Method unmarshalDefaultLocale.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException if object is null or if any SAXException
	 *                  is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this object is an invalid instance
	 *                  according to the schema
	 * @return the unmarshaled
	 *         de.melvelor.register.persistence.hmi.generated.DefaultLocale
	 */
	public static de.melvelor.register.persistence.hmi.generated.DefaultLocale unmarshal(java.io.Reader reader)
	throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Castor builds the instance from the reader's XML, and the cast matches the class passed
		// in.
		return (de.melvelor.register.persistence.hmi.generated.DefaultLocale) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.register.persistence.hmi.generated.DefaultLocale.class, reader);
	}

	/**
	 * 
	 * 
	 * @throws org.exolab.castor.xml.ValidationException if this
	 * object is an invalid instance according to the schema
	 */
	public void validate()
	throws org.exolab.castor.xml.ValidationException {
		// A fresh Validator per call, so no validator state carries over between calls.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
