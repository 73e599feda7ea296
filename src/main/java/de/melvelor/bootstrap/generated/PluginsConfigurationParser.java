package de.melvelor.bootstrap.generated;

/**
 * Class PluginsConfigurationParser.
 * 
 */
@SuppressWarnings("serial")
public class PluginsConfigurationParser implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field classNameList.
     */
    private java.util.List<String> classNameList;


      //----------------/
     //- Constructors -/
    //----------------/

    public PluginsConfigurationParser() {
        super();
        this.classNameList = new java.util.ArrayList<String>();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * 
     * 
     * @param vClassName
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addClassName(
            final String vClassName)
    throws java.lang.IndexOutOfBoundsException {
        this.classNameList.add(vClassName);
    }

    /**
     * 
     * 
     * @param index
     * @param vClassName
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addClassName(
            final int index,
            final String vClassName)
    throws java.lang.IndexOutOfBoundsException {
        this.classNameList.add(index, vClassName);
    }

    /**
     * Method enumerateClassName.
     * 
     * @return an Enumeration over all possible elements of this
     * collection
     */
    public java.util.Enumeration<? extends String> enumerateClassName(
    ) {
        return java.util.Collections.enumeration(this.classNameList);
    }

    /**
     * Method equals.
     * 
     * @param obj
     * @return true if the objects are equal.
     */
    @Override
    public boolean equals(
            final Object obj) {
        // Compares only classNameList. CycleBreaker stops endless recursion when the lists reach
        // back to the objects being compared.
        if ( this == obj )
            return true;

        if (obj instanceof PluginsConfigurationParser) {

            PluginsConfigurationParser temp = (PluginsConfigurationParser)obj;
            if (this.classNameList != null) {
                if (temp.classNameList == null) return false;
                else if (this.classNameList != temp.classNameList) {
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.classNameList);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.classNameList);
                    // Only one side is already being compared, so the two are unequal. Only the
                    // handles this call acquired are released.
                    if (thcycle != tmcycle) {
                        if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.classNameList);
                        if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.classNameList);
                        return false;
                    }
                    // When both sides are already being compared further up the stack, they are
                    // treated as equal, which ends the recursion.
                    if (!thcycle) {
                        if(!this.classNameList.equals(temp.classNameList)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.classNameList);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.classNameList);
                            return false;
                        }
                        // Handles are released on every path that acquired them; leaving one set
                        // would make later comparisons of the same lists skip the check.
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(this.classNameList);
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.classNameList);
                    }
                }
            } else if (temp.classNameList != null)
                return false;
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
     * @return the value of the classNameList at the given index
     */
    public String getClassName(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this.classNameList.size()) {
            // Example: with 3 entries, index 3 reports range [0..2]. On an empty list the range
            // reads [0..-1].
            throw new IndexOutOfBoundsException("getClassName: Index value '" + index + "' not in range [0.." + (this.classNameList.size() - 1) + "]");
        }

        return (String) this.classNameList.get(index);
    }

    /**
     * Method getClassName.Returns the contents of the
     * collection in an Array.  <p>Note:  Just in case the
     * collection contents are changing in another thread, we
     * pass a 0-length Array of the correct type into the API
     * call.  This way we <i>know</i> that the Array returned
     * is of exactly the correct length.
     * 
     * @return this collection as an Array
     */
    public String[] getClassName(
    ) {
        String[] array = new String[0];
        return (String[]) this.classNameList.toArray(array);
    }

    /**
     * Method getClassNameCount.
     * 
     * @return the size of this collection
     */
    public int getClassNameCount(
    ) {
        return this.classNameList.size();
    }

    /**
     * Computes a hash code over the class name list.
     */
    @Override
    public int hashCode(
    ) {
        // Uses the 17/37 scheme over the same list that equals compares, so equal objects get
        // equal hash codes. A list that is already being hashed adds nothing, which keeps the
        // result at 17.
        int resultHc = 17;

        if (this.classNameList != null) {
            if (!org.castor.core.util.CycleBreaker.startingToCycle(this.classNameList)) {
                resultHc = 37 * resultHc + this.classNameList.hashCode();

org.castor.core.util.CycleBreaker.releaseCycleHandle(this.classNameList);
            }
        }

        return resultHc;
    }

    /**
     * Method isValid.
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
     * Method iterateClassName.
     * 
     * @return an Iterator over all possible elements in this
     * collection
     */
    public java.util.Iterator<? extends String> iterateClassName(
    ) {
        return this.classNameList.iterator();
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
     * Removes all class names.
     */
    public void removeAllClassName(
    ) {
        this.classNameList.clear();
    }

    /**
     * Method removeClassName.
     * 
     * @param vClassName
     * @return true if the object was removed from the collection.
     */
    public boolean removeClassName(
            final String vClassName) {
        boolean removed = classNameList.remove(vClassName);
        return removed;
    }

    /**
     * Method removeClassNameAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public String removeClassNameAt(
            final int index) {
        // An index out of range throws IndexOutOfBoundsException from the list itself, without the
        // custom message used by getClassName.
        Object obj = this.classNameList.remove(index);
        return (String) obj;
    }

    /**
     * 
     * 
     * @param index
     * @param vClassName
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setClassName(
            final int index,
            final String vClassName)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this.classNameList.size()) {
            throw new IndexOutOfBoundsException("setClassName: Index value '" + index + "' not in range [0.." + (this.classNameList.size() - 1) + "]");
        }

        this.classNameList.set(index, vClassName);
    }

    /**
     * 
     * 
     * @param vClassNameArray
     */
    public void setClassName(
            final String[] vClassNameArray) {
        //-- copy array
        classNameList.clear();

        // The list is cleared before the loop. A null array therefore throws NullPointerException
        // and leaves the list empty.
        for (int i = 0; i < vClassNameArray.length; i++) {
                this.classNameList.add(vClassNameArray[i]);
        }
    }

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if the
     * object is an invalid instance according to the schema
     * @return the unmarshaled
     * de.melvelor.bootstrap.generated.PluginsConfigurationParser
     */
    public static de.melvelor.bootstrap.generated.PluginsConfigurationParser unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (de.melvelor.bootstrap.generated.PluginsConfigurationParser) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.bootstrap.generated.PluginsConfigurationParser.class, reader);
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
