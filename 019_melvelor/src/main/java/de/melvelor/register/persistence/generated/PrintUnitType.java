package de.melvelor.register.persistence.generated;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class PrintUnitType.
 */
public class PrintUnitType implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * It is used for identification, so that set one can be told
     * apart from the other. See List of PrintUnital implementations
     * in documentation.
     * This id is has nothing to do with the position in printing
     * units table of function unit type settings.
     */
    private int _id;

    /**
     * keeps track of state for field: _id
     */
    private boolean _has_id;

    /**
     * Flag, if this element takes part in calculation. See
     * preference page of function unit settings for details.
     */
    private boolean _takesPart;

    /**
     * keeps track of state for field: _takesPart
     */
    private boolean _has_takesPart;

    /**
     * Prefer marks at this printing unit in this colour. If it is
     * true and there is at least one mark in this colour, marks on
     * this printing unity will be independent (according to marks of
     * this colour). Consequences:
     * +Only marks of this colour are moved with fix mark offset.
     * Only marks of this colour are moved with printed length.
     * Marks of other colours on this printing unit are moved
     * absolutely with the contents of the printing unit (as far as
     * their are any).
     */
    private boolean _printsFixColour;

    /**
     * keeps track of state for field: _printsFixColour
     */
    private boolean _has_printsFixColour;

    /**
     * This element contains the JJobData ID of the associated JDF
     * Printing Unit as well as the JDF parts.
     */
    private PrintUnitProperties _printUnitProperties;

    /**
     * The configurations of this printing unit (for example several
     * active ohp modules). CompositeMarks, EndMarks and mark
     * references are based on the internal sequence number of the
     * configuration. At most two entries.
     */
    private java.util.ArrayList _configurationList;

    /**
     * Has no presence flag of its own. Null means absent, and setMeasurement(null) removes it.
     */
    private Measurement _measurement;


      //----------------/
     //- Constructors -/
    //----------------/

    public PrintUnitType() {
        super();
        // Created once here and never reassigned, so the count, array and enumeration methods
        // never meet a null list.
        this._configurationList = new java.util.ArrayList();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addConfiguration
     * 
     * 
     * 
     * @param vConfiguration
     * @throws java.lang.IndexOutOfBoundsException if the default
     * maximum size of this collection will be exceeded by this add.
     */
    public void addConfiguration(
            final de.melvelor.register.persistence.generated.Configuration vConfiguration)
    throws java.lang.IndexOutOfBoundsException {
        // Caps the list at two configurations. The size is checked before adding, so with two
        // entries 2 + 1 = 3 > 2 throws and the list is left unchanged.
        if ((this._configurationList.size() + 1) > 2) {
            throw new IndexOutOfBoundsException();
        }
        this._configurationList.add(vConfiguration);
    }

    /**
     * Method addConfiguration
     * 
     * 
     * 
     * @param index
     * @param vConfiguration
     * @throws java.lang.IndexOutOfBoundsException if the default
     * maximum size of this collection will be exceeded by this add.
     */
    public void addConfiguration(
            final int index,
            final de.melvelor.register.persistence.generated.Configuration vConfiguration)
    throws java.lang.IndexOutOfBoundsException {
        // The cap of two is checked before the index. An out-of-range index on a list with fewer
        // than two entries is instead rejected by ArrayList.add with its own
        // IndexOutOfBoundsException.
        if ((this._configurationList.size() + 1) > 2) {
            throw new IndexOutOfBoundsException();
        }
        this._configurationList.add(index, vConfiguration);
    }

    public void clearConfiguration(
    ) {
        this._configurationList.clear();
    }

    public void deleteId(
    ) {
        // Only the presence flag is cleared; _id keeps its old value and getId still returns it.
        // equals compares both the value and the flag, so two unset ids with different stale
        // values are unequal.
        this._has_id= false;
    }

    public void deletePrintsFixColour(
    ) {
        // Only the flag is cleared; getPrintsFixColour keeps returning the last value set.
        this._has_printsFixColour= false;
    }

    public void deleteTakesPart(
    ) {
        // Only the flag is cleared; getTakesPart keeps returning the last value set.
        this._has_takesPart= false;
    }

    /**
     * Method enumerateConfiguration
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateConfiguration(
    ) {
        // Wraps a live iterator over the list itself. Changing the list while enumerating makes
        // the ArrayList iterator fail with ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(this._configurationList.iterator());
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
        
        if (obj instanceof PrintUnitType) {
        
            PrintUnitType temp = (PrintUnitType)obj;
            // Values are compared even when their has-flags are false, so stale values after a
            // delete still affect equality.
            if (this._id != temp._id)
                return false;
            if (this._has_id != temp._has_id)
                return false;
            if (this._takesPart != temp._takesPart)
                return false;
            if (this._has_takesPart != temp._has_takesPart)
                return false;
            if (this._printsFixColour != temp._printsFixColour)
                return false;
            if (this._has_printsFixColour != temp._has_printsFixColour)
                return false;
            if (this._printUnitProperties != null) {
                if (temp._printUnitProperties == null) return false;
                else if (!(this._printUnitProperties.equals(temp._printUnitProperties))) 
                    return false;
            }
            else if (temp._printUnitProperties != null)
                return false;
            // List equality depends on order and on each Configuration's equals; the same entries
            // in swapped order are unequal.
            if (this._configurationList != null) {
                if (temp._configurationList == null) return false;
                else if (!(this._configurationList.equals(temp._configurationList))) 
                    return false;
            }
            else if (temp._configurationList != null)
                return false;
            if (this._measurement != null) {
                if (temp._measurement == null) return false;
                else if (!(this._measurement.equals(temp._measurement))) 
                    return false;
            }
            else if (temp._measurement != null)
                return false;
            return true;
        }
        return false;
    }

    /**
     * Method hashCode. Uses only the primitive fields and their flags, so objects that are
     * equal always get the same hash code.
     * 
     * @return int
     */
    @Override
    public int hashCode(
    ) {
        int result = 17;
        result = 37 * result + _id;
        result = 37 * result + (_has_id ? 0 : 1);
        result = 37 * result + (_takesPart ? 0 : 1);
        result = 37 * result + (_has_takesPart ? 0 : 1);
        result = 37 * result + (_printsFixColour ? 0 : 1);
        result = 37 * result + (_has_printsFixColour ? 0 : 1);
        return result;
    }

    /**
     * Method getConfiguration
     * 
     * 
     * 
     * @param index
     * @return Configuration
     * @throws java.lang.IndexOutOfBoundsException if the index given
     * is outside the bounds of the collection
     */
    public de.melvelor.register.persistence.generated.Configuration getConfiguration(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= this._configurationList.size()) {
            // Thrown without a message, before ArrayList would report the index itself.
            throw new IndexOutOfBoundsException();
        }
        
        return (de.melvelor.register.persistence.generated.Configuration) _configurationList.get(index);
    }

    /**
     * Method getConfiguration
     * 
     * 
     * 
     * @return Configuration
     */
    public de.melvelor.register.persistence.generated.Configuration[] getConfiguration(
    ) {
        // Returns a new array on each call, so changing the array does not change the list. The
        // Configuration objects themselves are shared, not copied.
        int size = this._configurationList.size();
        de.melvelor.register.persistence.generated.Configuration[] mArray = new de.melvelor.register.persistence.generated.Configuration[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (de.melvelor.register.persistence.generated.Configuration) _configurationList.get(index);
        }
        return mArray;
    }

    /**
     * Method getConfigurationCount
     * 
     * 
     * 
     * @return int
     */
    public int getConfigurationCount(
    ) {
        return this._configurationList.size();
    }

    /**
     * Returns the value of field 'id'. The field 'id' has the
     * following description: It is used for identification, so that
     * set one can be told
     *  apart from the other. See List of PrintUnital
     * implementations
     *  in documentation.
     *  This id is has nothing to do with the position in printing
     * units table of function unit type settings.
     * 
     * @return int
     * @return the value of field 'Id'.
     */
    public int getId(
    ) {
        // Returns 0 when never set; hasId tells an unset id from a real 0.
        return this._id;
    }

    /**
     * Returns the value of field 'measurement'.
     * 
     * @return Measurement
     * @return the value of field 'Measurement'.
     */
    public de.melvelor.register.persistence.generated.Measurement getMeasurement(
    ) {
        return this._measurement;
    }

    /**
     * Returns the value of field 'printUnitProperties'. The field
     * 'printUnitProperties' has the following description: This
     * element contains the JJobData ID of the associated JDF
     * Printing Unit
     *  as well as the JDF parts.
     * 
     * @return PrintUnitProperties
     * @return the value of field 'PrintUnitProperties'.
     */
    public de.melvelor.register.persistence.generated.PrintUnitProperties getPrintUnitProperties(
    ) {
        return this._printUnitProperties;
    }

    /**
     * Returns the value of field 'printsFixColour'. The field
     * 'printsFixColour' has the following description: Prefer marks
     * at this printing unit in this colour. If it is
     *  true and there is at least one mark in this colour, marks on
     * this
     *  printing unity will be independent (according to marks of
     * this colour). Consequences:
     *  +Only marks of this colour are moved with fix mark offset.
     *  Only marks of this colour are moved with printed length.
     *  Marks of other colours on this printing unit are moved
     *  absolutely with the contents of the printing unit (as far as
     *  their are any).
     * 
     * @return boolean
     * @return the value of field 'PrintsFixColour'.
     */
    public boolean getPrintsFixColour(
    ) {
        // Returns false when never set; hasPrintsFixColour tells the two apart.
        return this._printsFixColour;
    }

    /**
     * Returns the value of field 'takesPart'. The field 'takesPart'
     * has the following description: Flag, if this element takes
     * part in calculation. See
     *  preference page of function unit settings for details.
     * 
     * @return boolean
     * @return the value of field 'TakesPart'.
     */
    public boolean getTakesPart(
    ) {
        // Returns false when never set; hasTakesPart tells the two apart.
        return this._takesPart;
    }

    /**
     * Method hasId
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasId(
    ) {
        return this._has_id;
    }

    /**
     * Method hasPrintsFixColour
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasPrintsFixColour(
    ) {
        return this._has_printsFixColour;
    }

    /**
     * Method hasTakesPart
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasTakesPart(
    ) {
        return this._has_takesPart;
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
        // Only ValidationException is turned into false; any other exception from validate
        // propagates.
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
     * Method removeConfiguration
     * 
     * 
     * 
     * @param vConfiguration
     * @return boolean
     */
    public boolean removeConfiguration(
            final de.melvelor.register.persistence.generated.Configuration vConfiguration) {
        // Removes only the first entry that equals the argument, and returns false if none does.
        boolean removed = _configurationList.remove(vConfiguration);
        return removed;
    }

    /**
     * Method setConfiguration
     * 
     * 
     * 
     * @param vConfiguration
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index given
     * is outside the bounds of the collection
     */
    public void setConfiguration(
            final int index,
            final de.melvelor.register.persistence.generated.Configuration vConfiguration)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= this._configurationList.size()) {
            // Rejects any index that is not an existing position, so this method only replaces
            // entries and never grows the list.
            throw new IndexOutOfBoundsException();
        }
        // setConfiguration(array) does not enforce the cap of two, so the list can hold more
        // entries. Positions from 2 upward then stay readable but cannot be replaced here.
        if (index >= 2) {
            throw new IndexOutOfBoundsException();
        }
        
        this._configurationList.set(index, vConfiguration);
    }

    /**
     * Method setConfiguration
     * 
     * 
     * 
     * @param configurationArray
     */
    public void setConfiguration(
            final de.melvelor.register.persistence.generated.Configuration[] configurationArray) {
        //-- copy array
        _configurationList.clear();
        
        // The list is cleared before copying, with no cap of two. A null array throws
        // NullPointerException after the clear, which leaves the list empty. A null element is
        // stored as given.
        for (int i = 0; i < configurationArray.length; i++) {
            this._configurationList.add(configurationArray[i]);
        }
    }

    /**
     * Sets the value of field 'id'. The field 'id' has the following
     * description: It is used for identification, so that set one
     * can be told
     *  apart from the other. See List of PrintUnital
     * implementations
     *  in documentation.
     *  This id is has nothing to do with the position in printing
     * units table of function unit type settings.
     * 
     * @param id the value of field 'id'.
     */
    public void setId(
            final int id) {
        this._id = id;
        // Marks the id as present, so a value of 0 set here differs from an unset id.
        this._has_id = true;
    }

    /**
     * Sets the value of field 'measurement'.
     * 
     * @param measurement the value of field 'measurement'.
     */
    public void setMeasurement(
            final de.melvelor.register.persistence.generated.Measurement measurement) {
        this._measurement = measurement;
    }

    /**
     * Sets the value of field 'printUnitProperties'. The field
     * 'printUnitProperties' has the following description: This
     * element contains the JJobData ID of the associated JDF
     * Printing Unit
     *  as well as the JDF parts.
     * 
     * @param printUnitProperties the value of field
     * 'printUnitProperties'.
     */
    public void setPrintUnitProperties(
            final de.melvelor.register.persistence.generated.PrintUnitProperties printUnitProperties) {
        this._printUnitProperties = printUnitProperties;
    }

    /**
     * Sets the value of field 'printsFixColour'. The field
     * 'printsFixColour' has the following description: Prefer marks
     * at this printing unit in this colour. If it is
     *  true and there is at least one mark in this colour, marks on
     * this
     *  printing unity will be independent (according to marks of
     * this colour). Consequences:
     *  +Only marks of this colour are moved with fix mark offset.
     *  Only marks of this colour are moved with printed length.
     *  Marks of other colours on this printing unit are moved
     *  absolutely with the contents of the printing unit (as far as
     *  their are any).
     * 
     * @param printsFixColour the value of field 'printsFixColour'.
     */
    public void setPrintsFixColour(
            final boolean printsFixColour) {
        this._printsFixColour = printsFixColour;
        // Marks the value as present, so an explicit false differs from an unset flag.
        this._has_printsFixColour = true;
    }

    /**
     * Sets the value of field 'takesPart'. The field 'takesPart'
     * has the following description: Flag, if this element takes
     * part in calculation. See
     *  preference page of function unit settings for details.
     * 
     * @param takesPart the value of field 'takesPart'.
     */
    public void setTakesPart(
            final boolean takesPart) {
        this._takesPart = takesPart;
        // Marks the value as present, so an explicit false differs from an unset flag.
        this._has_takesPart = true;
    }

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     * @return PrintUnitType
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public static de.melvelor.register.persistence.generated.PrintUnitType unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // The XML root read from the reader must map to PrintUnitType, or the cast fails.
        return (de.melvelor.register.persistence.generated.PrintUnitType) Unmarshaller.unmarshal(de.melvelor.register.persistence.generated.PrintUnitType.class, reader);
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
