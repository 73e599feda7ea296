package de.melvelor.register.persistence.settings.generated;

import java.util.ArrayList;

import org.castor.core.util.CycleBreaker;

/**
 * Class Block.
 */
public class Block implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private String name;

    private String instancekey;

    /**
     * Field itemList
     */
    private java.util.List<Item> itemList;


      //----------------/
     //- Constructors -/
    //----------------/

    public Block() {
        super();
        // The list is created here and no method of this class replaces it, so the item methods
        // use it without a null check. equals and hashCode still allow for null.
        this.itemList = new ArrayList<Item>();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * 
     * 
     * @param vItem
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addItem(
            final Item vItem)
    throws java.lang.IndexOutOfBoundsException {
        this.itemList.add(vItem);
    }

    /**
     * 
     * 
     * @param index
     * @param vItem
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addItem(
            final int index,
            final Item vItem)
    throws java.lang.IndexOutOfBoundsException {
        // List.add(index, e) accepts an index equal to the size, which appends. It throws for a
        // negative index or one above the size.
        this.itemList.add(index, vItem);
    }

    /**
     * Method enumerateItem.
     * 
     * @return an Enumeration over all possible elements of this
     * collection
     */
    public java.util.Enumeration<? extends Item> enumerateItem(
    ) {
        // The enumeration walks the live list through its iterator, so changing the list during
        // enumeration fails with ConcurrentModificationException.
        return java.util.Collections.enumeration(this.itemList);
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
        // Fields are compared in the order name, instancekey, itemList. Two nulls count as equal,
        // and a null against a non-null counts as unequal.
        if ( this == obj )
            return true;
        
        if (obj instanceof Block) {
        
            Block temp = (Block)obj;
            if (this.name != null) {
                if (temp.name == null) return false;
                else if (this.name != temp.name) {
                    // startingToCycle reports whether the object is already being processed and,
                    // if not, marks it. Every mark must be released before returning, or later
                    // comparisons of the same object would be skipped as cycles.
                    boolean thcycle = CycleBreaker.startingToCycle(this.name);
                    boolean tmcycle = CycleBreaker.startingToCycle(temp.name);
                    // If only one side is already being processed, the field counts as unequal.
                    // Only the handles this call took are released.
                    if (thcycle != tmcycle) {
                        if (!thcycle) { CycleBreaker.releaseCycleHandle(this.name); }
                        if (!tmcycle) { CycleBreaker.releaseCycleHandle(temp.name); }
                        return false;
                    }
                    // If both sides are already being processed, the field is treated as equal
                    // without comparing it, which ends a reference cycle instead of recursing.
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
            // The same handshake as for name.
            if (this.instancekey != null) {
                if (temp.instancekey == null) return false;
                else if (this.instancekey != temp.instancekey) {
                    boolean thcycle = CycleBreaker.startingToCycle(this.instancekey);
                    boolean tmcycle = CycleBreaker.startingToCycle(temp.instancekey);
                    if (thcycle != tmcycle) {
                        if (!thcycle) { CycleBreaker.releaseCycleHandle(this.instancekey); }
                        if (!tmcycle) { CycleBreaker.releaseCycleHandle(temp.instancekey); }
                        return false;
                    }
                    if (!thcycle) {
                        if (!this.instancekey.equals(temp.instancekey)) {
                            CycleBreaker.releaseCycleHandle(this.instancekey);
                            CycleBreaker.releaseCycleHandle(temp.instancekey);
                            return false;
                        }
                        CycleBreaker.releaseCycleHandle(this.instancekey);
                        CycleBreaker.releaseCycleHandle(temp.instancekey);
                    }
                }
            } else if (temp.instancekey != null)
                return false;
            // List.equals compares the elements pairwise in order, calling Item.equals on each, so
            // the same items in a different order are unequal.
            if (this.itemList != null) {
                if (temp.itemList == null) return false;
                else if (this.itemList != temp.itemList) {
                    boolean thcycle = CycleBreaker.startingToCycle(this.itemList);
                    boolean tmcycle = CycleBreaker.startingToCycle(temp.itemList);
                    if (thcycle != tmcycle) {
                        if (!thcycle) { CycleBreaker.releaseCycleHandle(this.itemList); }
                        if (!tmcycle) { CycleBreaker.releaseCycleHandle(temp.itemList); }
                        return false;
                    }
                    if (!thcycle) {
                        if (!this.itemList.equals(temp.itemList)) {
                            CycleBreaker.releaseCycleHandle(this.itemList);
                            CycleBreaker.releaseCycleHandle(temp.itemList);
                            return false;
                        }
                        CycleBreaker.releaseCycleHandle(this.itemList);
                        CycleBreaker.releaseCycleHandle(temp.itemList);
                    }
                }
            } else if (temp.itemList != null)
                return false;
            
            return true;
        }
        return false;
    }

    /**
     * Returns the value of field 'instancekey'.
     * 
     * @return the value of field 'Instancekey'.
     */
    public String getInstancekey(
    ) {
        return this.instancekey;
    }

    /**
     * 
     * 
     * @param index
     * @return the value of the Item at the given index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public Item getItem(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= this.itemList.size()) {
            // For example, with 3 items and index 5 the message reads "Index value '5' not in
            // range [0..2]". An empty list gives [0..-1].
            throw new IndexOutOfBoundsException("getItem: Index value '" + index + "' not in range [0.." + (this.itemList.size() - 1) + "]");
        }
        
        return (Item) itemList.get(index);
    }

    /**
     * Method getItem.Returns the contents of the collection in an Array.
     *  <p>Note:  Just in case the collection contents are changing in
     * another thread, we pass a 0-length Array of the correct type into
     * the API call.  This way we <i>know</i> that the Array returned
     * is of exactly the correct length.
     * 
     * @return this collection as an Array
     */
    public Item[] getItem(
    ) {
        // A zero-length array makes toArray allocate one of exactly the list's size. Writing to
        // the returned array does not change the list.
        Item[] array = new Item[0];
        return (Item[]) this.itemList.toArray(array);
    }

    /**
     * Method getItemCount.
     * 
     * @return the size of this collection
     */
    public int getItemCount(
    ) {
        return this.itemList.size();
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
        // Starts at 17 and folds in each non-null field as 37 * acc + field hash, wrapping on int
        // overflow. For example, only name "a" set gives 37 * 17 + 97 = 726. A field skipped as a
        // cycle adds nothing.
        int resultHc = 17;
        if (this.name != null) {
            if (!CycleBreaker.startingToCycle(this.name)) {
                resultHc = 37 * resultHc + this.name.hashCode();
                CycleBreaker.releaseCycleHandle(this.name);
            }
        }
        if (this.instancekey != null) {
            if (!CycleBreaker.startingToCycle(this.instancekey)) {
                resultHc = 37 * resultHc + this.instancekey.hashCode();
                CycleBreaker.releaseCycleHandle(this.instancekey);
            }
        }
        if (this.itemList != null) {
            if (!CycleBreaker.startingToCycle(this.itemList)) {
                // List.hashCode calls Item.hashCode on each element, so item order changes the
                // result.
                resultHc = 37 * resultHc + this.itemList.hashCode();
                CycleBreaker.releaseCycleHandle(this.itemList);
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
        // Any ValidationException becomes false, and its message is discarded.
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Method iterateItem.
     * 
     * @return an Iterator over all possible elements in this
     * collection
     */
    public java.util.Iterator<? extends Item> iterateItem(
    ) {
        return this.itemList.iterator();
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
     * Method removeAllItem.
     */
    public void removeAllItem(
    ) {
        this.itemList.clear();
    }

    /**
     * Method removeItem.
     * 
     * @param vItem
     * @return true if the object was removed from the collection.
     */
    public boolean removeItem(
            final Item vItem) {
        // Removes only the first element that is equal by Item.equals, not by identity.
        boolean removed = itemList.remove(vItem);
        return removed;
    }

    /**
     * Method removeItemAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public Item removeItemAt(
            final int index) {
        // There is no bounds check here, so List.remove throws IndexOutOfBoundsException with its
        // own message.
        java.lang.Object obj = this.itemList.remove(index);
        return (Item) obj;
    }

    /**
     * Sets the value of field 'instancekey'.
     * 
     * @param instancekey the value of field 'instancekey'.
     */
    public void setInstancekey(
            final String instancekey) {
        this.instancekey = instancekey;
    }

    /**
     * 
     * 
     * @param index
     * @param vItem
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setItem(
            final int index,
            final Item vItem)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= this.itemList.size()) {
            throw new IndexOutOfBoundsException("setItem: Index value '" + index + "' not in range [0.." + (this.itemList.size() - 1) + "]");
        }
        
        this.itemList.set(index, vItem);
    }

    /**
     * 
     * 
     * @param vItemArray
     */
    public void setItem(
            final Item[] vItemArray) {
        //-- copy array
        itemList.clear();
        
        // The list is already cleared at this point, so a null array throws NullPointerException
        // and leaves the block with no items. Null elements are added as they are.
        for (int i = 0; i < vItemArray.length; i++) {
                this.itemList.add(vItemArray[i]);
        }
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
     * @return the unmarshaled de.melvelor.register.persistence.settings.generated.Block
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public static Block unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (Block) org.exolab.castor.xml.Unmarshaller.unmarshal(Block.class, reader);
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
