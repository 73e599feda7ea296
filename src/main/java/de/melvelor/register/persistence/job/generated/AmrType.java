/*
 * Groups a long type that has a presence flag with three optional child objects, where null means
 * a child is absent. equals and hashCode descend into the children through Castor's CycleBreaker,
 * which keeps recursion from looping when the same object is reached again during one comparison
 * or hash. Setting or clearing a child changes no flag. XML conversion and validation are handed
 * to Castor's Marshaller, Unmarshaller and Validator.
 */
package de.melvelor.register.persistence.job.generated;

public class AmrType
        implements java.io.Serializable {

    private long type;

    /**
     * Records whether setType has been called. The three child references have no such flag, and
     * null stands for an absent child.
     */
    private boolean _hastype;

    private AmrBlockSingle amrBlockSingle;

    private AmrBlock amrBlock;

    private AmrSymmetricMarkField amrSymmetricMarkField;

    public AmrType() {
        super();
        }

    /**
     * Only the flag is cleared; type keeps its value, which equals and hashCode still include.
     */
    public void deleteType() {
        this._hastype= false;
        }

    @Override
    public boolean equals(final Object obj) {
        if ( this == obj )
            return true;
        
        if ( obj instanceof AmrType) {
            
            AmrType temp = (AmrType)obj;

            // The type value and its flag must both match before any child is compared.
            if( this.type != temp.type)
                return false;
            if( this._hastype != temp._hastype )
                return false;
            // A child that is null on one side only makes the objects unequal. If both sides hold
            // the very same reference, the deep comparison is skipped.
            if (this.amrBlockSingle != null) {
                if (temp.amrBlockSingle == null) return false;
                else if (this.amrBlockSingle != temp.amrBlockSingle) {
                    Object thItem = this.amrBlockSingle;
                    // CycleBreaker.startingToCycle reports true when this child is already being
                    // processed further up the call on this thread. Such a child is treated as
                    // null here and no handle is taken for it.
                    if (org.castor.core.util.CycleBreaker.startingToCycle(thItem))
                        thItem = null;
                    Object tmItem = temp.amrBlockSingle;
                    if (org.castor.core.util.CycleBreaker.startingToCycle(tmItem))
                        tmItem = null;
                    // If exactly one side is already being processed, the pair is judged unequal.
                    // Before returning, the handle taken for the other side is released.
                    if ((thItem == null) != (tmItem == null)) {
                        if (thItem != null) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(thItem);
                        }
                        if (tmItem != null) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(tmItem);
                        }
                        return false;
                    }
                    // When neither side was already being processed, the child's own equals
                    // decides, and both handles are released either way. When both were, this step
                    // is skipped and the pair counts as equal at this level.
                    if (thItem != null) {
                        if (!this.amrBlockSingle.equals(temp.amrBlockSingle)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(thItem);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(tmItem);
                            return false;
                        }
                        else {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(thItem);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(tmItem);
                        }
                    }
                }
            }
            else {
                if (temp.amrBlockSingle != null) return false;
            }
            // amrBlock goes through the same null, same-reference and CycleBreaker steps as
            // amrBlockSingle.
            if (this.amrBlock != null) {
                if (temp.amrBlock == null) return false;
                else if (this.amrBlock != temp.amrBlock) {
                    Object thItem = this.amrBlock;
                    if (org.castor.core.util.CycleBreaker.startingToCycle(thItem))
                        thItem = null;
                    Object tmItem = temp.amrBlock;
                    if (org.castor.core.util.CycleBreaker.startingToCycle(tmItem))
                        tmItem = null;
                    if ((thItem == null) != (tmItem == null)) {
                        if (thItem != null) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(thItem);
                        }
                        if (tmItem != null) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(tmItem);
                        }
                        return false;
                    }
                    if (thItem != null) {
                        if (!this.amrBlock.equals(temp.amrBlock)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(thItem);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(tmItem);
                            return false;
                        }
                        else {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(thItem);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(tmItem);
                        }
                    }
                }
            }
            else {
                if (temp.amrBlock != null) return false;
            }
            // amrSymmetricMarkField is the last child, checked with the same pattern; reaching the
            // end means every part matched.
            if (this.amrSymmetricMarkField != null) {
                if (temp.amrSymmetricMarkField == null) return false;
                else if (this.amrSymmetricMarkField != temp.amrSymmetricMarkField) {
                    Object thItem = this.amrSymmetricMarkField;
                    if (org.castor.core.util.CycleBreaker.startingToCycle(thItem))
                        thItem = null;
                    Object tmItem = temp.amrSymmetricMarkField;
                    if (org.castor.core.util.CycleBreaker.startingToCycle(tmItem))
                        tmItem = null;
                    if ((thItem == null) != (tmItem == null)) {
                        if (thItem != null) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(thItem);
                        }
                        if (tmItem != null) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(tmItem);
                        }
                        return false;
                    }
                    if (thItem != null) {
                        if (!this.amrSymmetricMarkField.equals(temp.amrSymmetricMarkField)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(thItem);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(tmItem);
                            return false;
                        }
                        else {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(thItem);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(tmItem);
                        }
                    }
                }
            }
            else {
                if (temp.amrSymmetricMarkField != null) return false;
            }
            
            return true;
        }
        return false;
    }

    /**
     * Returns the value of field 'amrBlock'.
     * 
     * @return the value of field 'AmrBlock'.
     */
    public AmrBlock getAmrBlock()
    {
        return this.amrBlock;
    }

    /**
     * Returns the value of field 'amrBlockSingle'.
     * 
     * @return the value of field 'AmrBlockSingle'.
     */
    public AmrBlockSingle getAmrBlockSingle()
    {
        return this.amrBlockSingle;
    }

    /**
     * Returns the value of field 'amrSymmetricMarkField'.
     * 
     * @return the value of field 'AmrSymmetricMarkField'.
     */
    public AmrSymmetricMarkField getAmrSymmetricMarkField()
    {
        return this.amrSymmetricMarkField;
    }

    /**
     * Returns the value of field 'type'.
     * 
     * @return the value of field 'Type'.
     */
    public long getType()
    {
        return this.type;
    }

    public boolean hasType()
    {
        return this._hastype;
    }

    @Override
    public int hashCode() {
        int resultHc = 17;
        
        // Folds the long into an int by XORing its high and low halves, then adds 0 or 1 for the
        // flag. Example: type 5 with the flag set gives 37*17+5 = 634, then 37*634+0 = 23458.
        resultHc = 37*resultHc + (int)(type ^ (type >>> 32));
        resultHc = 37*resultHc + ( _hastype ? 0 : 1);
        // A null child, or one already being hashed further up on this thread, adds nothing;
        // resultHc is not multiplied by 37 for it. A child that does contribute has its handle
        // released right after its hash is taken.
        if (this.amrBlockSingle != null) {
            Object temp = this.amrBlockSingle;
            if (!org.castor.core.util.CycleBreaker.startingToCycle(temp)) {
                resultHc = 37*resultHc + temp.hashCode();
                org.castor.core.util.CycleBreaker.releaseCycleHandle(temp);
            }
        }
        if (this.amrBlock != null) {
            Object temp = this.amrBlock;
            if (!org.castor.core.util.CycleBreaker.startingToCycle(temp)) {
                resultHc = 37*resultHc + temp.hashCode();
                org.castor.core.util.CycleBreaker.releaseCycleHandle(temp);
            }
        }
        if (this.amrSymmetricMarkField != null) {
            Object temp = this.amrSymmetricMarkField;
            if (!org.castor.core.util.CycleBreaker.startingToCycle(temp)) {
                resultHc = 37*resultHc + temp.hashCode();
                org.castor.core.util.CycleBreaker.releaseCycleHandle(temp);
            }
        }
        
        return resultHc;
    }

    /**
     * Reports validation failure as false instead of throwing.
     */
    public boolean isValid() {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    /**
     * Sets the value of field 'amrBlock'.
     * 
     * @param amrBlock the value of field 'amrBlock'.
     */
    public void setAmrBlock(final AmrBlock amrBlock)
    {
        // Stores the reference as given. There is no flag, so null removes the child for equals,
        // hashCode and getAmrBlock.
        this.amrBlock = amrBlock;
    }

    /**
     * Sets the value of field 'amrBlockSingle'.
     * 
     * @param amrBlockSingle the value of field 'amrBlockSingle'.
     */
    public void setAmrBlockSingle(final AmrBlockSingle amrBlockSingle)
    {
        this.amrBlockSingle = amrBlockSingle;
    }

    /**
     * Sets the value of field 'amrSymmetricMarkField'.
     * 
     * @param amrSymmetricMarkField the value of field 'amrSymmetricMarkField'.
     */
    public void setAmrSymmetricMarkField(final AmrSymmetricMarkField amrSymmetricMarkField)
    {
        this.amrSymmetricMarkField = amrSymmetricMarkField;
    }

    /**
     * Sets the value of field 'type'.
     * 
     * @param type the value of field 'type'.
     */
    public void setType(final long type)
    {
        // Unlike the child setters, this one also raises the presence flag.
        this.type = type;
        this._hastype = true;
    }

    public static AmrType unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Castor reads XML from the reader into a new AmrType; its failures are thrown to the
        // caller.
        return (AmrType) org.exolab.castor.xml.Unmarshaller.unmarshal(AmrType.class, reader);
    }

    public void validate()
    throws org.exolab.castor.xml.ValidationException {
        // A new Validator checks this object on each call and throws ValidationException when the
        // check fails.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
