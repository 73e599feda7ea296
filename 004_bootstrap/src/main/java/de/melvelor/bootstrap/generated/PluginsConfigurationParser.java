package de.melvelor.bootstrap.generated;

/**
 * Class PluginsConfigurationParser.
 */
@SuppressWarnings("serial")
public class PluginsConfigurationParser implements java.io.Serializable {

    // --------------------------/
    // - Class/Member Variables -
    // --------------------------/

    /**
     * Field _classNameList.
     */
    private java.util.List<java.lang.String> _classNameList;

    // ----------------/
    // - Constructors -
    // ----------------/

    public PluginsConfigurationParser() {
        super();
        // Only the constructor assigns this field, and it is never null afterwards. Only equals
        // and hashCode still allow for a null list.
        this._classNameList = new java.util.ArrayList<java.lang.String>();
    }

    // -----------/
    // - Methods -
    // -----------/

    /**
     * Method addClassName.
     * 
     * @param vClassName
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addClassName(final java.lang.String vClassName) throws java.lang.IndexOutOfBoundsException {
        // Null is not rejected here, but a null entry makes marshal fail later.
        this._classNameList.add(vClassName);
    }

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
        // The list itself checks the bounds. An index equal to the current size appends.
        this._classNameList.add(index, vClassName);
    }

    /**
     * Method enumerateClassName.
     * 
     * @return an Enumeration over all java.lang.String
     * elements
     */
    public java.util.Enumeration<? extends java.lang.String> enumerateClassName() {
        // This enumeration is backed by the live list's iterator, so changing the list while
        // enumerating throws ConcurrentModificationException.
        return java.util.Collections.enumeration(this._classNameList);
    }

    /**
     * Overrides the java.lang.Object.equals method.
     * 
     * @param obj
     * @return true if the objects are equal.
     */
    @Override
    public boolean equals(final java.lang.Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof PluginsConfigurationParser) {

            PluginsConfigurationParser temp = (PluginsConfigurationParser) obj;
            if (this._classNameList != null) {
                if (temp._classNameList == null)
                    return false;
                else if (this._classNameList != temp._classNameList) {
                    // Each list is marked as in progress. A true result means an enclosing call
                    // already marked it, so that level is not compared again, which stops endless
                    // recursion.
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this._classNameList);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp._classNameList);
                    if (thcycle != tmcycle) {
                        if (!thcycle) {
                            // Release only the handles this call acquired; an already marked list
                            // belongs to the enclosing call.
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this._classNameList);
                        }
                        if (!tmcycle) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp._classNameList);
                        }
                        return false;
                    }
                    if (!thcycle) {
                        if (!this._classNameList.equals(temp._classNameList)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this._classNameList);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp._classNameList);
                            return false;
                        }
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(this._classNameList);
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(temp._classNameList);
                    }
                }
            } else if (temp._classNameList != null)
                return false;
            // Two lists that are both already in progress are treated as equal here.
            return true;
        }
        return false;
    }

    /**
     * Method getClassName.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     * @return the value of the java.lang.String at the given
     * index
     */
    public java.lang.String getClassName(final int index) throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this._classNameList.size()) {
            // With 3 elements and index 5 the message reads "not in range [0..2]"; an empty list
            // gives "[0..-1]".
            throw new IndexOutOfBoundsException("getClassName: Index value '" + index + "' not in range [0.."
                    + (this._classNameList.size() - 1) + "]");
        }

        return (java.lang.String) _classNameList.get(index);
    }

    /**
     * Method getClassName.Returns the contents of the collection
     * in an Array.
     * 
     * @return this collection as an Array
     */
    public java.lang.String[] getClassName() {
        // The zero-length array only fixes the element type; toArray returns a separate array, so
        // writing to it leaves the list unchanged.
        java.lang.String[] array = new java.lang.String[0];
        return (java.lang.String[]) this._classNameList.toArray(array);
    }

    /**
     * Method getClassNameCount.
     * 
     * @return the size of this collection
     */
    public int getClassNameCount() {
        return this._classNameList.size();
    }

    /**
     * Overrides the java.lang.Object.hashCode method.
     * 
     * @return a hash code value for the object.
     */
    @Override
    public int hashCode() {
        // With an empty list the result is 37 * 17 + List.hashCode() (1) = 630.
        int result = 17;

        // While this list is already being hashed further up the stack, it adds nothing and the
        // result stays 17.
        if (_classNameList != null && !org.castor.core.util.CycleBreaker.startingToCycle(_classNameList)) {
            result = 37 * result + _classNameList.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(_classNameList);
        }

        return result;
    }

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid() {
        try {
            // Only a ValidationException turns into false; any other exception still propagates.
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Method iterateClassName.
     * 
     * @return an Iterator over all java.lang.String elements
     */
    public java.util.Iterator<? extends java.lang.String> iterateClassName() {
        return this._classNameList.iterator();
    }

    /**
     * Method marshal.
     * 
     * @param out
     * @throws org.exolab.castor.xml.MarshalException when
     * objects contained in the java.util.List for field
     * 'classNameList' are null.
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    /**
     * Method marshal.
     * 
     * @param handler
     * @throws java.io.IOException if an IOException occurs during
     * marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @throws org.exolab.castor.xml.MarshalException when
     * objects contained in the java.util.List for field
     * 'classNameList' are null.
     */
    public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException,
            org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    /**
     * Removes all class names from the collection.
     */
    public void removeAllClassName() {
        this._classNameList.clear();
    }

    /**
     * Method removeClassName.
     * 
     * @param vClassName
     * @return true if the object was removed from the collection.
     */
    public boolean removeClassName(final java.lang.String vClassName) {
        // Removes only the first equal entry and returns false if none matches.
        boolean removed = _classNameList.remove(vClassName);
        return removed;
    }

    /**
     * Method removeClassNameAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public java.lang.String removeClassNameAt(final int index) {
        // Unlike getClassName and setClassName, there is no explicit bounds check; the list throws
        // IndexOutOfBoundsException itself.
        java.lang.Object obj = this._classNameList.remove(index);
        return (java.lang.String) obj;
    }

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
        // check bounds for index
        if (index < 0 || index >= this._classNameList.size()) {
            // Unlike addClassName, index == size is rejected, so set never appends.
            throw new IndexOutOfBoundsException("setClassName: Index value '" + index + "' not in range [0.."
                    + (this._classNameList.size() - 1) + "]");
        }

        this._classNameList.set(index, vClassName);
    }

    /**
     * Replaces the collection contents with the given array.
     * 
     * @param vClassNameArray
     */
    public void setClassName(final java.lang.String[] vClassNameArray) {
        // -- copy array
        _classNameList.clear();

        // The list has already been cleared, so a null array leaves it empty and then throws
        // NullPointerException.
        for (int i = 0; i < vClassNameArray.length; i++) {
            this._classNameList.add(vClassNameArray[i]);
        }
    }

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @return the unmarshaled
     * de.melvelor.bootstrap.generated.PluginsConfigurationParser
     */
    public static de.melvelor.bootstrap.generated.PluginsConfigurationParser unmarshal(final java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (de.melvelor.bootstrap.generated.PluginsConfigurationParser) org.exolab.castor.xml.Unmarshaller
                .unmarshal(de.melvelor.bootstrap.generated.PluginsConfigurationParser.class, reader);
    }

    /**
     * 
     * 
     * @throws
     * org.exolab.castor.xml.ValidationException if this object
     * is an invalid instance according to the schema
     */
    public void validate() throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
