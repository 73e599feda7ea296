package de.melvelor.register.persistence.settings.generated;

import org.castor.core.util.CycleBreaker;

/**
 * Class Item.
 */
public class Item implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private String name;

    private String current;


      //----------------/
     //- Constructors -/
    //----------------/

    public Item() {
        // Neither field is set here, so name and current both start as null.
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Overrides the java.lang.Object.equals method.
     * 
     * @param obj
     * @return true if the objects are equal.
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override()
    public boolean equals(
            final java.lang.Object obj) {
        // name and then current are compared, with the same null and cycle rules as Block. Because
        // of instanceof, an instance of a subclass can equal an Item.
        if ( this == obj )
            return true;
        
        if (obj instanceof Item) {
        
            Item temp = (Item)obj;
            if (this.name != null) {
                if (temp.name == null) return false;
                else if (this.name != temp.name) {
                    // Each handle taken by startingToCycle is released on every return path below.
                    // A handle left behind would make later comparisons of this string be skipped.
                    boolean thcycle = CycleBreaker.startingToCycle(this.name);
                    boolean tmcycle = CycleBreaker.startingToCycle(temp.name);
                    // If only one side is already being processed, this counts as a mismatch.
                    if (thcycle != tmcycle) {
                        if (!thcycle) { CycleBreaker.releaseCycleHandle(this.name); }
                        if (!tmcycle) { CycleBreaker.releaseCycleHandle(temp.name); }
                        return false;
                    }
                    // If both sides are already being processed, the field is accepted as equal
                    // without comparing it.
                    if (!thcycle) {
                        if (!this.name.equals(temp.name)) {
                            CycleBreaker.releaseCycleHandle(this.name);
                            CycleBreaker.releaseCycleHandle(temp.name);
                            return false;
                        }
                        CycleBreaker.releaseCycleHandle(this.name);
                        CycleBreaker.releaseCycleHandle(temp.name);
                    }
                }
            } else if (temp.name != null)
                return false;
            if (this.current != null) {
                if (temp.current == null) return false;
                else if (this.current != temp.current) {
                    boolean thcycle = CycleBreaker.startingToCycle(this.current);
                    boolean tmcycle = CycleBreaker.startingToCycle(temp.current);
                    if (thcycle != tmcycle) {
                        if (!thcycle) { CycleBreaker.releaseCycleHandle(this.current); }
                        if (!tmcycle) { CycleBreaker.releaseCycleHandle(temp.current); }
                        return false;
                    }
                    if (!thcycle) {
                        // Values are compared as text, so "5" and "05" are unequal.
                        if (!this.current.equals(temp.current)) {
                            CycleBreaker.releaseCycleHandle(this.current);
                            CycleBreaker.releaseCycleHandle(temp.current);
                            return false;
                        }
                        CycleBreaker.releaseCycleHandle(this.current);
                        CycleBreaker.releaseCycleHandle(temp.current);
                    }
                }
            } else if (temp.current != null)
                return false;
            
            return true;
        }
        return false;
    }

    /**
     * Returns the value of field 'current'.
     * 
     * @return the value of field 'Current'.
     */
    public String getCurrent(
    ) {
        return this.current;
    }

    /**
     * Returns the value of field 'name'.
     * 
     * @return the value of field 'Name'.
     */
    public String getName(
    ) {
        return this.name;
    }

    /**
     * Overrides the java.lang.Object.hashCode method.
     * 
     * @return a hash code value for the object.
     * @see java.lang.Object#hashCode()
     */
    @Override()
    public int hashCode(
    ) {
        // Starts at 17 and adds 37 * acc + field hash for each non-null field. For example, both
        // fields null gives 17, and only name "a" gives 37 * 17 + 97 = 726. This uses the same two
        // fields as equals, so equal items hash alike.
        int resultHc = 17;
        if (this.name != null) {
            if (!CycleBreaker.startingToCycle(this.name)) {
                resultHc = 37 * resultHc + this.name.hashCode();
                CycleBreaker.releaseCycleHandle(this.name);
            }
        }
        if (this.current != null) {
            if (!CycleBreaker.startingToCycle(this.current)) {
                resultHc = 37 * resultHc + this.current.hashCode();
                CycleBreaker.releaseCycleHandle(this.current);
            }
        }
        
        return resultHc;
    }

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid(
    ) {
        try {
            // A validation failure is reported as false, and the exception is dropped.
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
     * Sets the value of field 'current'.
     * 
     * @param current the value of field 'current'.
     */
    public void setCurrent(
            final String current) {
        this.current = current;
    }

    /**
     * Sets the value of field 'name'.
     * 
     * @param name the value of field 'name'.
     */
    public void setName(
            final String name) {
        this.name = name;
    }

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled de.melvelor.register.persistence.settings.generated.Item
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public static Item unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // A read or parse failure arrives as MarshalException, and a schema violation as
        // ValidationException.
        return (Item) org.exolab.castor.xml.Unmarshaller.unmarshal(Item.class, reader);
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
