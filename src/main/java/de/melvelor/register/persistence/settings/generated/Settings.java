/*
 * Holds one settings document: a version string, a name, an optional Itempropertieslist and an
 * ordered list of Block entries. The document is read and written as XML through Castor's
 * Marshaller and Unmarshaller. The scalar and nested fields use plain getters and setters. The
 * block list gets the same add, indexed get/set, remove, array and iterator operations that
 * Itempropertieslist offers for its entries. equals checks the four fields in a fixed order
 * (version, name, item-properties list, blocks) and stops at the first mismatch, and hashCode
 * folds the same four fields in the same order. Both release a CycleBreaker handle only when they
 * obtained it, so nested calls through Itempropertieslist stay balanced.
 */
package de.melvelor.register.persistence.settings.generated;

import java.util.ArrayList;
import java.util.Collections;

import org.castor.core.util.CycleBreaker;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Two instances are equal only when all four fields match, where a null field matches only null.
 */
public class Settings implements java.io.Serializable {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    private String _version;

    private String _name;

    /**
     * May be null; the setter stores the given reference, so later changes made through that
     * reference are visible here.
     */
    private Itempropertieslist _itempropertieslist;

    /**
     * Starts empty and is only cleared, not replaced, by the methods here, so getBlockCount on a
     * fresh object returns 0 rather than failing.
     */
    private java.util.List<Block> _blockList = new ArrayList<>();


    //----------------/
    //- Constructors -/
    //----------------/

    public Settings() {
        super();
    }


    //-----------/
    //- Methods -/
    //-----------/

    public void addBlock(final Block vBlock)
    throws IndexOutOfBoundsException {
        this._blockList.add(vBlock);
    }

    public void addBlock(final int index, final Block vBlock)
    throws IndexOutOfBoundsException {
        // Accepts indices 0 to size inclusive; index equal to size appends.
        this._blockList.add(index, vBlock);
    }

