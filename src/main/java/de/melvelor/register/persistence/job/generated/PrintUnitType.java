package de.melvelor.register.persistence.job.generated;

/**
 * Class PrintUnitType.
 */
@SuppressWarnings("serial")
public class PrintUnitType implements java.io.Serializable {
    
    
      /**
       * Primitive fields cannot be null, so each has a flag recording whether a value was set. A
       * value of 0 or false alone cannot tell set from unset.
       */
      private long id;
    
      //keeps track of state for field: id
      private boolean _hasid;
    
      private boolean takesPart;
    
      //keeps track of state for field: takesPart
      private boolean _hastakesPart;
    
      private boolean printsFixColour;
    
      //keeps track of state for field: printsFixColour
      private boolean _hasprintsFixColour;
    
      private PrintUnitProperties printUnitProperties;
    
      
        /**
         * The list starts empty and no method here reassigns it; it is only cleared or refilled.
         */
        private java.util.List<Configuration> configurationList = new java.util.ArrayList<Configuration>();
    

    /**
     * measurement has no has-flag; null is its unset state.
     */
    private Measurement measurement;

      
        /**
         * At most two configurations are kept. A third add throws before the list changes.
         */
        public void addConfiguration(
            final Configuration vConfiguration)
    throws java.lang.IndexOutOfBoundsException {
        //-- check maximum size
        if (configurationList.size() >= 2) {
            throw new IndexOutOfBoundsException("addConfiguration has a maximum of 2");
        }
        
        configurationList.add(vConfiguration);
    }
    
    /**
     * 
     * 
     * @param index
     * @param vConfiguration
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addConfiguration(
            final int index,
            final Configuration vConfiguration)
    throws java.lang.IndexOutOfBoundsException {
        //-- check maximum size
        if (configurationList.size() >= 2) {
            throw new IndexOutOfBoundsException("addConfiguration has a maximum of 2");
        }
        
        // The size limit is checked first, so a full list reports the maximum even when the index
        // is also out of range. With room left, ArrayList.add throws for an index below 0 or above
        // the current size.
        configurationList.add(index, vConfiguration);
    }
    
    /**
     */
    public void deleteId(
    ) {
        // Only the flag is cleared. id keeps its old value, which getId still returns and which
        // equals and hashCode still use.
        this._hasid= false;
    }
    
    /**
     */
    public void deletePrintsFixColour(
    ) {
        this._hasprintsFixColour= false;
    }
    
    /**
     */
    public void deleteTakesPart(
    ) {
        this._hastakesPart= false;
    }
    
    /**
     * Method enumerateConfiguration.
     * 
     * @return an Enumeration over all
     * de.melvelor.register.persistence.job.generated.Configuration
     * elements
     */
    public java.util.Enumeration<? extends Configuration> enumerateConfiguration(
    ) {
        // The enumeration walks the live list. Adding or removing while it is in use makes the
        // next step throw ConcurrentModificationException.
        return java.util.Collections.enumeration(configurationList);
    }
    
