package de.melvelor.register.persistence.generated;

/**
 * Class PartialMarkFieldsConfig.
 */
@SuppressWarnings("all")
public class PartialMarkFieldsConfig implements java.io.Serializable {

    /**
     * Field _version
     */
    private String _version;

    /**
     * Field _partialMarkFieldList
     */
    private java.util.ArrayList _partialMarkFieldList;

    /**
     * Field _partialDotMarkFieldList
     */
    private java.util.ArrayList _partialDotMarkFieldList;

    /**
     * Root of the partial mark field configuration: a version string and two ordered lists, one of
     * PartialMarkField and one of PartialDotMarkField. Both lists are created here and no method
     * replaces them, so they are never null.
     */
    public PartialMarkFieldsConfig() {
        super();
        this._partialMarkFieldList = new java.util.ArrayList<>();
        this._partialDotMarkFieldList = new java.util.ArrayList<>();
    } // -- de.melvelor.register.persistence.generated.PartialMarkFieldsConfig()

    /**
     * Method addPartialDotMarkField.
     * 
     * @param vPartialDotMarkField
     * @throws java.lang.IndexOutOfBoundsException if the index given is outside the bounds of the collection
     */
    public void addPartialDotMarkField(final PartialDotMarkField vPartialDotMarkField)
            throws java.lang.IndexOutOfBoundsException {
        // Appends at the end. Duplicates and null entries are stored as given.
        this._partialDotMarkFieldList.add(vPartialDotMarkField);
    } // -- void addPartialDotMarkField(de.melvelor.register.persistence.generated.PartialDotMarkField)

    /**
     * Method addPartialDotMarkField.
     * 
     * @param index
     * @param vPartialDotMarkField
     * @throws java.lang.IndexOutOfBoundsException if the index given is outside the bounds of the collection
     */
    public void addPartialDotMarkField(final int index, final PartialDotMarkField vPartialDotMarkField)
            throws java.lang.IndexOutOfBoundsException {
        // Unlike the indexed get and set, this accepts an index equal to the current count and
        // then appends. ArrayList throws IndexOutOfBoundsException only below 0 or above the
        // count. Example: with 3 entries, index 3 appends and index 4 throws.
        this._partialDotMarkFieldList.add(index, vPartialDotMarkField);
    } // -- void addPartialDotMarkField(int,
      // de.melvelor.register.persistence.generated.PartialDotMarkField)

    /**
     * Method addPartialMarkField.
     * 
     * @param vPartialMarkField
     * @throws java.lang.IndexOutOfBoundsException if the index given is outside the bounds of the collection
     */
    public void addPartialMarkField(final PartialMarkField vPartialMarkField) throws java.lang.IndexOutOfBoundsException {
        // Appends at the end. Duplicates and null entries are stored as given.
        this._partialMarkFieldList.add(vPartialMarkField);
    } // -- void addPartialMarkField(de.melvelor.register.persistence.generated.PartialMarkField)

    /**
     * Method addPartialMarkField.
     * 
     * @param index
     * @param vPartialMarkField
     * @throws java.lang.IndexOutOfBoundsException if the index given is outside the bounds of the collection
     */
    public void addPartialMarkField(final int index, final PartialMarkField vPartialMarkField)
            throws java.lang.IndexOutOfBoundsException {
        // An index equal to the current count appends. Example: with 2 entries, index 2 is
        // accepted and index 3 throws.
        this._partialMarkFieldList.add(index, vPartialMarkField);
    } // -- void addPartialMarkField(int,
      // de.melvelor.register.persistence.generated.PartialMarkField)

    /**
     * Method clearPartialDotMarkField.
     */
    public void clearPartialDotMarkField() {
        this._partialDotMarkFieldList.clear();
    } // -- void clearPartialDotMarkField()

    /**
     * Method clearPartialMarkField.
     */
    public void clearPartialMarkField() {
        this._partialMarkFieldList.clear();
    } // -- void clearPartialMarkField()

    /**
     * Method enumeratePartialDotMarkField.
     * 
     * @return an Enumeration over all possible elements of this collection
     */
    public java.util.Enumeration enumeratePartialDotMarkField() {
        // The enumeration reads the live list. Adding or removing entries while walking it makes
        // the next step throw ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(this._partialDotMarkFieldList.iterator());
    } // -- java.util.Enumeration enumeratePartialDotMarkField()

    /**
     * Method enumeratePartialMarkField.
     * 
     * @return an Enumeration over all possible elements of this collection
     */
    public java.util.Enumeration enumeratePartialMarkField() {
        // This reads the live list, so changing the list during enumeration throws
        // ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(this._partialMarkFieldList.iterator());
    } // -- java.util.Enumeration enumeratePartialMarkField()

