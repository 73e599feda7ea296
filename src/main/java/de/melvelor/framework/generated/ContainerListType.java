package de.melvelor.framework.generated;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * Class ContainerListType.
 */
@SuppressWarnings("serial")
public class ContainerListType implements java.io.Serializable {


        //--------------------------/
       //- Class/Member Variables -/
      //--------------------------/

    /**
     * Field name.
     */
    private java.lang.String name;

    /**
     * Field containerList.
     */
    private java.util.List<de.melvelor.framework.generated.Container> containerList;


      //----------------/
     //- Constructors -/
    //----------------/

    public ContainerListType() {
        super();
        // The list is created here and no method of this class reassigns it, so the accessors
        // below use it without a null check.
        containerList = new java.util.ArrayList<de.melvelor.framework.generated.Container>();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * 
     * 
     * @param vContainer
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addContainer(
            final de.melvelor.framework.generated.Container vContainer)
    throws java.lang.IndexOutOfBoundsException {
        // Appends at the end. Duplicates and null are stored as given, because ArrayList accepts
        // both.
        containerList.add(vContainer);
    }

    /**
     * 
     * 
     * @param index
     * @param vContainer
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addContainer(
            final int index,
            final de.melvelor.framework.generated.Container vContainer)
    throws java.lang.IndexOutOfBoundsException {
        // An index equal to the current size appends; below 0 or above size, ArrayList throws
        // IndexOutOfBoundsException. Later elements shift up by one.
        containerList.add(index, vContainer);
    }

    /**
     * Method enumerateContainer.
     * 
     * @return an Enumeration over all possible elements of this
     * collection
     */
    @SuppressWarnings("unchecked")
	public java.util.Enumeration<? extends de.melvelor.framework.generated.Container> enumerateContainer(
    ) {
        // Reads the live list, not a copy; changing the list while enumerating makes the next read
        // fail with ConcurrentModificationException.
        return java.util.Collections.enumeration(containerList);
    }

    /**
     * Method equals.

     * 
     * @return true if this object is equal to the obj
     * argument, false otherwise.
     */
    @Override
	public boolean equals(final java.lang.Object obj) {
        if ( this == obj )
            return true;
        
        // Any ContainerListType passes here, a ContainerList included; only name and the child
        // list are compared.
        if (obj instanceof ContainerListType) {

            ContainerListType temp = (ContainerListType)obj;
            // A null name equals only a null name. When both fields hold the same reference the
            // comparison is skipped.
            if (this.name != null) {
                if (temp.name == null) return false;
                else if (this.name != temp.name) {
                    // A false result marks the value as in progress and must be matched by
                    // releaseCycleHandle on every exit path. True means an outer call is already
                    // comparing it.
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.name);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.name);
                    // One side is already in progress and the other is not: treated as unequal.
                    // Only the side marked by this call is released.
                    if (thcycle != tmcycle) {
                        if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.name);
                        if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.name);
                        return false;
                    }
                    // When both sides are already in progress the field counts as equal, which
                    // stops the recursion at the cycle.
                    if (!thcycle) {
                        if (!(this.name.equals(temp.name))) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.name);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.name);
                            return false;
                        }
                        // Released on success as well, so no mark outlives this call.
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(this.name);
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.name);
                    }
                }
            }
            else if (temp.name != null) return false;
            // ArrayList.equals needs the same size and pairwise equal elements in the same order.
            // Each element comparison recurses into Container.equals.
            if (this.containerList != null) {
                if (temp.containerList == null) return false;
                else if (this.containerList != temp.containerList) {
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.containerList);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.containerList);
                    if (thcycle != tmcycle) {
                        if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(this.containerList);
                        if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.containerList);
                        return false;
                    }
                    if (!thcycle) {
                        if (!(this.containerList.equals(temp.containerList))) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.containerList);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.containerList);
                            return false;
                        }
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(this.containerList);
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.containerList);
                    }
                }
            }
            else if (temp.containerList != null) return false;
            return true;
        }
        return false;
    }

    /**
     * Method getContainer.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     * @return the value of the Container at the given index
     */
    public de.melvelor.framework.generated.Container getContainer(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this.containerList.size()) {
            // For an empty list the message reads "[0..-1]", because size minus one is -1.
            throw new IndexOutOfBoundsException("getContainer: Index value '" + index + "' not in range [0.." + (this.containerList.size() - 1) + "]");
        }

        return (de.melvelor.framework.generated.Container) containerList.get(index);
    }

    /**
     * Method getContainer.Returns the contents of the collection
     * in an Array.

     * 
     * @return this collection as an Array
     */
    public de.melvelor.framework.generated.Container[] getContainer(
    ) {
        // toArray with a zero-length array returns a new array sized to the list. Writing to the
        // result leaves the list unchanged, though the Container objects are shared. An empty list
        // gives length 0.
        de.melvelor.framework.generated.Container[] array = new de.melvelor.framework.generated.Container[0];
        return (de.melvelor.framework.generated.Container[]) this.containerList.toArray(array);
    }

    /**
     * Method getContainerCount.
     * 
     * @return the size of this collection
     */
    public int getContainerCount(
    ) {
        return this.containerList.size();
    }

    /**
     * Returns the value of field 'name'.
     * 
     * @return the value of field 'name'.
     */
    public java.lang.String getName(
    ) {
        return this.name;
    }

    /**
     * Method hashCode.

     * 
     * @return a hash code value for this object.
     */
    @Override
	public int hashCode() {
        // Example: name "a" (hash 97) and an empty list (hash 1) give 37*17+97 = 726, then
        // 37*726+1 = 26863. A null or already in-progress field is skipped and adds no factor of
        // 37. Overflow wraps as int arithmetic.
        int resultHc = 17;
        if (this.name != null) {
            if (!org.castor.core.util.CycleBreaker.startingToCycle(this.name)) {
                resultHc = 37 * resultHc + this.name.hashCode();
                org.castor.core.util.CycleBreaker.releaseCycleHandle(this.name);
            }
        }
        // The cycle check stops endless recursion when a child reaches back to a list whose hash
        // is already being computed.
        if (this.containerList != null) {
            if (!org.castor.core.util.CycleBreaker.startingToCycle(this.containerList)) {
                resultHc = 37 * resultHc + this.containerList.hashCode();
                org.castor.core.util.CycleBreaker.releaseCycleHandle(this.containerList);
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
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Method iterateContainer.
     * 
     * @return an Iterator over all possible elements in this
     * collection
     */
    @SuppressWarnings("unchecked")
	public java.util.Iterator<? extends de.melvelor.framework.generated.Container> iterateContainer(
    ) {
        // Live iterator. Its remove deletes from the list; any other change during iteration
        // causes ConcurrentModificationException.
        return this.containerList.iterator();
    }

    /**
     * Method marshal.

     * 
     * @param out
     * @throws MarshalException if object is null or if any
     * SAXException is thrown during marshaling
     * 
     * @throws ValidationException if this object is an invalid
     * instance according to the schema
     */
    public void marshal(
            final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {

        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    /**
     * Method marshal.

     * 
     * @param handler
     * @throws java.io.IOException if an IOException occurs during
     * marshaling
     * @throws ValidationException if this object is an invalid
     * instance according to the schema
     * @throws MarshalException if object is null or if any
     * SAXException is thrown during marshaling
     */
    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {

        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public void removeAllContainer(
    ) {
        this.containerList.clear();
    }

    /**
     * Method removeContainer.
     * 
     * @param vContainer
     * @return true if the object was removed from the collection.
     */
    public boolean removeContainer(
            final de.melvelor.framework.generated.Container vContainer) {
        // Removes the first element that is equal by Container.equals, which compares field
        // values. A different instance with the same contents can therefore be the one removed.
        // Returns false when nothing matches.
        boolean removed = containerList.remove(vContainer);
        return removed;
    }

    /**
     * Method removeContainerAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public de.melvelor.framework.generated.Container removeContainerAt(
            final int index) {
        // There is no bounds check here. ArrayList throws IndexOutOfBoundsException for an index
        // below 0 or at or above size. Later elements shift down.
        java.lang.Object obj = this.containerList.remove(index);
        return (de.melvelor.framework.generated.Container) obj;
    }

    /**
     * 
     * 
     * @param index
     * @param vContainer
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setContainer(
            final int index,
            final de.melvelor.framework.generated.Container vContainer)
    throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this.containerList.size()) {
            // Unlike addContainer with an index, an index equal to size is rejected, because set
            // only replaces an existing element.
            throw new IndexOutOfBoundsException("setContainer: Index value '" + index + "' not in range [0.." + (this.containerList.size() - 1) + "]");
        }

        this.containerList.set(index, vContainer);
    }

    /**
     * 
     * 
     * @param vContainerArray
     */
    public void setContainer(
            final de.melvelor.framework.generated.Container[] vContainerArray) {
        // -- copy array to collection.
        this.containerList.clear();
        // The list is cleared before this loop, so a null array throws NullPointerException after
        // the old contents are gone. Elements are copied by reference. The array from
        // getContainer() is a copy, so passing it back is fine.
        for (int i = 0; i < vContainerArray.length; i++) {
            this.containerList.add(vContainerArray[i]);
        }
    }

    /**
     * Sets the value of field 'name'.
     * 
     * @param name the value of field 'name'.
     */
    public void setName(
            final java.lang.String name) {
        this.name = name;
    }

    /**
     * Method unmarshal.

     * 
     * @param reader
     * @throws MarshalException if object is null or if any
     * SAXException is thrown during marshaling
     * 
     * @throws ValidationException if this object is an invalid
     * instance according to the schema
     * @return the unmarshaled
     * de.melvelor.framework.generated.ContainerListType
     */
    public static de.melvelor.framework.generated.ContainerListType unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (de.melvelor.framework.generated.ContainerListType) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.framework.generated.ContainerListType.class, reader);
    }

    /**
     * Method validate.
     * 
     * @throws ValidationException if this object is an invalid
     * instance according to the schema
     */
    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
