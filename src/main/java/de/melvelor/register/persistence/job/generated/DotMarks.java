package de.melvelor.register.persistence.job.generated;

import java.util.ArrayList;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Information for dot marks
 * 
 */
public class DotMarks implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.util.List<DotMark> dotMarkList;


      //----------------/
     //- Constructors -/
    //----------------/

    public DotMarks() {
        super();
        // The list is created here and no method replaces it, so every accessor below uses it
        // without a null check.
        dotMarkList = new ArrayList<DotMark>();
    }


      //-----------/
     //- Methods -/
    //-----------/

    public void addDotMark(
            final DotMark vDotMark)
    throws java.lang.IndexOutOfBoundsException {
        dotMarkList.add(vDotMark);
    }

    /**
     * 
     * 
     * @param index
     * @param vDotMark
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addDotMark(
            final int index,
            final DotMark vDotMark)
    throws java.lang.IndexOutOfBoundsException {
        // ArrayList accepts an index equal to the size, which appends. With 3 marks, index 3
        // appends and index 4 throws IndexOutOfBoundsException.
        dotMarkList.add(index, vDotMark);
    }

    /**
     * Method enumerateDotMark.
     * 
     * @return an Enumeration over all possible elements of this
     * collection
     */
    public java.util.Enumeration<? extends DotMark> enumerateDotMark(
    ) {
        // The enumeration walks the live list. Adding or removing marks through this object while
        // it is in use makes the next step throw ConcurrentModificationException.
        return java.util.Collections.enumeration(dotMarkList);
    }

    @Override
    public boolean equals(
            final java.lang.Object obj) {
        if ( this == obj )
            return true;
        
        if (obj instanceof DotMarks) {
        
            DotMarks temp = (DotMarks)obj;
            if (this.dotMarkList != null) {
                if (temp.dotMarkList == null) return false;
                else if (this.dotMarkList != temp.dotMarkList) {
                    // Every startingToCycle call that returns false is paired with a
                    // releaseCycleHandle on each exit path below. A true result is never released
                    // here. When both lists report true, no comparison is made and they count as
                    // equal.
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.dotMarkList);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.dotMarkList);
                    // Only one side is already under comparison, so the objects are reported
                    // unequal without calling List.equals.
                    if (thcycle != tmcycle) {
                        if (!thcycle) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.dotMarkList);
                        }
                        if (!tmcycle) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.dotMarkList);
                        }
                        return false;
                    }
                    if (!thcycle) {
                        // List.equals compares marks pairwise in order, so the same marks in
                        // another order are not equal.
                        if (!this.dotMarkList.equals(temp.dotMarkList)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.dotMarkList);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.dotMarkList);
                            return false;
                        }
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(this.dotMarkList);
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.dotMarkList);
                    }
                }
            }
            
            else if (temp.dotMarkList != null)
                return false;
            return true;
        }
        return false;
    }

    /**
     * 
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public DotMark getDotMark(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= dotMarkList.size()) {
            // For an empty list the message reads "not in range [0..-1]", because the upper bound
            // shown is the size minus one.
            throw new IndexOutOfBoundsException("getDotMark: Index value '" + index + "' not in range [0.." + (dotMarkList.size() - 1) + "]");
        }
        
        return (DotMark) dotMarkList.get(index);
    }

    /**
     * Method getDotMark.Returns the contents of the collection in an
     * Array.
     * 
     * @return this collection as an Array
     */
    public DotMark[] getDotMark(
    ) {
        // A new array is created on each call, so writing into the result leaves the stored marks
        // unchanged.
        DotMark[] array = new DotMark[0];
        return (DotMark[]) this.dotMarkList.toArray(array);
    }

    /**
     * Method getDotMarkCount.
     * 
     * @return the size of this collection
     */
    public int getDotMarkCount(
    ) {
        return this.dotMarkList.size();
    }

    /**
     * Overrides the java.lang.Object.hashCode method.
     * 
     * @return a hash code value for the object.
     */
    @Override
    public int hashCode(
    ) {
        int result = 17;
        
        // The list hash is mixed in only when the list is not already being hashed further up the
        // call. An empty list gives 37 * 17 + 1 = 630, and a skipped list leaves 17.
        if (this.dotMarkList != null && !org.castor.core.util.CycleBreaker.startingToCycle(dotMarkList)) {
            result = 37 * result + this.dotMarkList.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(dotMarkList);
        }
        
        return result;
    }

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid(
    ) {
        // The ValidationException and its reason are dropped here. Call validate() to learn why an
        // instance fails.
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Method iterateDotMark.
     * 
     * @return an Iterator over all possible elements in this
     * collection
     */
    public java.util.Iterator<? extends DotMark> iterateDotMark(
    ) {
        return dotMarkList.iterator();
    }

    public void marshal(
            final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, out);
    }

    /**
     * 
     * 
     * @param handler
     * @throws java.io.IOException if an IOException occurs during
     * marshalling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshalling
     */
    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, handler);
    }

    public void removeAllDotMark(
    ) {
        this.dotMarkList.clear();
    }

    /**
     * Method removeDotMark.
     * 
     * @param vDotMark
     * @return true if the object was removed from the collection.
     */
    public boolean removeDotMark(
            final DotMark vDotMark) {
        // Removes only the first element equal to vDotMark and returns false when none matches.
        boolean removed = dotMarkList.remove(vDotMark);
        return removed;
    }

    /**
     * Method removeDotMarkAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public DotMark removeDotMarkAt(
            final int index) {
        // There is no explicit bounds check here. ArrayList.remove throws
        // IndexOutOfBoundsException itself, and later marks shift down by one.
        java.lang.Object obj = this.dotMarkList.remove(index);
        return (DotMark) obj;
    }

    /**
     * 
     * 
     * @param index
     * @param vDotMark
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setDotMark(
            final int index,
            final DotMark vDotMark)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= dotMarkList.size()) {
            throw new IndexOutOfBoundsException("setDotMark: Index value '" + index + "' not in range [0.." + (dotMarkList.size() - 1) + "]");
        }
        
        // Unlike add(index, ...), this cannot append: the index must already hold a mark.
        dotMarkList.set(index, vDotMark);
    }

    public void setDotMark(
            final DotMark[] vDotMarkArray) {
        //-- copy array
        dotMarkList.clear();
        
        // The old marks are cleared before the array is read, so a null array leaves the list
        // empty and then fails with NullPointerException. Null elements are copied as given.
        for (int i = 0; i < vDotMarkArray.length; i++) {
                this.dotMarkList.add(vDotMarkArray[i]);
        }
    }

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshalling
     * @throws org.exolab.castor.xml.ValidationException if the
     * object is an invalid instance according to the schema
     * @return the unmarshaled de.melvelor.register.persistence.job.generated.DotMarks
     */
    public static DotMarks unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (DotMarks) Unmarshaller.unmarshal(de.melvelor.register.persistence.job.generated.DotMarks.class, reader);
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