    /**
     * Overrides the java.lang.Object.equals method.
     * 
     * @param obj
     * @return true if the objects are equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;

        // The lists are compared entry by entry, in order, using each entry's equals. The same
        // fields in a different order make two configs unequal.
        if (obj instanceof PartialMarkFieldsConfig) {

            final PartialMarkFieldsConfig temp = (PartialMarkFieldsConfig) obj;
            if (this._version != null) {
                if (temp._version == null)
                    return false;
                else if (!(this._version.equals(temp._version)))
                    return false;
            } else if (temp._version != null)
                return false;
            if (this._partialMarkFieldList != null) {
                if (temp._partialMarkFieldList == null)
                    return false;
                else if (!(this._partialMarkFieldList.equals(temp._partialMarkFieldList)))
                    return false;
            } else if (temp._partialMarkFieldList != null)
                return false;
            if (this._partialDotMarkFieldList != null) {
                if (temp._partialDotMarkFieldList == null)
                    return false;
                else if (!(this._partialDotMarkFieldList.equals(temp._partialDotMarkFieldList)))
                    return false;
            } else if (temp._partialDotMarkFieldList != null)
                return false;
            return true;
        }
        return false;
    } // -- boolean equals(java.lang.Object)

    /**
     * Method getPartialDotMarkField.
     * 
     * @param index
     * @return the value of the
     * de.melvelor.register.persistence.generated.PartialDotMarkField at the
     * given index
     * @throws java.lang.IndexOutOfBoundsException if the index given is outside the bounds of the
     * collection
     */
    public PartialDotMarkField getPartialDotMarkField(final int index) throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this._partialDotMarkFieldList.size()) {
            // Valid indexes run from 0 to count minus 1. With 3 entries, index 3 is rejected here,
            // although addPartialDotMarkField accepts it.
            throw new IndexOutOfBoundsException();
        }

        return (PartialDotMarkField) _partialDotMarkFieldList.get(index);
    } // -- de.melvelor.register.persistence.generated.PartialDotMarkField
      // getPartialDotMarkField(int)

    /**
     * Method getPartialDotMarkField.Returns the contents of the collection in
     * an Array.
     * 
     * @return this collection as an Array
     */
    public PartialDotMarkField[] getPartialDotMarkField() {
        // Passing an empty typed array makes toArray allocate a new PartialDotMarkField array of
        // the list's size. The caller gets a copy, so writing into it does not change the list.
        final PartialDotMarkField[] array = new PartialDotMarkField[0];
        return (PartialDotMarkField[]) this._partialDotMarkFieldList.toArray(array);
    } // -- de.melvelor.register.persistence.generated.PartialDotMarkField[]
      // getPartialDotMarkField()

    /**
     * Method getPartialDotMarkFieldCount.
     * 
     * @return the size of this collection
     */
    public int getPartialDotMarkFieldCount() {
        return this._partialDotMarkFieldList.size();
    } // -- int getPartialDotMarkFieldCount()

    /**
     * Method getPartialMarkField.
     * 
     * @param index
     * @return the value of the
     * de.melvelor.register.persistence.generated.PartialMarkField at the given
     * index
     * @throws java.lang.IndexOutOfBoundsException if the index given is outside the bounds of the
     * collection
     */
    public PartialMarkField getPartialMarkField(final int index) throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this._partialMarkFieldList.size()) {
            // Valid indexes run from 0 to count minus 1. An index equal to the count is rejected
            // here, although addPartialMarkField accepts it as an append.
            throw new IndexOutOfBoundsException();
        }

        return (PartialMarkField) _partialMarkFieldList.get(index);
    } // -- de.melvelor.register.persistence.generated.PartialMarkField
      // getPartialMarkField(int)

    /**
     * Method getPartialMarkField.Returns the contents of the collection in an
     * Array.
     * 
     * @return this collection as an Array
     */
    public PartialMarkField[] getPartialMarkField() {
        // toArray allocates a new array of the list's size, so changes to the returned array do
        // not reach the list.
        final PartialMarkField[] array = new PartialMarkField[0];
        return (PartialMarkField[]) this._partialMarkFieldList.toArray(array);
    } // -- de.melvelor.register.persistence.generated.PartialMarkField[]
      // getPartialMarkField()

    /**
     * Method getPartialMarkFieldCount.
     * 
     * @return the size of this collection
     */
    public int getPartialMarkFieldCount() {
        return this._partialMarkFieldList.size();
    } // -- int getPartialMarkFieldCount()

    /**
     * Returns the value of field 'version'.
     * 
     * @return the value of field 'Version'.
     */
    public String getVersion() {
        return this._version;
    } // -- java.lang.String getVersion()

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid() {
        // Only a ValidationException becomes false. Other exceptions from validation reach the
        // caller.
        try {
            this.validate();
        } catch (final org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } // -- boolean isValid()

    /**
     * Method marshal.
     * 
     * @param out
     */
    public void marshal(final java.io.Writer out)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    } // -- void marshal(java.io.Writer)

    /**
     * Method marshal.
     * 
     * @param handler
     */
    public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException,
            org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    } // -- void marshal(org.xml.sax.ContentHandler)

    /**
     * Method removePartialDotMarkField.
     * 
     * @param vPartialDotMarkField
     * @return true if the object was removed from the collection.
     */
    public boolean removePartialDotMarkField(final PartialDotMarkField vPartialDotMarkField) {
        // Removes only the first entry that is equal by content, which may be a different instance
        // from the argument. Returns false when nothing matches and leaves the list unchanged.
        boolean removed = _partialDotMarkFieldList.remove(vPartialDotMarkField);
        return removed;
    } // -- boolean removePartialDotMarkField(de.melvelor.register.persistence.generated.PartialDotMarkField)

    /**
     * Method removePartialMarkField.
     * 
     * @param vPartialMarkField
     * @return true if the object was removed from the collection.
     */
    public boolean removePartialMarkField(final PartialMarkField vPartialMarkField) {
        // Matches by equals, not by identity. Only the first equal entry is removed, even if more
        // are present.
        boolean removed = _partialMarkFieldList.remove(vPartialMarkField);
        return removed;
    } // -- boolean removePartialMarkField(de.melvelor.register.persistence.generated.PartialMarkField)

    /**
     * 
     * 
     * @param index
     * @param vPartialDotMarkField
     * @throws java.lang.IndexOutOfBoundsException if the index given is outside the bounds of the collection
     */
    public void setPartialDotMarkField(final int index, final PartialDotMarkField vPartialDotMarkField)
            throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this._partialDotMarkFieldList.size()) {
            // set only replaces an existing entry, so an index equal to the count is rejected. Use
            // addPartialDotMarkField to append.
            throw new IndexOutOfBoundsException();
        }
        this._partialDotMarkFieldList.set(index, vPartialDotMarkField);
    } // -- void setPartialDotMarkField(int,
      // de.melvelor.register.persistence.generated.PartialDotMarkField)

    /**
     * 
     * 
     * @param partialDotMarkFieldArray
     */
    public void setPartialDotMarkField(final PartialDotMarkField[] partialDotMarkFieldArray) {
        // -- copy array
        this._partialDotMarkFieldList.clear();

        // The list is cleared before the array is read, so a null array throws
        // NullPointerException with the list already empty. Null elements are copied in as they
        // are. The array itself is not kept, so later changes to it do not affect the list.
        for (int i = 0; i < partialDotMarkFieldArray.length; i++) {
            this._partialDotMarkFieldList.add(partialDotMarkFieldArray[i]);
        }
    } // -- void setPartialDotMarkField(de.melvelor.register.persistence.generated.PartialDotMarkField)

    /**
     * 
     * 
     * @param index
     * @param vPartialMarkField
     * @throws java.lang.IndexOutOfBoundsException if the index given is outside the bounds of the collection
     */
    public void setPartialMarkField(final int index, final PartialMarkField vPartialMarkField)
            throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this._partialMarkFieldList.size()) {
            // Only existing entries can be replaced here. Use addPartialMarkField to grow the
            // list.
            throw new IndexOutOfBoundsException();
        }
        this._partialMarkFieldList.set(index, vPartialMarkField);
    } // -- void setPartialMarkField(int,
      // de.melvelor.register.persistence.generated.PartialMarkField)

    /**
     * 
     * 
     * @param partialMarkFieldArray
     */
    public void setPartialMarkField(final PartialMarkField[] partialMarkFieldArray) {
        // -- copy array
        this._partialMarkFieldList.clear();

        // The list was already cleared above, so a null array leaves it empty when the
        // NullPointerException is thrown. Elements, including nulls, are copied one by one.
        for (int i = 0; i < partialMarkFieldArray.length; i++) {
            this._partialMarkFieldList.add(partialMarkFieldArray[i]);
        }
    } // -- void setPartialMarkField(de.melvelor.register.persistence.generated.PartialMarkField)

    /**
     * Sets the value of field 'version'.
     * 
     * @param version the value of field 'version'.
     */
    public void setVersion(final String version) {
        // No check is made on the version string. A null version is stored and treated as equal
        // only to another null version.
        this._version = version;
    } // -- void setVersion(java.lang.String)

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled de.melvelor.register.persistence.generated.PartialMarkFieldsConfig
     */
    public static PartialMarkFieldsConfig unmarshal(final java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Every call builds a new config from the reader. No existing instance is updated.
        return (PartialMarkFieldsConfig) org.exolab.castor.xml.Unmarshaller.unmarshal(PartialMarkFieldsConfig.class,
                reader);
    } // -- de.melvelor.register.persistence.generated.PartialMarkFieldsConfig
      // unmarshal(java.io.Reader)

    /**
     * Method validate.
     */
    public void validate() throws org.exolab.castor.xml.ValidationException {
        // A ValidationException from the validator reaches the caller unchanged. isValid turns it
        // into false.
        final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } // -- void validate()

}
