package de.melvelor.register.persistence.generated;

/**
 * Class PrintedMarks.
 * 
  */
public class PrintedMarks implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _printedMarkList
     */
    private java.util.ArrayList _printedMarkList;


      //----------------/
     //- Constructors -/
    //----------------/

    public PrintedMarks() {
        super();
        // The list is created here and never replaced, so every method can use it without a null
        // check. It starts empty.
        this._printedMarkList = new java.util.ArrayList();
    }


      //-----------/
     //- Methods -/
    //-----------/

    public void addPrintedMark(
            final PrintedMark vPrintedMark)
    throws java.lang.IndexOutOfBoundsException {
        // Appends at the end. Nothing is checked, so null entries and duplicates are stored as
        // given.
        this._printedMarkList.add(vPrintedMark);
    }

    /**
     * 
     * 
     * @param index
     * @param vPrintedMark
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addPrintedMark(
            final int index,
            final PrintedMark vPrintedMark)
    throws java.lang.IndexOutOfBoundsException {
        // Inserts and shifts later marks up by one. The index may equal the current size, which
        // appends: with 3 marks, indices 0 to 3 are valid.
        this._printedMarkList.add(index, vPrintedMark);
    }

    public void clearPrintedMark() {
        this._printedMarkList.clear();
    }

    /**
     * Method enumeratePrintedMark.
     * 
     * @return an Enumeration over all
     * PrintedMark elements
     */
    public java.util.Enumeration enumeratePrintedMark(
    ) {
        // The enumeration walks the live list, so adding or removing marks before it finishes
        // makes the ArrayList iterator fail.
        return new org.exolab.castor.util.IteratorEnumeration(this._printedMarkList.iterator());
    }

    /**
     * Method equals.
     * 
     * @param obj
     * @return true if the objects are equal.
     */
    public boolean equals(
            final java.lang.Object obj) {
        if (this == obj) {
            return true;
        }
        
        // The lists are compared element by element in order through PrintedMark.equals, so the
        // same marks in a different order are not equal.
        if (obj instanceof PrintedMarks) {
        
            PrintedMarks temp = (PrintedMarks)obj;
            if (this._printedMarkList != null) {
                if (temp._printedMarkList == null) return false;
                else if (!(this._printedMarkList.equals(temp._printedMarkList))) 
                    return false;
            }
            else if (temp._printedMarkList != null)
                return false;
            return true;
        }
        return false;
    }

    /**
     * Method getPrintedMark.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     * @return the value of the PrintedMark at the given index
     */
    public PrintedMark getPrintedMark(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this._printedMarkList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        return (PrintedMark) _printedMarkList.get(index);
    }

    /**
     * Method getPrintedMark.Returns the contents of the
     * collection in an Array.
     * 
     * @return this collection as an Array
     */
    public PrintedMark[] getPrintedMark(
    ) {
        int size = this._printedMarkList.size();
        // A new array is filled on each call, so changing it leaves the list unchanged. The
        // PrintedMark objects in it are still shared with the list.
        PrintedMark[] mArray = new PrintedMark[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (PrintedMark) this._printedMarkList.get(index);
        }
        return mArray;
    }

    /**
     * Method getPrintedMarkCount.
     * 
     * @return the size of this collection
     */
    public int getPrintedMarkCount(
    ) {
        return this._printedMarkList.size();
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
            // Only ValidationException turns into false; any other exception thrown during
            // validation still propagates.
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
        // This declares ValidationException, so an instance that fails the schema checks is
        // reported through that exception.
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
     * 
     * 
     * @param vPrintedMark
     * @return true if the object was removed from the collection.
     */
    public boolean removePrintedMark(
            final PrintedMark vPrintedMark) {
        // Removes only the first mark equal to the argument; later duplicates stay.
        boolean removed = _printedMarkList.remove(vPrintedMark);
        return removed;
    }

    /**
     * 
     * 
     * @param index
     * @param vPrintedMark
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setPrintedMark(
            final int index,
            final PrintedMark vPrintedMark)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this._printedMarkList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        // Replaces in place. Unlike addPrintedMark(int, PrintedMark), an index equal to the size
        // is rejected above, so this never grows the list.
        this._printedMarkList.set(index, vPrintedMark);
    }

    /**
     * 
     * 
     * @param printedMarkArray
     */
    public void setPrintedMark(
            final PrintedMark[] printedMarkArray) {
        //-- copy array
        _printedMarkList.clear();
        
        // The list is emptied before this loop, so a null array throws NullPointerException after
        // the old marks are already gone. Array order and duplicates are kept.
        for (int i = 0; i < printedMarkArray.length; i++) {
                this._printedMarkList.add(printedMarkArray[i]);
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
     * @return the unmarshaled de.melvelor.register.persistence.generated.PrintedMarks
     */
    public static de.melvelor.register.persistence.generated.PrintedMarks unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // A Reader whose content cannot be read as this class raises MarshalException instead of
        // returning a partial object.
        return (de.melvelor.register.persistence.generated.PrintedMarks) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.register.persistence.generated.PrintedMarks.class, reader);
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
        // A new Validator is made on each call, so no state carries over between validations.
        validator.validate(this);
    }

}
