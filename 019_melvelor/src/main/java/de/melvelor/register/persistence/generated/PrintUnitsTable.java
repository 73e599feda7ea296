package de.melvelor.register.persistence.generated;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class PrintUnitsTable.
 */
public class PrintUnitsTable implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * This element contains the settings for the printing units of
     * a printing plant.
     *  Here basic properties and settings are administered and
     * saved.
     */
    private java.util.ArrayList _printUnitSettingList;


      //----------------/
     //- Constructors -/
    //----------------/

    public PrintUnitsTable() {
        super();
        // Created once here and never reassigned, so the count, array and enumeration methods
        // never meet a null list.
        this._printUnitSettingList = new java.util.ArrayList();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addPrintUnitSetting
     * 
     * 
     * 
     * @param vPrintUnitSetting
     * @throws java.lang.IndexOutOfBoundsException if the default
     * maximum size of this collection will be exceeded by this add.
     */
    public void addPrintUnitSetting(
            final de.melvelor.register.persistence.generated.PrintUnitSetting vPrintUnitSetting)
    throws java.lang.IndexOutOfBoundsException {
        // Caps the table at 20 settings. The size is checked before adding, so with 20 entries 20
        // + 1 = 21 > 20 throws and the list is unchanged.
        if ((this._printUnitSettingList.size() + 1) > 20) {
            throw new IndexOutOfBoundsException();
        }
        this._printUnitSettingList.add(vPrintUnitSetting);
    }

    /**
     * Method addPrintUnitSetting
     * 
     * 
     * 
     * @param index
     * @param vPrintUnitSetting
     * @throws java.lang.IndexOutOfBoundsException if the default
     * maximum size of this collection will be exceeded by this add.
     */
    public void addPrintUnitSetting(
            final int index,
            final de.melvelor.register.persistence.generated.PrintUnitSetting vPrintUnitSetting)
    throws java.lang.IndexOutOfBoundsException {
        // The cap of 20 is checked before the index. An out-of-range index below the cap is
        // instead rejected by ArrayList.add.
        if ((this._printUnitSettingList.size() + 1) > 20) {
            throw new IndexOutOfBoundsException();
        }
        this._printUnitSettingList.add(index, vPrintUnitSetting);
    }

    public void clearPrintUnitSetting(
    ) {
        this._printUnitSettingList.clear();
    }

    /**
     * Method enumeratePrintUnitSetting
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumeratePrintUnitSetting(
    ) {
        // Wraps a live iterator over the list itself. Changing the list while enumerating fails
        // with ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(this._printUnitSettingList.iterator());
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
        
        if (obj instanceof PrintUnitsTable) {
        
            PrintUnitsTable temp = (PrintUnitsTable)obj;
            // Equality depends on order and on each PrintUnitSetting's equals; the same units in
            // another order are unequal.
            if (this._printUnitSettingList != null) {
                if (temp._printUnitSettingList == null) return false;
                else if (!(this._printUnitSettingList.equals(temp._printUnitSettingList))) 
                    return false;
            }
            else if (temp._printUnitSettingList != null)
                return false;
            return true;
        }
        return false;
    }

    /**
     * Method getPrintUnitSetting
     * 
     * 
     * 
     * @param index
     * @return PrintUnitSetting
     * @throws java.lang.IndexOutOfBoundsException if the index given
     * is outside the bounds of the collection
     */
    public de.melvelor.register.persistence.generated.PrintUnitSetting getPrintUnitSetting(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= this._printUnitSettingList.size()) {
            // Thrown without a message whenever the index is not an existing position, including
            // on an empty table.
            throw new IndexOutOfBoundsException();
        }
        
        return (de.melvelor.register.persistence.generated.PrintUnitSetting) _printUnitSettingList.get(index);
    }

    /**
     * Method getPrintUnitSetting
     * 
     * 
     * 
     * @return PrintUnitSetting
     */
    public de.melvelor.register.persistence.generated.PrintUnitSetting[] getPrintUnitSetting(
    ) {
        // Returns a new array on each call. The setting objects themselves are shared, not copied.
        int size = this._printUnitSettingList.size();
        de.melvelor.register.persistence.generated.PrintUnitSetting[] mArray = new de.melvelor.register.persistence.generated.PrintUnitSetting[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (de.melvelor.register.persistence.generated.PrintUnitSetting) _printUnitSettingList.get(index);
        }
        return mArray;
    }

    /**
     * Method getPrintUnitSettingCount
     * 
     * 
     * 
     * @return int
     */
    public int getPrintUnitSettingCount(
    ) {
        return this._printUnitSettingList.size();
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
     * Method removePrintUnitSetting
     * 
     * 
     * 
     * @param vPrintUnitSetting
     * @return boolean
     */
    public boolean removePrintUnitSetting(
            final de.melvelor.register.persistence.generated.PrintUnitSetting vPrintUnitSetting) {
        // Removes only the first setting that equals the argument, and returns false if none does.
        boolean removed = _printUnitSettingList.remove(vPrintUnitSetting);
        return removed;
    }

    /**
     * Method setPrintUnitSetting
     * 
     * 
     * 
     * @param vPrintUnitSetting
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index given
     * is outside the bounds of the collection
     */
    public void setPrintUnitSetting(
            final int index,
            final de.melvelor.register.persistence.generated.PrintUnitSetting vPrintUnitSetting)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= this._printUnitSettingList.size()) {
            throw new IndexOutOfBoundsException();
        }
        // setPrintUnitSetting(array) does not enforce the cap of 20, so the list can hold more
        // entries. Positions from 20 upward then cannot be replaced here.
        if (index >= 20) {
            throw new IndexOutOfBoundsException();
        }
        
        this._printUnitSettingList.set(index, vPrintUnitSetting);
    }

    /**
     * Method setPrintUnitSetting
     * 
     * 
     * 
     * @param printUnitSettingArray
     */
    public void setPrintUnitSetting(
            final de.melvelor.register.persistence.generated.PrintUnitSetting[] printUnitSettingArray) {
        //-- copy array
        _printUnitSettingList.clear();
        
        // The list is cleared before copying, with no cap of 20. A null array throws
        // NullPointerException after the clear, which leaves the table empty.
        for (int i = 0; i < printUnitSettingArray.length; i++) {
            this._printUnitSettingList.add(printUnitSettingArray[i]);
        }
    }

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     * @return PrintUnitsTable
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public static de.melvelor.register.persistence.generated.PrintUnitsTable unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // The XML root read from the reader must map to PrintUnitsTable, or the cast fails.
        return (de.melvelor.register.persistence.generated.PrintUnitsTable) Unmarshaller.unmarshal(de.melvelor.register.persistence.generated.PrintUnitsTable.class, reader);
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