        /**
         * Each primitive value and its flag are compared separately. Two objects with equal ids
         * are unequal if only one has the id deleted. Two objects with the id deleted but
         * different stale values are also unequal.
         */
        public boolean equals(final Object obj) {
        if ( this == obj ) 
            return true;
                
        if (obj instanceof PrintUnitType) {
        
            PrintUnitType temp = (PrintUnitType)obj;
                if (this.id != temp.id)
                return false;
            if (this._hasid != temp._hasid)
                return false;
                if (this.takesPart != temp.takesPart)
                return false;
            if (this._hastakesPart != temp._hastakesPart)
                return false;
                if (this.printsFixColour != temp.printsFixColour)
                return false;
            if (this._hasprintsFixColour != temp._hasprintsFixColour)
                return false;
            if (this.printUnitProperties != null) {
                if (temp.printUnitProperties == null) return false;
                else if (this.printUnitProperties != temp.printUnitProperties) {
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle( this.printUnitProperties);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle( temp.printUnitProperties );
                    if ( thcycle != tmcycle ) {
                        if (!thcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle( this.printUnitProperties ); }
                        if (!tmcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle( temp.printUnitProperties ); }
                        return false;
                    }
                    if (!thcycle) {
                        if (!(this.printUnitProperties.equals(temp.printUnitProperties))) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle( this.printUnitProperties );
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printUnitProperties);
                            return false;
                        }
                        org.castor.core.util.CycleBreaker.releaseCycleHandle( this.printUnitProperties );
                        org.castor.core.util.CycleBreaker.releaseCycleHandle( temp.printUnitProperties );
                    }
                }
            }
            else if (temp.printUnitProperties != null) return false;
            // List equality compares configurations position by position, so the same two entries
            // in swapped order are unequal.
            if (this.configurationList != null) {
                if (temp.configurationList == null) return false;
                else if (this.configurationList != temp.configurationList) {
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle( this.configurationList);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle( temp.configurationList );
                    if ( thcycle != tmcycle ) {
                        if (!thcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle( this.configurationList ); }
                        if (!tmcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle( temp.configurationList ); }
                        return false;
                    }
                    if (!thcycle) {
                        if (!(this.configurationList.equals(temp.configurationList))) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle( this.configurationList );
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.configurationList);
                            return false;
                        }
                        org.castor.core.util.CycleBreaker.releaseCycleHandle( this.configurationList );
                        org.castor.core.util.CycleBreaker.releaseCycleHandle( temp.configurationList );
                    }
                }
            }
            else if (temp.configurationList != null) return false;
            if (this.measurement != null) {
                if (temp.measurement == null) return false;
                else if (this.measurement != temp.measurement) {
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle( this.measurement);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle( temp.measurement );
                    if ( thcycle != tmcycle ) {
                        if (!thcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle( this.measurement ); }
                        if (!tmcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle( temp.measurement ); }
                        return false;
                    }
                    if (!thcycle) {
                        if (!(this.measurement.equals(temp.measurement))) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle( this.measurement );
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.measurement);
                            return false;
                        }
                        org.castor.core.util.CycleBreaker.releaseCycleHandle( this.measurement );
                        org.castor.core.util.CycleBreaker.releaseCycleHandle( temp.measurement );
                    }
                }
            }
            else if (temp.measurement != null) return false;
            return true;
        }
        return false;
    }
    
    /**
     * Method getConfiguration.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     * @return the value of the
     * de.melvelor.register.persistence.job.generated.Configuration
     * at the given index
     */
    public Configuration getConfiguration(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= configurationList.size()) {
            // For an empty list the message shows the range as [0..-1].
            throw new IndexOutOfBoundsException("getConfiguration: Index value '" + index + "' not in range [0.." + (configurationList.size() - 1) + "]");
        }
        
        return (Configuration) configurationList.get(index);
    }
    
    /**
     * Method getConfiguration.Returns the contents of the
     * collection in an Array.  <p>Note:  Just in case the
     * collection contents are changing in another thread, we pass
     * a 0-length Array of the correct type into the API call. 
     * This way we <i>know</i> that the Array returned is of
     * exactly the correct length.
     * 
     * @return this collection as an Array
     */
    public Configuration[] getConfiguration(
    ) {
        // The zero-length array makes toArray allocate one of exactly the right size. The result
        // is a new array, so changing it leaves the list untouched.
        Configuration[] array = new Configuration[0];
        return (Configuration[]) this.configurationList.toArray(array);
    }
    
    /**
     * Method getConfigurationCount.
     * 
     * @return the size of this collection
     */
    public int getConfigurationCount(
    ) {
        return this.configurationList.size();
    }
    
    /**
     * Returns the value of field 'id'.
     * 
     * @return the value of field 'Id'.
     */
    public long getId(
    ) {
        return this.id;
    }
    
    /**
     * @return Measurement
     */
    public Measurement getMeasurement() {
        return measurement;
    }

    /**
     * Returns the value of field 'printUnitProperties'.
     * 
     * @return the value of field 'PrintUnitProperties'.
     */
    public PrintUnitProperties getPrintUnitProperties(
    ) {
        return this.printUnitProperties;
    }
    
    /**
     * Returns the value of field 'printsFixColour'.
     * 
     * @return the value of field 'PrintsFixColour'.
     */
    public boolean getPrintsFixColour(
    ) {
        // Returns the stored value even after deletePrintsFixColour. hasPrintsFixColour is what
        // tells a set false from an unset one.
        return this.printsFixColour;
    }
    
    /**
     * Returns the value of field 'takesPart'.
     * 
     * @return the value of field 'TakesPart'.
     */
    public boolean getTakesPart(
    ) {
        // Returns the stored value even after deleteTakesPart; hasTakesPart tells set from unset.
        return this.takesPart;
    }
    
    /**
     * Method hasId.
     * 
     * @return true if at least one Id has been added
     */
    public boolean hasId(
    ) {
        return this._hasid;
    }
    
    /**
     * Method hasPrintsFixColour.
     * 
     * @return true if at least one PrintsFixColour has been added
     */
    public boolean hasPrintsFixColour(
    ) {
        return this._hasprintsFixColour;
    }
    
    /**
     * Method hasTakesPart.
     * 
     * @return true if at least one TakesPart has been added
     */
    public boolean hasTakesPart(
    ) {
        return this._hastakesPart;
    }
    
        public int hashCode() {
        int resultHc = 17;
        // Folds the 64-bit id into 32 bits by XOR of its two halves. For example, id =
        // 0x1_00000005 gives 1 ^ 5 = 4.
        resultHc = 37 * resultHc + ((int) (id ^ (id >>> 32)));
        // true adds 0 and false adds 1. The mapping only has to be the same for equal objects.
        resultHc = 37 * resultHc + (_hasid?0:1);
        resultHc = 37 * resultHc + (takesPart?0:1);
        resultHc = 37 * resultHc + (_hastakesPart?0:1);
        resultHc = 37 * resultHc + (printsFixColour?0:1);
        resultHc = 37 * resultHc + (_hasprintsFixColour?0:1);
        if (printUnitProperties != null && !org.castor.core.util.CycleBreaker.startingToCycle(printUnitProperties)) {
            resultHc = 37 * resultHc + printUnitProperties.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(printUnitProperties);
        }
        // The list hash depends on element order, matching List equality in equals.
        if (configurationList != null && !org.castor.core.util.CycleBreaker.startingToCycle(configurationList)) {
            resultHc = 37 * resultHc + configurationList.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(configurationList);
        }
        if (measurement != null && !org.castor.core.util.CycleBreaker.startingToCycle(measurement)) {
            resultHc = 37 * resultHc + measurement.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(measurement);
        }
        
        return resultHc;
    }

    /**
     * Returns the value of field 'printsFixColour'.
     * 
     * @return the value of field 'PrintsFixColour'.
     */
    public boolean isPrintsFixColour(
    ) {
        // Same value as getPrintsFixColour.
        return this.printsFixColour;
    }
    
    /**
     * Returns the value of field 'takesPart'.
     * 
     * @return the value of field 'TakesPart'.
     */
    public boolean isTakesPart(
    ) {
        return this.takesPart;
    }
    
    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid(
    ) {
        // Only a ValidationException becomes false; other exceptions propagate.
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }
    
    /**
     * Method iterateConfiguration.
     * 
     * @return an Iterator over all
     * de.melvelor.register.persistence.job.generated.Configuration
     * elements
     */
    public java.util.Iterator<? extends Configuration> iterateConfiguration(
    ) {
        return configurationList.iterator();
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
     */
    public void removeAllConfiguration(
    ) {
        this.configurationList.clear();
    }
    
    /**
     * Method removeConfiguration.
     * 
     * @param vConfiguration
     * @return true if the object was removed from the collection.
     */
    public boolean removeConfiguration(
            final Configuration vConfiguration) {
        // Removes the first element that is equal by equals, not by identity. Returns false and
        // changes nothing when no element matches.
        boolean removed = configurationList.remove(vConfiguration);
        return removed;
    }
    
    /**
     * Method removeConfigurationAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public Configuration removeConfigurationAt(
            final int index) {
        // There is no own bounds check here; ArrayList.remove throws IndexOutOfBoundsException for
        // a bad index.
        Object obj = this.configurationList.remove(index);
        return (Configuration) obj;
    }
    
    /**
     * 
     * 
     * @param index
     * @param vConfiguration
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setConfiguration(
            final int index,
            final Configuration vConfiguration)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= configurationList.size()) {
            throw new IndexOutOfBoundsException("setConfiguration: Index value '" + index + "' not in range [0.." + (configurationList.size() - 1) + "]");
        }
        
        // Replacing keeps the size unchanged, so the limit of two still holds without a check.
        configurationList.set(index, vConfiguration);
    }
    
    /**
     * 
     * 
     * @param vConfigurationArray
     */
    public void setConfiguration(
            final Configuration[] vConfigurationArray) {
        //-- copy array
        configurationList.clear();
        
        // The list has already been cleared here. A null array therefore throws
        // NullPointerException and leaves the list empty.
        for (int i = 0; i < vConfigurationArray.length; i++) {
                this.configurationList.add(vConfigurationArray[i]);
        }
    }
    
    /**
     * Sets the value of field 'id'.
     * 
     * @param id the value of field 'id'.
     */
    public void setId(
            final long id) {
        // Setting any value, including 0, marks the id as present.
        this.id = id;
        this._hasid = true;
    }
    
    /**
     * @param measurement the measurement to set
     */
    public void setMeasurement(Measurement measurement) {
        this.measurement = measurement;
    }

    /**
     * Sets the value of field 'printUnitProperties'.
     * 
     * @param printUnitProperties the value of field
     * 'printUnitProperties'.
     */
    public void setPrintUnitProperties(
            final PrintUnitProperties printUnitProperties) {
        this.printUnitProperties = printUnitProperties;
    }
    
    /**
     * Sets the value of field 'printsFixColour'.
     * 
     * @param printsFixColour the value of field 'printsFixColour'.
     */
    public void setPrintsFixColour(
            final boolean printsFixColour) {
        this.printsFixColour = printsFixColour;
        this._hasprintsFixColour = true;
    }
    
    /**
     * Sets the value of field 'takesPart'.
     * 
     * @param takesPart the value of field 'takesPart'.
     */
    public void setTakesPart(
            final boolean takesPart) {
        this.takesPart = takesPart;
        this._hastakesPart = true;
    }
    
    /**
     * Method unmarshal.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @return the unmarshaled
     * de.melvelor.register.persistence.job.generated.PrintUnitType
     */
    public static de.melvelor.register.persistence.job.generated.PrintUnitType unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (de.melvelor.register.persistence.job.generated.PrintUnitType) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.register.persistence.job.generated.PrintUnitType.class, reader);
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
