package de.melvelor.register.persistence.generated;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class PrintUnitTypesTable.
 */
public class PrintUnitTypesTable implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * This element contains the printing unit type settings.
     */
    private java.util.ArrayList _printUnitTypeSettingList;


      //----------------/
     //- Constructors -/
    //----------------/

    public PrintUnitTypesTable() {
        super();
        // Created once here and never reassigned, so the count, array and enumeration methods
        // never meet a null list.
        this._printUnitTypeSettingList = new java.util.ArrayList();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addPrintUnitTypeSetting
     * 
     * 
     * 
     * @param vPrintUnitTypeSetting
     * @throws java.lang.IndexOutOfBoundsException if the default
     * maximum size of this collection will be exceeded by this add.
     */
    public void addPrintUnitTypeSetting(
            final de.melvelor.register.persistence.generated.PrintUnitTypeSetting vPrintUnitTypeSetting)
    throws java.lang.IndexOutOfBoundsException {
        // No upper bound is checked here, so this add never throws IndexOutOfBoundsException.
        this._printUnitTypeSettingList.add(vPrintUnitTypeSetting);
    }

    /**
     * Method addPrintUnitTypeSetting
     * 
     * 
     * 
     * @param index
     * @param vPrintUnitTypeSetting
     * @throws java.lang.IndexOutOfBoundsException if the default
     * maximum size of this collection will be exceeded by this add.
     */
    public void addPrintUnitTypeSetting(
            final int index,
            final de.melvelor.register.persistence.generated.PrintUnitTypeSetting vPrintUnitTypeSetting)
    throws java.lang.IndexOutOfBoundsException {
        // The index may range from 0 to the current size inclusive; anything else makes
        // ArrayList.add throw. No upper bound on the count is checked.
        this._printUnitTypeSettingList.add(index, vPrintUnitTypeSetting);
    }

    public void clearPrintUnitTypeSetting(
    ) {
        this._printUnitTypeSettingList.clear();
    }

    /**
     * Method enumeratePrintUnitTypeSetting
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumeratePrintUnitTypeSetting(
    ) {
        // Wraps a live iterator over the list itself. Changing the list while enumerating fails
        // with ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(this._printUnitTypeSettingList.iterator());
    }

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
        
        if (obj instanceof PrintUnitTypesTable) {
        
            PrintUnitTypesTable temp = (PrintUnitTypesTable)obj;
            // Equality depends on order and on each PrintUnitTypeSetting's equals; the same
            // settings in another order are unequal.
            if (this._printUnitTypeSettingList != null) {
                if (temp._printUnitTypeSettingList == null) return false;
                else if (!(this._printUnitTypeSettingList.equals(temp._printUnitTypeSettingList))) 
                    return false;
            }
            else if (temp._printUnitTypeSettingList != null)
                return false;
            return true;
        }
        return false;
    }

    /**
     * Method getPrintUnitTypeSetting
     * 
     * 
     * 
     * @param index
     * @return PrintUnitTypeSetting
     * @throws java.lang.IndexOutOfBoundsException if the index given
     * is outside the bounds of the collection
     */
    public de.melvelor.register.persistence.generated.PrintUnitTypeSetting getPrintUnitTypeSetting(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= this._printUnitTypeSettingList.size()) {
            // Thrown without a message whenever the index is not an existing position, including
            // on an empty table.
            throw new IndexOutOfBoundsException();
        }
        
        return (de.melvelor.register.persistence.generated.PrintUnitTypeSetting) _printUnitTypeSettingList.get(index);
    }

    /**
     * Method getPrintUnitTypeSetting
     * 
     * 
     * 
     * @return PrintUnitTypeSetting
     */
    public de.melvelor.register.persistence.generated.PrintUnitTypeSetting[] getPrintUnitTypeSetting(
    ) {
        // Returns a new array on each call. The setting objects themselves are shared, not copied.
        int size = this._printUnitTypeSettingList.size();
        de.melvelor.register.persistence.generated.PrintUnitTypeSetting[] mArray = new de.melvelor.register.persistence.generated.PrintUnitTypeSetting[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (de.melvelor.register.persistence.generated.PrintUnitTypeSetting) _printUnitTypeSettingList.get(index);
        }
        return mArray;
    }

    /**
     * Method getPrintUnitTypeSettingCount
     * 
     * 
     * 
     * @return int
     */
    public int getPrintUnitTypeSettingCount(
    ) {
        return this._printUnitTypeSettingList.size();
    }

    /**
     * Method isValid
     * 
     * 
     * 
     * @return boolean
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
    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, handler);
    }

    /**
     * Method removePrintUnitTypeSetting
     * 
     * 
     * 
     * @param vPrintUnitTypeSetting
     * @return boolean
     */
    public boolean removePrintUnitTypeSetting(
            final de.melvelor.register.persistence.generated.PrintUnitTypeSetting vPrintUnitTypeSetting) {
        // Removes only the first setting that equals the argument, and returns false if none does.
        boolean removed = _printUnitTypeSettingList.remove(vPrintUnitTypeSetting);
        return removed;
    }

    /**
     * Method setPrintUnitTypeSetting
     * 
     * 
     * 
     * @param vPrintUnitTypeSetting
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index given
     * is outside the bounds of the collection
     */
    public void setPrintUnitTypeSetting(
            final int index,
            final de.melvelor.register.persistence.generated.PrintUnitTypeSetting vPrintUnitTypeSetting)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= this._printUnitTypeSettingList.size()) {
            // Only replaces existing positions; this method never grows the list.
            throw new IndexOutOfBoundsException();
        }
        
        this._printUnitTypeSettingList.set(index, vPrintUnitTypeSetting);
    }

    /**
     * Method setPrintUnitTypeSetting
     * 
     * 
     * 
     * @param printUnitTypeSettingArray
     */
    public void setPrintUnitTypeSetting(
            final de.melvelor.register.persistence.generated.PrintUnitTypeSetting[] printUnitTypeSettingArray) {
        //-- copy array
        _printUnitTypeSettingList.clear();
        
        // The list is cleared before copying. A null array throws NullPointerException after the
        // clear, which leaves the table empty.
        for (int i = 0; i < printUnitTypeSettingArray.length; i++) {
            this._printUnitTypeSettingList.add(printUnitTypeSettingArray[i]);
        }
    }

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     * @return PrintUnitTypesTable
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public static de.melvelor.register.persistence.generated.PrintUnitTypesTable unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // The XML root read from the reader must map to PrintUnitTypesTable, or the cast fails.
        return (de.melvelor.register.persistence.generated.PrintUnitTypesTable) Unmarshaller.unmarshal(de.melvelor.register.persistence.generated.PrintUnitTypesTable.class, reader);
    }

    /**
     * Method validate
     * 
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
