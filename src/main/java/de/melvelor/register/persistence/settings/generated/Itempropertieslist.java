/*
 * Holds an ordered, growable list of Itemproperties entries and reads and writes it as XML through
 * Castor. marshal writes the object to a Writer or SAX ContentHandler, and the static unmarshal
 * builds a new instance from a Reader. Indexed get and set are wrapped in explicit bounds checks,
 * while add and remove pass straight through to the backing ArrayList. equals and hashCode
 * register the list with Castor's CycleBreaker before comparing or hashing it, and release it
 * afterwards only when the registration call reported it was not already registered.
 */
package de.melvelor.register.persistence.settings.generated;

import java.util.ArrayList;
import java.util.Collections;

import org.castor.core.util.CycleBreaker;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Settings holds one instance of this class and delegates to its equals and hashCode, so two
 * instances match only when their entry lists match.
 */
public class Itempropertieslist implements java.io.Serializable {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    private java.util.List<Itemproperties> _itempropertiesList = new ArrayList<Itemproperties>();


    //----------------/
    //- Constructors -/
    //----------------/

    public Itempropertieslist() {
        super();
    }


    //-----------/
    //- Methods -/
    //-----------/

    public void addItemproperties(final Itemproperties vItemproperties)
    throws IndexOutOfBoundsException {
        this._itempropertiesList.add(vItemproperties);
    }

    public void addItemproperties(final int index, final Itemproperties vItemproperties)
    throws IndexOutOfBoundsException {
        // ArrayList accepts indices 0 through size inclusive here: index equal to size appends,
        // and anything outside that range throws IndexOutOfBoundsException.
        this._itempropertiesList.add(index, vItemproperties);
    }

    public java.util.Enumeration<? extends Itemproperties> enumerateItemproperties()
    {
        // The Enumeration reads the live list, so adding or removing entries while it is in use
        // makes the next step throw ConcurrentModificationException.
        return Collections.enumeration(this._itempropertiesList);
    }

    public boolean equals(final Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Itempropertieslist) {
            Itempropertieslist temp = (Itempropertieslist)obj;
            if (this._itempropertiesList != null) {
            if (temp._itempropertiesList == null) return false;
            else if (this._itempropertiesList != temp._itempropertiesList) {
                // A true result means that list is already under comparison higher up the call
                // chain, so only handles this call obtained (false result) are released below.
                final boolean thcycle = CycleBreaker.startingToCycle(this._itempropertiesList);
                final boolean tmcycle = CycleBreaker.startingToCycle(temp._itempropertiesList);
                // If only one side is already registered, the objects are treated as unequal; if
                // both are, control falls through and they count as equal.
                if(thcycle != tmcycle) {
                    if(!thcycle) CycleBreaker.releaseCycleHandle(this._itempropertiesList);
                    if(!tmcycle) CycleBreaker.releaseCycleHandle(temp._itempropertiesList);
                    return false;
                } else if(!thcycle) {
                    // List.equals compares position by position with Itemproperties.equals, so the
                    // same entries in a different order are unequal.
                    if(!this._itempropertiesList.equals(temp._itempropertiesList)) {
                        CycleBreaker.releaseCycleHandle(this._itempropertiesList);
                        CycleBreaker.releaseCycleHandle(temp._itempropertiesList);
                        return false;
                    } else {
                        CycleBreaker.releaseCycleHandle(this._itempropertiesList);
                        CycleBreaker.releaseCycleHandle(temp._itempropertiesList);
                    }
                } 
            }
            } else if (temp._itempropertiesList != null)
            return false;
            return true;
        }
        return false;
    }

    public Itemproperties getItemproperties(final int index)
    throws IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this._itempropertiesList.size()) {
            // For an empty list the message reads "range [0..-1]", because size() - 1 is -1.
            throw new IndexOutOfBoundsException("getItemproperties: Index value '" + index + "' not in range [0.." + (this._itempropertiesList.size() - 1) + "]");
        }

        return (Itemproperties) _itempropertiesList.get(index);
    }

    public Itemproperties[] getItemproperties()
    {
        Itemproperties[] array = new Itemproperties[0];
        // Passing a zero-length array makes toArray allocate a new array of exactly size()
        // elements, so changing the returned array does not change the list.
        return (Itemproperties[]) this._itempropertiesList.toArray(array);
    }

    public int getItempropertiesCount()
    {
        return this._itempropertiesList.size();
    }

    public int hashCode() {
        int resultHc = 17;
        // An empty list has hash 1, giving 37 * 17 + 1 = 630; a null or already registered list is
        // skipped and the result stays 17.
        if (_itempropertiesList != null && !CycleBreaker.startingToCycle(_itempropertiesList)) {
            resultHc = 37 * resultHc + _itempropertiesList.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(_itempropertiesList);
        }
        return resultHc;
    }

    public boolean isValid()
    {
        try {
            // Only ValidationException becomes false; any other exception thrown during validation
            // propagates.
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public java.util.Iterator<? extends Itemproperties> iterateItemproperties()
    {
        // This is the list's own iterator, so its remove() deletes entries from this object.
        return this._itempropertiesList.iterator();
    }

    public void marshal(final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, out);
    }

    public void marshal(final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    }

    
    public void removeAllItemproperties()
    {
        this._itempropertiesList.clear();
    }

    public boolean removeItemproperties(final Itemproperties vItemproperties)
    {
        final boolean removed = _itempropertiesList.remove(vItemproperties);
        return removed;
    }

    public Itemproperties removeItempropertiesAt(final int index)
    {
        // There is no explicit check here; ArrayList.remove itself throws
        // IndexOutOfBoundsException for index < 0 or index >= size.
        Object obj = this._itempropertiesList.remove(index);
        return (Itemproperties) obj;
    }

    public void setItemproperties(final int index, final Itemproperties vItemproperties)
    throws IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this._itempropertiesList.size()) {
            // Unlike the indexed add, index equal to size is rejected, since set can only replace
            // an existing entry.
            throw new IndexOutOfBoundsException("setItemproperties: Index value '" + index + "' not in range [0.." + (this._itempropertiesList.size() - 1) + "]");
        }

        this._itempropertiesList.set(index, vItemproperties);
    }

    
    public void setItemproperties(final Itemproperties[] vItempropertiesArray)
    {
        //-- copy array
        _itempropertiesList.clear();

        // The list is emptied before copying, so the array fully replaces the old content; a null
        // array throws NullPointerException only after the old entries are gone. Elements are
        // added by reference, so the list shares the caller's Itemproperties objects.
        for (int i = 0; i < vItempropertiesArray.length; i++) {
                this._itempropertiesList.add(vItempropertiesArray[i]);
        }
    }

    public static Itempropertieslist unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (Itempropertieslist) Unmarshaller.unmarshal(Itempropertieslist.class, reader);
    }

    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator is built on each call, and failures surface as ValidationException,
        // which isValid converts to false.
        Validator validator = new Validator();
        validator.validate(this);
    }

}
