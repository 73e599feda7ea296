package de.melvelor.bootstrap.generated;

import java.util.ArrayList;

/**
 * Class PluginsConfigurationParser.
 *
 */
public class PluginsConfigurationParser implements java.io.Serializable {
	
	
	//--------------------------/
	//- Class/Member Variables -/
	//--------------------------/
	
	/**
	 * Field _classNameList.
	 */
	private java.util.ArrayList _classNameList;
	
	
	//----------------/
	//- Constructors -/
	//----------------/
	
	public PluginsConfigurationParser() {
		super();
		// Starts empty, so getClassName() returns an empty array, not null, when the manifest
		// lists no entries.
		this._classNameList = new ArrayList();
	} //-- de.melvelor.bootstrap.generated.PluginsConfigurationParser()
	
	
	//-----------/
	//- Methods -/
	//-----------/
	
	/**
	 * Method addClassName.
	 * 
	 * @param vClassName
	 * @throws java.lang.IndexOutOfBoundsException if the index
	 * given is outside the bounds of the collection
	 */
	public void addClassName(final java.lang.String vClassName)
			throws java.lang.IndexOutOfBoundsException {
		this._classNameList.add(vClassName);
	} //-- void addClassName(java.lang.String) 
	
	/**
	 * Method addClassName.
	 * 
	 * @param index
	 * @param vClassName
	 * @throws java.lang.IndexOutOfBoundsException if the index
	 * given is outside the bounds of the collection
	 */
	public void addClassName(final int index, final java.lang.String vClassName)
			throws java.lang.IndexOutOfBoundsException {
		// Later entries shift up by one; index may equal the size, which appends.
		this._classNameList.add(index, vClassName);
	} //-- void addClassName(int, java.lang.String) 
	
	/**
	 * Method clearClassName.
	 */
	public void clearClassName() {
		this._classNameList.clear();
	} //-- void clearClassName() 
	
	/**
	 * Method enumerateClassName.
	 * 
	 * @return Enumeration
	 */
	public java.util.Enumeration enumerateClassName() {
		// Iterates the live list; changing the list while enumerating makes the iterator fail.
		return new org.exolab.castor.util.IteratorEnumeration(this._classNameList.iterator());
	} //-- java.util.Enumeration enumerateClassName() 
	
	/**
	 * Method equals.
	 * 
	 * @param obj
	 * @return boolean
	 */
	public boolean equals(final java.lang.Object obj) {
		if ( this == obj )
			return true;
		
		// Two instances are equal when their lists hold equal names in the same order.
		if (obj instanceof PluginsConfigurationParser) {
		
			PluginsConfigurationParser temp = (PluginsConfigurationParser)obj;
			if (this._classNameList != null) {
				if (temp._classNameList == null) return false;
				else if (!(this._classNameList.equals(temp._classNameList))) 
					return false;
			}
			else if (temp._classNameList != null)
				return false;
			return true;
		}
		return false;
	} //-- boolean equals(java.lang.Object) 
	
	/**
	 * Method getClassName.
	 * 
	 * @param index
	 * @return String
	 * @throws java.lang.IndexOutOfBoundsException if the index
	 * given is outside the bounds of the collection
	 */
	public java.lang.String getClassName(final int index)
			throws java.lang.IndexOutOfBoundsException {
		//-- check bounds for index
		if ((index < 0) || (index >= this._classNameList.size())) {
			// The explicit bounds check raises IndexOutOfBoundsException without a message.
			throw new IndexOutOfBoundsException();
		}
		
		return (java.lang.String) _classNameList.get(index);
	} //-- java.lang.String getClassName(int) 
	
	/**
	 * Method getClassName.
	 * 
	 * @return String[] String[]
	 */
	public java.lang.String[] getClassName() {
		// Returns a fresh array; changing it does not change the stored list.
		int size = this._classNameList.size();
		java.lang.String[] mArray = new java.lang.String[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (java.lang.String) this._classNameList.get(index);
		}
		return mArray;
	} //-- java.lang.String[] getClassName() 
	
	/**
	 * Method getClassNameCount.
	 * 
	 * @return int
	 */
	public int getClassNameCount() {
		return this._classNameList.size();
	} //-- int getClassNameCount() 
	
	/**
	 * Method isValid.
	 * 
	 * @return boolean
	 */
	public boolean isValid() {
		// Turns a ValidationException into false, so the reason for the failure is lost.
		try {
			validate();
		}
		catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	} //-- boolean isValid() 
	
	/**
	 * Method marshal.
	 * 
	 * @param out
	 * @throws org.exolab.castor.xml.MarshalException if object is
	 * null or if any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this
	 * object is an invalid instance according to the schema
	 */
	public void marshal(final java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	} //-- void marshal(java.io.Writer) 
	
	/**
	 * Method marshal.
	 * 
	 * @param handler
	 * @throws java.io.IOException if an IOException occurs during
	 * marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this
	 * object is an invalid instance according to the schema
	 * @throws org.exolab.castor.xml.MarshalException if object is
	 * null or if any SAXException is thrown during marshaling
	 */
	public void marshal(final org.xml.sax.ContentHandler handler)
			throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	} //-- void marshal(org.xml.sax.ContentHandler) 
	
	/**
	 * Method removeClassName.
	 * 
	 * @param vClassName
	 * @return boolean
	 */
	public boolean removeClassName(final java.lang.String vClassName) {
		// Removes only the first equal entry and reports whether one was found.
		boolean removed = _classNameList.remove(vClassName);
		return removed;
	} //-- boolean removeClassName(java.lang.String) 
	
	/**
	 * Method setClassName.
	 * 
	 * @param index
	 * @param vClassName
	 * @throws java.lang.IndexOutOfBoundsException if the index
	 * given is outside the bounds of the collection
	 */
	public void setClassName(final int index, final java.lang.String vClassName)
			throws java.lang.IndexOutOfBoundsException {
		//-- check bounds for index
		if ((index < 0) || (index >= this._classNameList.size())) {
			throw new IndexOutOfBoundsException();
		}
		
		this._classNameList.set(index, vClassName);
	} //-- void setClassName(int, java.lang.String) 
	
	/**
	 * Method setClassName.
	 * 
	 * @param classNameArray
	 */
	public void setClassName(final java.lang.String[] classNameArray) {
		//-- copy array
		_classNameList.clear();
		// The list is cleared first, so a null array throws NullPointerException with the list
		// already empty.
		for (int i = 0; i < classNameArray.length; i++) {
			this._classNameList.add(classNameArray[i]);
		}
	} //-- void setClassName(java.lang.String[]) 
	
	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException if object is
	 * null or if any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException if this
	 * object is an invalid instance according to the schema
	 * @return PluginsConfigurationParser
	 */
	public static de.melvelor.bootstrap.generated.PluginsConfigurationParser unmarshal(
			final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// The same Castor call BootLoader makes directly when reading the manifest.
		return (de.melvelor.bootstrap.generated.PluginsConfigurationParser) org.exolab.castor.xml.Unmarshaller.unmarshal(
				de.melvelor.bootstrap.generated.PluginsConfigurationParser.class, reader);
	} //-- PluginsConfigurationParser unmarshal(java.io.Reader) 
	
	/**
	 * Method validate.
	 * 
	 * @throws org.exolab.castor.xml.ValidationException if this
	 * object is an invalid instance according to the schema
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		// Checks this object against its Castor mapping and throws ValidationException on the
		// first violation.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	} //-- void validate() 
	
}
