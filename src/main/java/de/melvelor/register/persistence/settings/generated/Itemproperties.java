package de.melvelor.register.persistence.settings.generated;

import org.castor.core.util.CycleBreaker;

/**
 * Class Itemproperties.
 */
public class Itemproperties implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private String blockname;

    private String itemname;

    private String current;

    /**
     * max is 0 until setMax is called. _hasmax tells a set 0 apart from an unset field.
     */
    private int max;

    /**
     * keeps track of state for field: max
     */
    private boolean _hasmax;

    private int min;

    /**
     * keeps track of state for field: min
     */
    private boolean _hasmin;

    /**
     * The field is named _default because default is a Java keyword. getDefault and setDefault
     * expose it.
     */
    private String _default;

    private String unit;

    private String type;

    private String options;


      //----------------/
     //- Constructors -/
    //----------------/

    public Itemproperties() {
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Marks field 'max' as unset.
     */
    public void deleteMax(
    ) {
        // Only the flag is cleared. max keeps its last value, and equals and hashCode still use
        // that value.
        this._hasmax= false;
    }

    /**
     * Marks field 'min' as unset.
     */
    public void deleteMin(
    ) {
        // Only the flag is cleared. min keeps its last value, and equals and hashCode still use
        // it.
        this._hasmin= false;
    }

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
        // String fields follow the null and cycle rules used in Block. max, min and their flags
        // are compared directly, so two objects with max unset but different leftover values are
        // unequal.
        if ( this == obj )
            return true;
        
        if (obj instanceof Itemproperties) {
        
            Itemproperties temp = (Itemproperties)obj;
            if (this.blockname != null) {
                if (temp.blockname == null) return false;
                else if (this.blockname != temp.blockname) {
                    // Each handle taken here is released on every return path below. A leftover
                    // handle would make later comparisons of this string be skipped.
                    boolean thcycle = CycleBreaker.startingToCycle(this.blockname);
                    boolean tmcycle = CycleBreaker.startingToCycle(temp.blockname);
                    // If only one side is already being processed, this counts as a mismatch.
                    if (thcycle != tmcycle) {
                        if (!thcycle) { CycleBreaker.releaseCycleHandle(this.blockname); }
                        if (!tmcycle) { CycleBreaker.releaseCycleHandle(temp.blockname); }
                        return false;
                    }
                    // If both sides are already being processed, the field is accepted as equal
                    // without comparing it.
                    if (!thcycle) {
                        if (!this.blockname.equals(temp.blockname)) {
                            CycleBreaker.releaseCycleHandle(this.blockname);
                            CycleBreaker.releaseCycleHandle(temp.blockname);
                            return false;
                        }
                        CycleBreaker.releaseCycleHandle(this.blockname);
                        CycleBreaker.releaseCycleHandle(temp.blockname);
                    }
                }
            } else if (temp.blockname != null)
                return false;
            if (this.itemname != null) {
                if (temp.itemname == null) return false;
                else if (this.itemname != temp.itemname) {
                    boolean thcycle = CycleBreaker.startingToCycle(this.itemname);
                    boolean tmcycle = CycleBreaker.startingToCycle(temp.itemname);
                    if (thcycle != tmcycle) {
                        if (!thcycle) { CycleBreaker.releaseCycleHandle(this.itemname); }
                        if (!tmcycle) { CycleBreaker.releaseCycleHandle(temp.itemname); }
                        return false;
                    }
                    if (!thcycle) {
                        if (!this.itemname.equals(temp.itemname)) {
                            CycleBreaker.releaseCycleHandle(this.itemname);
                            CycleBreaker.releaseCycleHandle(temp.itemname);
                            return false;
                        }
                        CycleBreaker.releaseCycleHandle(this.itemname);
                        CycleBreaker.releaseCycleHandle(temp.itemname);
                    }
                }
            } else if (temp.itemname != null)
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
            // Primitives need no cycle check. Value and flag are compared separately, so an unset
            // 0 and a set 0 are unequal.
            if (this.max != temp.max)
                return false;
            if (this._hasmax != temp._hasmax)
                return false;
            if (this.min != temp.min)
                return false;
            if (this._hasmin != temp._hasmin)
                return false;
            if (this._default != null) {
                if (temp._default == null) return false;
                else if (this._default != temp._default) {
                    boolean thcycle = CycleBreaker.startingToCycle(this._default);
                    boolean tmcycle = CycleBreaker.startingToCycle(temp._default);
                    if (thcycle != tmcycle) {
                        if (!thcycle) { CycleBreaker.releaseCycleHandle(this._default); }
                        if (!tmcycle) { CycleBreaker.releaseCycleHandle(temp._default); }
                        return false;
                    }
                    if (!thcycle) {
                        if (!this._default.equals(temp._default)) {
                            CycleBreaker.releaseCycleHandle(this._default);
                            CycleBreaker.releaseCycleHandle(temp._default);
                            return false;
                        }
                        CycleBreaker.releaseCycleHandle(this._default);
                        CycleBreaker.releaseCycleHandle(temp._default);
                    }
                }
            } else if (temp._default != null)
                return false;
            if (this.unit != null) {
                if (temp.unit == null) return false;
                else if (this.unit != temp.unit) {
                    boolean thcycle = CycleBreaker.startingToCycle(this.unit);
                    boolean tmcycle = CycleBreaker.startingToCycle(temp.unit);
                    if (thcycle != tmcycle) {
                        if (!thcycle) { CycleBreaker.releaseCycleHandle(this.unit); }
                        if (!tmcycle) { CycleBreaker.releaseCycleHandle(temp.unit); }
                        return false;
                    }
                    if (!thcycle) {
                        if (!this.unit.equals(temp.unit)) {
                            CycleBreaker.releaseCycleHandle(this.unit);
                            CycleBreaker.releaseCycleHandle(temp.unit);
                            return false;
                        }
                        CycleBreaker.releaseCycleHandle(this.unit);
                        CycleBreaker.releaseCycleHandle(temp.unit);
                    }
                }
            } else if (temp.unit != null)
                return false;
            if (this.type != null) {
                if (temp.type == null) return false;
                else if (this.type != temp.type) {
                    boolean thcycle = CycleBreaker.startingToCycle(this.type);
                    boolean tmcycle = CycleBreaker.startingToCycle(temp.type);
                    if (thcycle != tmcycle) {
                        if (!thcycle) { CycleBreaker.releaseCycleHandle(this.type); }
                        if (!tmcycle) { CycleBreaker.releaseCycleHandle(temp.type); }
                        return false;
                    }
                    if (!thcycle) {
                        if (!this.type.equals(temp.type)) {
                            CycleBreaker.releaseCycleHandle(this.type);
                            CycleBreaker.releaseCycleHandle(temp.type);
                            return false;
                        }
                        CycleBreaker.releaseCycleHandle(this.type);
                        CycleBreaker.releaseCycleHandle(temp.type);
                    }
                }
            } else if (temp.type != null)
                return false;
            if (this.options != null) {
                if (temp.options == null) return false;
                else if (this.options != temp.options) {
                    boolean thcycle = CycleBreaker.startingToCycle(this.options);
                    boolean tmcycle = CycleBreaker.startingToCycle(temp.options);
                    if (thcycle != tmcycle) {
                        if (!thcycle) { CycleBreaker.releaseCycleHandle(this.options); }
                        if (!tmcycle) { CycleBreaker.releaseCycleHandle(temp.options); }
                        return false;
                    }
                    if (!thcycle) {
                        if (!this.options.equals(temp.options)) {
                            CycleBreaker.releaseCycleHandle(this.options);
                            CycleBreaker.releaseCycleHandle(temp.options);
                            return false;
                        }
                        CycleBreaker.releaseCycleHandle(this.options);
                        CycleBreaker.releaseCycleHandle(temp.options);
                    }
                }
            } else if (temp.options != null)
                return false;
            
            return true;
        }
        return false;
    }

    /**
     * Returns the value of field 'blockname'.
     * 
     * @return the value of field 'Blockname'.
     */
    public String getBlockname(
    ) {
        return this.blockname;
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
     * Returns the value of field 'default'.
     * 
     * @return the value of field 'Default'.
     */
    public String getDefault(
    ) {
        return this._default;
    }

    /**
     * Returns the value of field 'itemname'.
     * 
     * @return the value of field 'Itemname'.
     */
    public String getItemname(
    ) {
        return this.itemname;
    }

    /**
     * Returns the value of field 'max'.
     * 
     * @return the value of field 'Max'.
     */
    public int getMax(
    ) {
        // Returns the stored value even when hasMax() is false. Check hasMax first to tell 0 apart
        // from unset.
        return this.max;
    }

    /**
     * Returns the value of field 'min'.
     * 
     * @return the value of field 'Min'.
     */
    public int getMin(
    ) {
        // Returns the stored value even when hasMin() is false. Check hasMin first to tell 0 apart
        // from unset.
        return this.min;
    }

    /**
     * Returns the value of field 'options'.
     * 
     * @return the value of field 'Options'.
     */
    public String getOptions(
    ) {
        return this.options;
    }

    /**
     * Returns the value of field 'type'.
     * 
     * @return the value of field 'Type'.
     */
    public String getType(
    ) {
        return this.type;
    }

    /**
     * Returns the value of field 'unit'.
     * 
     * @return the value of field 'Unit'.
     */
    public String getUnit(
    ) {
        return this.unit;
    }

    /**
     * Method hasMax.
     * 
     * @return true if Max has been set
     */
    public boolean hasMax(
    ) {
        return this._hasmax;
    }

    /**
     * Method hasMin.
     * 
     * @return true if Min has been set
     */
    public boolean hasMin(
    ) {
        return this._hasmin;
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
        // For example, with every string null, max and min 0 and both unset, the steps give 17,
        // 629, 23274, 861138 and 31862107.
        int resultHc = 17;
        if (this.blockname != null) {
            if (!CycleBreaker.startingToCycle(this.blockname)) {
                resultHc = 37 * resultHc + this.blockname.hashCode();
                CycleBreaker.releaseCycleHandle(this.blockname);
            }
        }
        if (this.itemname != null) {
            if (!CycleBreaker.startingToCycle(this.itemname)) {
                resultHc = 37 * resultHc + this.itemname.hashCode();
                CycleBreaker.releaseCycleHandle(this.itemname);
            }
        }
        if (this.current != null) {
            if (!CycleBreaker.startingToCycle(this.current)) {
                resultHc = 37 * resultHc + this.current.hashCode();
                CycleBreaker.releaseCycleHandle(this.current);
            }
        }
        // int arithmetic wraps silently, so large values or many fields overflow without error.
        resultHc = 37 * resultHc + this.max;
        // A set flag adds 0 and an unset flag adds 1, so hasMax changes the hash even when max is
        // the same.
        resultHc = 37 * resultHc + (this._hasmax?0:1);
        resultHc = 37 * resultHc + this.min;
        resultHc = 37 * resultHc + (this._hasmin?0:1);
        if (this._default != null) {
            if (!CycleBreaker.startingToCycle(this._default)) {
                resultHc = 37 * resultHc + this._default.hashCode();
                CycleBreaker.releaseCycleHandle(this._default);
            }
        }
        if (this.unit != null) {
            if (!CycleBreaker.startingToCycle(this.unit)) {
                resultHc = 37 * resultHc + this.unit.hashCode();
                CycleBreaker.releaseCycleHandle(this.unit);
            }
        }
        if (this.type != null) {
            if (!CycleBreaker.startingToCycle(this.type)) {
                resultHc = 37 * resultHc + this.type.hashCode();
                CycleBreaker.releaseCycleHandle(this.type);
            }
        }
        if (this.options != null) {
            if (!CycleBreaker.startingToCycle(this.options)) {
                resultHc = 37 * resultHc + this.options.hashCode();
                CycleBreaker.releaseCycleHandle(this.options);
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
            // Any ValidationException becomes false, and its message is discarded.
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
     * Sets the value of field 'blockname'.
     * 
     * @param blockname the value of field 'blockname'.
     */
    public void setBlockname(
            final String blockname) {
        this.blockname = blockname;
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
     * Sets the value of field 'default'.
     * 
     * @param _default the value of field 'default'.
     */
    public void setDefault(
            final String _default) {
        this._default = _default;
    }

    /**
     * Sets the value of field 'itemname'.
     * 
     * @param itemname the value of field 'itemname'.
     */
    public void setItemname(
            final String itemname) {
        this.itemname = itemname;
    }

    /**
     * Sets the value of field 'max'.
     * 
     * @param max the value of field 'max'.
     */
    public void setMax(
            final int max) {
        this.max = max;
        // Setting any value, including 0, marks max as present.
        this._hasmax = true;
    }

    /**
     * Sets the value of field 'min'.
     * 
     * @param min the value of field 'min'.
     */
    public void setMin(
            final int min) {
        this.min = min;
        // Setting any value, including 0, marks min as present.
        this._hasmin = true;
    }

    /**
     * Sets the value of field 'options'.
     * 
     * @param options the value of field 'options'.
     */
    public void setOptions(
            final String options) {
        this.options = options;
    }

    /**
     * Sets the value of field 'type'.
     * 
     * @param type the value of field 'type'.
     */
    public void setType(
            final String type) {
        this.type = type;
    }

    /**
     * Sets the value of field 'unit'.
     * 
     * @param unit the value of field 'unit'.
     */
    public void setUnit(
            final String unit) {
        this.unit = unit;
    }

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled de.melvelor.register.persistence.settings.generated.Itemproperties
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public static Itemproperties unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // A read or parse failure arrives as MarshalException, and a schema violation as
        // ValidationException.
        return (Itemproperties) org.exolab.castor.xml.Unmarshaller.unmarshal(Itemproperties.class, reader);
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
        // A new Validator is made on each call, so no state carries over between validations.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