    public java.util.Enumeration<? extends Block> enumerateBlock()
    {
        return Collections.enumeration(this._blockList);
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Settings) {
            Settings temp = (Settings)obj;
            // Each field follows the same pattern. Null on one side only means unequal, and the
            // same reference counts as equal without further work. Otherwise the values are
            // compared while registered with CycleBreaker.
            if (this._version != null) {
            if (temp._version == null) return false;
            else if (this._version != temp._version) {
                // Strings are registered too, keeping the pattern the same for every field; only
                // handles obtained with a false result are released.
                final boolean thcycle = CycleBreaker.startingToCycle(this._version);
                final boolean tmcycle = CycleBreaker.startingToCycle(temp._version);
                // If exactly one side was already registered, the result is false; if both were,
                // this field is skipped and treated as equal.
                if(thcycle != tmcycle) {
                    if(!thcycle) CycleBreaker.releaseCycleHandle(this._version);
                    if(!tmcycle) CycleBreaker.releaseCycleHandle(temp._version);
                    return false;
                } else if(!thcycle) {
                    if(!this._version.equals(temp._version)) {
                        CycleBreaker.releaseCycleHandle(this._version);
                        CycleBreaker.releaseCycleHandle(temp._version);
                        return false;
                    } else {
                        CycleBreaker.releaseCycleHandle(this._version);
                        CycleBreaker.releaseCycleHandle(temp._version);
                    }
                } 
            }
            } else if (temp._version != null)
            return false;
            if (this._name != null) {
            if (temp._name == null) return false;
            else if (this._name != temp._name) {
                final boolean thcycle = CycleBreaker.startingToCycle(this._name);
                final boolean tmcycle = CycleBreaker.startingToCycle(temp._name);
                if(thcycle != tmcycle) {
                    if(!thcycle) CycleBreaker.releaseCycleHandle(this._name);
                    if(!tmcycle) CycleBreaker.releaseCycleHandle(temp._name);
                    return false;
                } else if(!thcycle) {
                    if(!this._name.equals(temp._name)) {
                        CycleBreaker.releaseCycleHandle(this._name);
                        CycleBreaker.releaseCycleHandle(temp._name);
                        return false;
                    } else {
                        CycleBreaker.releaseCycleHandle(this._name);
                        CycleBreaker.releaseCycleHandle(temp._name);
                    }
                } 
            }
            } else if (temp._name != null)
            return false;
            if (this._itempropertieslist != null) {
            if (temp._itempropertieslist == null) return false;
            else if (this._itempropertieslist != temp._itempropertieslist) {
                final boolean thcycle = CycleBreaker.startingToCycle(this._itempropertieslist);
                final boolean tmcycle = CycleBreaker.startingToCycle(temp._itempropertieslist);
                if(thcycle != tmcycle) {
                    if(!thcycle) CycleBreaker.releaseCycleHandle(this._itempropertieslist);
                    if(!tmcycle) CycleBreaker.releaseCycleHandle(temp._itempropertieslist);
                    return false;
                } else if(!thcycle) {
                    // Delegates to Itempropertieslist.equals, which registers its own inner list;
                    // that handle is separate from the one held here on the wrapper object.
                    if(!this._itempropertieslist.equals(temp._itempropertieslist)) {
                        CycleBreaker.releaseCycleHandle(this._itempropertieslist);
                        CycleBreaker.releaseCycleHandle(temp._itempropertieslist);
                        return false;
                    } else {
                        CycleBreaker.releaseCycleHandle(this._itempropertieslist);
                        CycleBreaker.releaseCycleHandle(temp._itempropertieslist);
                    }
                } 
            }
            } else if (temp._itempropertieslist != null)
            return false;
            // Block order matters: List.equals compares blocks pairwise by position using
            // Block.equals.
            if (this._blockList != null) {
            if (temp._blockList == null) return false;
            else if (this._blockList != temp._blockList) {
                final boolean thcycle = CycleBreaker.startingToCycle(this._blockList);
                final boolean tmcycle = CycleBreaker.startingToCycle(temp._blockList);
                if(thcycle != tmcycle) {
                    if(!thcycle) CycleBreaker.releaseCycleHandle(this._blockList);
                    if(!tmcycle) CycleBreaker.releaseCycleHandle(temp._blockList);
                    return false;
                } else if(!thcycle) {
                    if(!this._blockList.equals(temp._blockList)) {
                        CycleBreaker.releaseCycleHandle(this._blockList);
                        CycleBreaker.releaseCycleHandle(temp._blockList);
                        return false;
                    } else {
                        CycleBreaker.releaseCycleHandle(this._blockList);
                        CycleBreaker.releaseCycleHandle(temp._blockList);
                    }
                } 
            }
            } else if (temp._blockList != null)
            return false;
            // Reached only when none of the four field checks returned false.
            return true;
        }
        return false;
    }

    public Block getBlock(final int index)
    throws IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this._blockList.size()) {
            // With no blocks the message reads "range [0..-1]".
            throw new IndexOutOfBoundsException("getBlock: Index value '" + index + "' not in range [0.." + (this._blockList.size() - 1) + "]");
        }

        return (Block) _blockList.get(index);
    }

    public Block[] getBlock()
    {
        Block[] array = new Block[0];
        // Returns a fresh array of exactly getBlockCount() elements; the Block objects themselves
        // are shared with the list.
        return (Block[]) this._blockList.toArray(array);
    }

    public int getBlockCount()
    {
        return this._blockList.size();
    }

    public Itempropertieslist getItempropertieslist()
    {
        // Returns the stored reference, not a copy, so edits made through it change this Settings.
        return this._itempropertieslist;
    }

    public String getName()
    {
        return this._name;
    }

    public String getVersion()
    {
        return this._version;
    }

    public int hashCode() {
        int resultHc = 17;
        // With only an empty block list set, the hash is 37 * 17 + 1 = 630. If version "a" (hash
        // 97) is also set, it becomes 37 * (37 * 17 + 97) + 1 = 37 * 726 + 1 = 26863. A null or
        // already registered field leaves the running value unchanged.
        if (_version != null && !CycleBreaker.startingToCycle(_version)) {
            resultHc = 37 * resultHc + _version.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(_version);
        }
        if (_name != null && !CycleBreaker.startingToCycle(_name)) {
            resultHc = 37 * resultHc + _name.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(_name);
        }
        // Calls Itempropertieslist.hashCode, which folds in its own list under a separate
        // CycleBreaker registration.
        if (_itempropertieslist != null && !CycleBreaker.startingToCycle(_itempropertieslist)) {
            resultHc = 37 * resultHc + _itempropertieslist.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(_itempropertieslist);
        }
        if (_blockList != null && !CycleBreaker.startingToCycle(_blockList)) {
            resultHc = 37 * resultHc + _blockList.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(_blockList);
        }
        return resultHc;
    }

    public boolean isValid()
    {
        try {
            // Only ValidationException yields false; other exceptions propagate.
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public java.util.Iterator<? extends Block> iterateBlock()
    {
        // This is the live iterator: its remove() deletes blocks from this Settings. Changing the
        // list directly during iteration makes the iterator throw ConcurrentModificationException.
        return this._blockList.iterator();
    }

    public void marshal(final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor's static Marshaller writes this object as XML to the writer; MarshalException and
        // ValidationException pass to the caller.
        Marshaller.marshal(this, out);
    }

    public void marshal(final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    }

    
    public void removeAllBlock()
    {
        this._blockList.clear();
    }

    public boolean removeBlock(final Block vBlock)
    {
        // Removes only the first block equal to vBlock by Block.equals, and returns false if none
        // matched.
        final boolean removed = _blockList.remove(vBlock);
        return removed;
    }

    public Block removeBlockAt(final int index)
    {
        // There is no explicit check here; ArrayList.remove throws IndexOutOfBoundsException for a
        // bad index.
        Object obj = this._blockList.remove(index);
        return (Block) obj;
    }

    public void setBlock(final int index, final Block vBlock)
    throws IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this._blockList.size()) {
            // Unlike addBlock(int, Block), index equal to size is rejected, since set can only
            // replace an existing block.
            throw new IndexOutOfBoundsException("setBlock: Index value '" + index + "' not in range [0.." + (this._blockList.size() - 1) + "]");
        }

        this._blockList.set(index, vBlock);
    }

    public void setBlock(final Block[] vBlockArray)
    {
        //-- copy array
        _blockList.clear();

        // Clears first, so a null array throws NullPointerException after the old blocks are
        // already removed; elements are added by reference.
        for (int i = 0; i < vBlockArray.length; i++) {
                this._blockList.add(vBlockArray[i]);
        }
    }

    public void setItempropertieslist(final Itempropertieslist itempropertieslist)
    {
        // Null is allowed, and equals then requires the other side's list to be null as well.
        this._itempropertieslist = itempropertieslist;
    }

    public void setName(final String name)
    {
        this._name = name;
    }

    public void setVersion(final String version)
    {
        this._version = version;
    }

    public static Settings unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor builds a new Settings from the XML on the reader; the cast matches the class
        // passed to it.
        return (Settings) Unmarshaller.unmarshal(Settings.class, reader);
    }

    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        // A fresh Validator checks this object on each call, and failures are thrown as
        // ValidationException for isValid to catch.
        Validator validator = new Validator();
        validator.validate(this);
    }

}
