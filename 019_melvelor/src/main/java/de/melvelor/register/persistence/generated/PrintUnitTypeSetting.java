package de.melvelor.register.persistence.generated;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * The complete printing unit configuration will include
 *  all L* a* b* measurement sets and tolerances (compare with FU).
 *  The printing unit configuration does not include the
 * relationships
 *  between master references per colours - these configurations
 *  will be saved in the object "PrintUnitType""
 *  
 *  
 *  We need some type based rules
 *  (f.e. allowed length or width of FU, number and count of
 *  barcodes, OHP-modules)
 */
public class PrintUnitTypeSetting implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Key of the printing unit type - independent of the languT
     */
    private java.lang.String _printUnitTypeKey;

    /**
     * Name for printing unit type, is used as visual name
     */
    private java.lang.String _printUnitTypeName;

    /**
     * Name of the picture which is put in front of the name to
     * visualize printing units
     */
    private java.lang.String _printUnitTypeIcon;

    /**
     * True: printing unit prints, false: it just administers
     */
    private boolean _printUnitTypeIsPrinter;

    /**
     * keeps track of state for field: _printUnitTypeIsPrinter
     */
    private boolean _has_printUnitTypeIsPrinter;


      //----------------/
     //- Constructors -/
    //----------------/

    public PrintUnitTypeSetting() {
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    public void deletePrintUnitTypeIsPrinter(
    ) {
        // Only the flag is cleared; getPrintUnitTypeIsPrinter keeps returning the last value set.
        this._has_printUnitTypeIsPrinter= false;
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
        
        if (obj instanceof PrintUnitTypeSetting) {
        
            PrintUnitTypeSetting temp = (PrintUnitTypeSetting)obj;
            // Strings are compared with String.equals, so case and whitespace count. A null field
            // equals only another null field.
            if (this._printUnitTypeKey != null) {
                if (temp._printUnitTypeKey == null) return false;
                else if (!(this._printUnitTypeKey.equals(temp._printUnitTypeKey))) 
                    return false;
            }
            else if (temp._printUnitTypeKey != null)
                return false;
            if (this._printUnitTypeName != null) {
                if (temp._printUnitTypeName == null) return false;
                else if (!(this._printUnitTypeName.equals(temp._printUnitTypeName))) 
                    return false;
            }
            else if (temp._printUnitTypeName != null)
                return false;
            if (this._printUnitTypeIcon != null) {
                if (temp._printUnitTypeIcon == null) return false;
                else if (!(this._printUnitTypeIcon.equals(temp._printUnitTypeIcon))) 
                    return false;
            }
            else if (temp._printUnitTypeIcon != null)
                return false;
            // The value is compared even when its flag is false, so a stale value after a delete
            // still affects equality.
            if (this._printUnitTypeIsPrinter != temp._printUnitTypeIsPrinter)
                return false;
            if (this._has_printUnitTypeIsPrinter != temp._has_printUnitTypeIsPrinter)
                return false;
            return true;
        }
        return false;
    }

    /**
     * Returns the value of field 'printUnitTypeIcon'. The field
     * 'printUnitTypeIcon' has the following description: Name of
     * the picture which is put in front of the name to visualize
     * printing units
     * 
     * @return String
     * @return the value of field 'PrintUnitTypeIcon'.
     */
    public java.lang.String getPrintUnitTypeIcon(
    ) {
        return this._printUnitTypeIcon;
    }

    /**
     * Returns the value of field 'printUnitTypeIsPrinter'. The
     * field 'printUnitTypeIsPrinter' has the following description:
     * True: printing unit prints, false: it just administers
     * 
     * @return boolean
     * @return the value of field 'PrintUnitTypeIsPrinter'.
     */
    public boolean getPrintUnitTypeIsPrinter(
    ) {
        // Returns false both when unset and when set to false; hasPrintUnitTypeIsPrinter tells the
        // two apart.
        return this._printUnitTypeIsPrinter;
    }

    /**
     * Returns the value of field 'printUnitTypeKey'. The field
     * 'printUnitTypeKey' has the following description: Key of the
     * printing unit type - independent of the languT
     * 
     * @return String
     * @return the value of field 'PrintUnitTypeKey'.
     */
    public java.lang.String getPrintUnitTypeKey(
    ) {
        return this._printUnitTypeKey;
    }

    /**
     * Returns the value of field 'printUnitTypeName'. The field
     * 'printUnitTypeName' has the following description: Name for
     * printing unit type, is used as visual name
     * 
     * @return String
     * @return the value of field 'PrintUnitTypeName'.
     */
    public java.lang.String getPrintUnitTypeName(
    ) {
        return this._printUnitTypeName;
    }

    /**
     * Method hasPrintUnitTypeIsPrinter
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasPrintUnitTypeIsPrinter(
    ) {
        // Becomes true only through setPrintUnitTypeIsPrinter and false again through
        // deletePrintUnitTypeIsPrinter.
        return this._has_printUnitTypeIsPrinter;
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
            // Only ValidationException maps to false; any other exception from validate
            // propagates.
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
     * Sets the value of field 'printUnitTypeIcon'. The field
     * 'printUnitTypeIcon' has the following description: Name of
     * the picture which is put in front of the name to visualize
     * printing units
     * 
     * @param printUnitTypeIcon the value of field
     * 'printUnitTypeIcon'.
     */
    public void setPrintUnitTypeIcon(
            final java.lang.String printUnitTypeIcon) {
        // Has no presence flag; null means absent.
        this._printUnitTypeIcon = printUnitTypeIcon;
    }

    /**
     * Sets the value of field 'printUnitTypeIsPrinter'. The field
     * 'printUnitTypeIsPrinter' has the following description: True:
     * printing unit prints, false: it just administers
     * 
     * @param printUnitTypeIsPrinter the value of field
     * 'printUnitTypeIsPrinter'.
     */
    public void setPrintUnitTypeIsPrinter(
            final boolean printUnitTypeIsPrinter) {
        this._printUnitTypeIsPrinter = printUnitTypeIsPrinter;
        // Marks the flag as present, so an explicit false differs from an unset flag.
        this._has_printUnitTypeIsPrinter = true;
    }

    /**
     * Sets the value of field 'printUnitTypeKey'. The field
     * 'printUnitTypeKey' has the following description: Key of the
     * printing unit type - independent of the languT
     * 
     * @param printUnitTypeKey the value of field 'printUnitTypeKey'
     */
    public void setPrintUnitTypeKey(
            final java.lang.String printUnitTypeKey) {
        // Has no presence flag; null means absent. No check for empty strings or for uniqueness
        // among settings happens here.
        this._printUnitTypeKey = printUnitTypeKey;
    }

    /**
     * Sets the value of field 'printUnitTypeName'. The field
     * 'printUnitTypeName' has the following description: Name for
     * printing unit type, is used as visual name
     * 
     * @param printUnitTypeName the value of field
     * 'printUnitTypeName'.
     */
    public void setPrintUnitTypeName(
            final java.lang.String printUnitTypeName) {
        // Has no presence flag; null means absent.
        this._printUnitTypeName = printUnitTypeName;
    }

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     * @return PrintUnitTypeSetting
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public static de.melvelor.register.persistence.generated.PrintUnitTypeSetting unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // The XML root read from the reader must map to PrintUnitTypeSetting, or the cast fails.
        return (de.melvelor.register.persistence.generated.PrintUnitTypeSetting) Unmarshaller.unmarshal(de.melvelor.register.persistence.generated.PrintUnitTypeSetting.class, reader);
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
        // Runs with a new Validator on every call; failures surface as ValidationException.
        validator.validate(this);
    }

}
