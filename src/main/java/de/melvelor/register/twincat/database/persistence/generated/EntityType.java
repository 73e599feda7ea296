package de.melvelor.register.twincat.database.persistence.generated;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Base of the generated entity classes: link alias, type handler class name, description, name and
 * an ordered list of configuration strings. equals and hashCode cover all five, and subclasses
 * build on them through super.
 */
public class EntityType implements Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Name of the database table row LINK_ALIAS which will be
     * assigned to this entity after inserting it to database.
     */
    private java.lang.String linkAlias;

    /**
     * Type of entity defines which compactPDO TypeHandler Class to
     * use
     */
    private java.lang.String typeHandlerClass;

    /**
     * Description what kind of hardware or software shall be
     * represented by this entity
     */
    private java.lang.String description;

    /**
     * Name (= full path) of entity which will be written to
     * database table row NAME;
     */
    private java.lang.String name;

    /**
     * This is basically a list of stringifyed configuration bits
     * which are used to describe the hardware existing in reality.
     */
    private java.util.List<String> configurationXmlStringList;


      //----------------/
     //- Constructors -/
    //----------------/

    public EntityType() {
        super();
        // The list is created here and no shown method replaces it, so the list operations below
        // use it without a null check.
        this.configurationXmlStringList = new ArrayList<String>();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addConfigurationXmlString
     * 
     * @param vConfigurationXmlString
     * @exception java.lang.IndexOutOfBoundsException
     */
    public void addConfigurationXmlString(final java.lang.String vConfigurationXmlString)
    throws java.lang.IndexOutOfBoundsException {
        // Appends at the end; null and duplicate strings are both accepted.
        this.configurationXmlStringList.add(vConfigurationXmlString);
    }

    /**
     * Method addConfigurationXmlString
     * 
     * @param index
     * @param vConfigurationXmlString
     * @exception java.lang.IndexOutOfBoundsException
     */
    public void addConfigurationXmlString(final int index, final java.lang.String vConfigurationXmlString)
    throws java.lang.IndexOutOfBoundsException {
        // Inserts before the entry at index and shifts later entries up by one. index may equal
        // the size, which appends; anything outside 0..size throws IndexOutOfBoundsException from
        // the list.
        this.configurationXmlStringList.add(index, vConfigurationXmlString);
    }

    /**
     * Method enumerateConfigurationXmlString
     * 
     * @return an Enumeration over all possible elements of this
     * collection
     */
    public java.util.Enumeration<? extends java.lang.String> enumerateConfigurationXmlString() {
        // The enumeration reads the live list; changing the list while enumerating makes the next
        // access fail with ConcurrentModificationException.
        return java.util.Collections.enumeration(this.configurationXmlStringList);
    }

    /**
     * Method equals.
     * 
     * @param obj
     * @return true if the object is equal to this object
     */
    public boolean equals(Object obj) {
        // Only identity and the instanceof check guard the cast below; the class of obj is not
        // otherwise compared.
        if ( this == obj )
            return true;
        
        if (obj instanceof EntityType) {
        
            EntityType temp = (EntityType)obj;
            // Every field follows the same rule: null equals only null, the same reference counts
            // as equal without further work, otherwise equals of the field decides.
            if (this.linkAlias != null) {
                if (temp.linkAlias == null) return false;
                else {
                    if (this.linkAlias != temp.linkAlias) {
                        // CycleBreaker marks each value while it is being compared; a value
                        // already marked by an enclosing comparison is not compared again, which
                        // stops endless recursion through cyclic object graphs.
                        boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(linkAlias);
                        boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.linkAlias);
                        // If only one side was already marked, the values count as unequal; only
                        // the side marked by this call is released.
                        if (thcycle != tmcycle) {
                            if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(linkAlias);
                            if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.linkAlias);
                            return false;
                        }
                        // If both sides were already marked, the field is passed over as equal and
                        // nothing is released, since nothing was marked here.
                        if (!thcycle) {
                            if (!(this.linkAlias.equals(temp.linkAlias))) {
                                // Handles are released on every exit path, or later equals and
                                // hashCode calls would find the values still marked and skip them.
                                org.castor.core.util.CycleBreaker.releaseCycleHandle(linkAlias);
                                org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.linkAlias);
                                return false;
                            }
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(linkAlias);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.linkAlias);
                        }
                    }
                }
            } else if (temp.linkAlias != null)
                return false;
            // Same null, identity and CycleBreaker handling as linkAlias.
            if (this.typeHandlerClass != null) {
                if (temp.typeHandlerClass == null) return false;
                else {
                    if (this.typeHandlerClass != temp.typeHandlerClass) {
                        boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(typeHandlerClass);
                        boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.typeHandlerClass);
                        if (thcycle != tmcycle) {
                            if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(typeHandlerClass);
                            if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.typeHandlerClass);
                            return false;
                        }
                        if (!thcycle) {
                            if (!(this.typeHandlerClass.equals(temp.typeHandlerClass))) {
                                org.castor.core.util.CycleBreaker.releaseCycleHandle(typeHandlerClass);
                                org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.typeHandlerClass);
                                return false;
                            }
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(typeHandlerClass);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.typeHandlerClass);
                        }
                    }
                }
            } else if (temp.typeHandlerClass != null)
                return false;
            // Same null, identity and CycleBreaker handling as linkAlias.
            if (this.description != null) {
                if (temp.description == null) return false;
                else {
                    if (this.description != temp.description) {
                        boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(description);
                        boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.description);
                        if (thcycle != tmcycle) {
                            if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(description);
                            if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.description);
                            return false;
                        }
                        if (!thcycle) {
                            if (!(this.description.equals(temp.description))) {
                                org.castor.core.util.CycleBreaker.releaseCycleHandle(description);
                                org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.description);
                                return false;
                            }
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(description);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.description);
                        }
                    }
                }
            } else if (temp.description != null)
                return false;
            // Same null, identity and CycleBreaker handling as linkAlias.
            if (this.name != null) {
                if (temp.name == null) return false;
                else {
                    if (this.name != temp.name) {
                        boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(name);
                        boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.name);
                        if (thcycle != tmcycle) {
                            if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(name);
                            if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.name);
                            return false;
                        }
                        if (!thcycle) {
                            if (!(this.name.equals(temp.name))) {
                                org.castor.core.util.CycleBreaker.releaseCycleHandle(name);
                                org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.name);
                                return false;
                            }
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(name);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.name);
                        }
                    }
                }
            } else if (temp.name != null)
                return false;
            // Lists are compared with List.equals, so size, element values and their order must
            // all match; the same strings in another order are not equal.
            if (this.configurationXmlStringList != null) {
                if (temp.configurationXmlStringList == null) return false;
                else {
                    if (this.configurationXmlStringList != temp.configurationXmlStringList) {
                        boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(configurationXmlStringList);
                        boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.configurationXmlStringList);
                        if (thcycle != tmcycle) {
                            if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(configurationXmlStringList);
                            if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.configurationXmlStringList);
                            return false;
                        }
                        if (!thcycle) {
                            if (!(this.configurationXmlStringList.equals(temp.configurationXmlStringList))) {
                                org.castor.core.util.CycleBreaker.releaseCycleHandle(configurationXmlStringList);
                                org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.configurationXmlStringList);
                                return false;
                            }
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(configurationXmlStringList);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.configurationXmlStringList);
                        }
                    }
                }
            } else if (temp.configurationXmlStringList != null)
                return false;
            // Reached only when all five fields are null on both sides, the same reference, or
            // equal.
            return true;
        }
        // obj is null or not an EntityType.
        return false;
    }

    /**
     * This is basically a list of stringifyed configuration bits
     * which are used to describe the hardware existing in reality.
     * 
     * @param index
     * @return the value of the field 'ConfigurationXmlString'.
     * @exception java.lang.IndexOutOfBoundsException
     */
    public java.lang.String getConfigurationXmlString(final int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= this.configurationXmlStringList.size()) {
            // The message shows the valid range: with 3 entries, index 3 reports "[0..2]"; on an
            // empty list every index fails and the range reads "[0..-1]".
            throw new IndexOutOfBoundsException("getConfigurationXmlString: Index value '" + index + "' not in range [0.." + (this.configurationXmlStringList.size() - 1) + "]");
        }
        
        return (java.lang.String) configurationXmlStringList.get(index);
    }

    /**
     * This is basically a list of stringifyed configuration bits
     * which are used to describe the hardware existing in reality.
     * 
     * @return the value of the field 'ConfigurationXmlString'.
     */
    public java.lang.String[] getConfigurationXmlString() {
        // The zero-length array only fixes the element type; toArray returns a new array of the
        // list's size, so writing into it leaves the list unchanged.
        java.lang.String[] array = new java.lang.String[0];
        return (java.lang.String[]) this.configurationXmlStringList.toArray(array);
    }

    /**
     * Method getConfigurationXmlStringCount.
     * 
     * @return the size of this collection
     */
    public int getConfigurationXmlStringCount() {
        return this.configurationXmlStringList.size();
    }

    /**
     * Returns the value of field 'description'. The field
     * 'description' has the following description: Description what
     * kind of hardware or software shall be represented by this
     * entity
     * 
     * @return the value of field 'Description'.
     */
    public java.lang.String getDescription() {
        return this.description;
    }

    /**
     * Returns the value of field 'linkAlias'. The field 'linkAlias'
     * has the following description: Name of the database table row
     * LINK_ALIAS which will be assigned to this entity after
     * inserting it to database.
     * 
     * @return the value of field 'LinkAlias'.
     */
    public java.lang.String getLinkAlias() {
        return this.linkAlias;
    }

    /**
     * Returns the value of field 'name'. The field 'name' has the
     * following description: Name (= full path) of entity which will
     * be written to database table row NAME;
     * 
     * @return the value of field 'Name'.
     */
    public java.lang.String getName() {
        return this.name;
    }

    /**
     * Returns the value of field 'typeHandlerClass'. The field
     * 'typeHandlerClass' has the following description: Type of
     * entity defines which compactPDO TypeHandler Class to use
     * 
     * @return the value of field 'TypeHandlerClass'.
     */
    public java.lang.String getTypeHandlerClass() {
        return this.typeHandlerClass;
    }

    /**
     * Method hashCode.
     * 
     * @return  the hash code value for this object
     */
    public int hashCode() {
        // Starts at 17; each non-null field then folds in as 37 * h + its hash, in the same order
        // as equals, wrapping on int overflow. A fresh instance has only the empty list set, whose
        // hash is 1, giving 37 * 17 + 1 = 630.
        int resultHc = 17;
        
        
        if (linkAlias != null) {
            if (!(org.castor.core.util.CycleBreaker.startingToCycle(linkAlias))){
                resultHc = 37 * resultHc + this.linkAlias.hashCode();
                org.castor.core.util.CycleBreaker.releaseCycleHandle(linkAlias);
            }
        }
        if (typeHandlerClass != null) {
            if (!(org.castor.core.util.CycleBreaker.startingToCycle(typeHandlerClass))){
                resultHc = 37 * resultHc + this.typeHandlerClass.hashCode();
                org.castor.core.util.CycleBreaker.releaseCycleHandle(typeHandlerClass);
            }
        }
        if (description != null) {
            if (!(org.castor.core.util.CycleBreaker.startingToCycle(description))){
                resultHc = 37 * resultHc + this.description.hashCode();
                org.castor.core.util.CycleBreaker.releaseCycleHandle(description);
            }
        }
        if (name != null) {
            if (!(org.castor.core.util.CycleBreaker.startingToCycle(name))){
                resultHc = 37 * resultHc + this.name.hashCode();
                org.castor.core.util.CycleBreaker.releaseCycleHandle(name);
            }
        }
        if (configurationXmlStringList != null) {
            // The list hash depends on each entry and its position, so adding, removing or
            // reordering entries changes the entity hash.
            if (!(org.castor.core.util.CycleBreaker.startingToCycle(configurationXmlStringList))){
                resultHc = 37 * resultHc + this.configurationXmlStringList.hashCode();
                org.castor.core.util.CycleBreaker.releaseCycleHandle(configurationXmlStringList);
            }
        }
        return resultHc;
    }

    /**
     * Method isValid results true or false depending on whether this
     * instance is a valid representation of the content-model.
     * 
     * @return true if this instance is valid
     */
    public boolean isValid() {
        try {
            // Any ValidationException becomes false; its message is lost here.
            this.validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Method iterateConfigurationXmlString
     * 
     * @return an Iterator over all possible elements in this
     * collection
     */
    public java.util.Iterator<? extends java.lang.String> iterateConfigurationXmlString() {
        // The iterator reads the live list; its remove takes the entry out of the list, while
        // other changes during iteration make the next step fail with
        // ConcurrentModificationException.
        return this.configurationXmlStringList.iterator();
    }

    /**
     * Method marshal serializes this instance using the given 
     * writer.
     * 
     * @param out
     * @exception org.exolab.castor.xml.MarshalException
     * @exception org.exolab.castor.xml.ValidationException
     */
    public void marshal(java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    /**
     * Method marshal serializes this instance using the given 
     * handler.
     * 
     * @param handler
     * @exception java.io.IOException
     * @exception org.exolab.castor.xml.MarshalException
     * @exception org.exolab.castor.xml.ValidationException
     */
    public void marshal(org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    /**
     * Method removeAllConfigurationXmlString
     */
    public void removeAllConfigurationXmlString() {
        this.configurationXmlStringList.clear();
    }

    /**
     * Method removeConfigurationXmlString
     * 
     * @param vConfigurationXmlString
     * @return true if the object was removed from the collection.
     */
    public boolean removeConfigurationXmlString(final java.lang.String vConfigurationXmlString) {
        // Removes only the first entry equal to the argument, and later entries shift down;
        // returns false when no entry matches, including on an empty list.
        boolean removed = configurationXmlStringList.remove(vConfigurationXmlString);
        return removed;
    }

    /**
     * Method removeConfigurationXmlStringAt
     * 
     * @param index
     * @return the element removed from the collection
     */
    public java.lang.String removeConfigurationXmlStringAt(final int index) {
        // Unlike get and set, there is no bounds check of its own; an index outside 0..size-1
        // throws IndexOutOfBoundsException from the list, and later entries shift down by one.
        java.lang.Object obj = this.configurationXmlStringList.remove(index);
        return (java.lang.String) obj;
    }

    /**
     * This is basically a list of stringifyed configuration bits
     * which are used to describe the hardware existing in reality.
     * 
     * @param index
     * @param vConfigurationXmlString
     * @exception java.lang.IndexOutOfBoundsException
     */
    public void setConfigurationXmlString(final int index, final java.lang.String vConfigurationXmlString)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= this.configurationXmlStringList.size()) {
            // Same range message as the getter; an index equal to the size is rejected here, so
            // use addConfigurationXmlString to append.
            throw new IndexOutOfBoundsException("setConfigurationXmlString: Index value '" + index + "' not in range [0.." + (this.configurationXmlStringList.size() - 1) + "]");
        }
        
        // Replaces the entry at index; the list size stays the same.
        this.configurationXmlStringList.set(index, vConfigurationXmlString);
    }

    /**
     * This is basically a list of stringifyed configuration bits
     * which are used to describe the hardware existing in reality.
     * 
     * @param vConfigurationXmlStringArray
     */
    public void setConfigurationXmlString(final java.lang.String[] vConfigurationXmlStringArray) {
        //-- copy array
        configurationXmlStringList.clear();
        
        // The old entries are cleared before copying, so a null array throws NullPointerException
        // with the list already empty. Entries are copied one by one, so later changes to the
        // array do not reach the list.
        for (int i = 0; i < vConfigurationXmlStringArray.length; i++) {
                this.configurationXmlStringList.add(vConfigurationXmlStringArray[i]);
        }
    }

    /**
     * Sets the value of field 'description'. The field 'description'
     * has the following description: Description what kind of
     * hardware or software shall be represented by this entity
     * 
     * @param description the value of field 'description'.
     */
    public void setDescription(final java.lang.String description) {
        this.description = description;
    }

    /**
     * Sets the value of field 'linkAlias'. The field 'linkAlias' has
     * the following description: Name of the database table row
     * LINK_ALIAS which will be assigned to this entity after
     * inserting it to database.
     * 
     * @param linkAlias the value of field 'linkAlias'.
     */
    public void setLinkAlias(final java.lang.String linkAlias) {
        // No check is made: null clears the value. Changing any field changes equals and hashCode,
        // so an instance should not be changed while it is a key in a hash-based collection.
        this.linkAlias = linkAlias;
    }

    /**
     * Sets the value of field 'name'. The field 'name' has the
     * following description: Name (= full path) of entity which will
     * be written to database table row NAME;
     * 
     * @param name the value of field 'name'.
     */
    public void setName(final java.lang.String name) {
        this.name = name;
    }

    /**
     * Sets the value of field 'typeHandlerClass'. The field
     * 'typeHandlerClass' has the following description: Type of
     * entity defines which compactPDO TypeHandler Class to use
     * 
     * @param typeHandlerClass the value of field 'typeHandlerClass'.
     */
    public void setTypeHandlerClass(final java.lang.String typeHandlerClass) {
        this.typeHandlerClass = typeHandlerClass;
    }

    /**
     * Method unmarshal deserializes this instance using the given 
     * reader.
     * 
     * @param reader
     * @return the unmarshaled object
     * @exception org.exolab.castor.xml.MarshalException
     * @exception org.exolab.castor.xml.ValidationException
     */
    public static de.melvelor.register.twincat.database.persistence.generated.EntityType unmarshal(java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // The cast matches the class handed to the Unmarshaller as target type; the result is an
        // EntityType, not one of its subclasses.
        return (de.melvelor.register.twincat.database.persistence.generated.EntityType) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.register.twincat.database.persistence.generated.EntityType.class, reader);
    }

    /**
     * Method validate
     * 
     * @exception org.exolab.castor.xml.ValidationException if this
     *  object is an invalid instance according to the schema
     */
    public void validate()
    throws org.exolab.castor.xml.ValidationException {
        // A new Validator is built on every call, so no validation state carries over between
        // calls.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
