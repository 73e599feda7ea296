/*
 * Holds six optional child objects of a print unit's settings and maps them to and from XML
 * through Castor's Marshaller, Unmarshaller and Validator. equals and hashCode walk the children
 * by value in a fixed order: webGuidance, cylinder, traversebar, colour, printedMarks,
 * cameraMountedSettings. Before descending into a child, each of them marks it with
 * CycleBreaker.startingToCycle and clears the mark with releaseCycleHandle afterwards, so an
 * object graph that points back to itself stops instead of recursing without end. Every mark a
 * call sets must be released on every exit path, or later comparisons of that child would wrongly
 * be treated as already in progress.
 */
package de.melvelor.register.persistence.job.generated;

/**
 * Class PrintUnitPropertiesType.
 */
@SuppressWarnings("serial")
public class PrintUnitPropertiesType implements java.io.Serializable {
    
    
      /**
       * Each of the six child fields may be null, meaning the element is absent; equals counts two
       * nulls as a match and hashCode adds nothing for a null child.
       */
      private WebGuidance webGuidance;
    
      private Cylinder cylinder;
    
      private Traversebar traversebar;
    
      private Colour colour;
    
      private PrintedMarks printedMarks;
    
      private CameraMountedSettings cameraMountedSettings;
      
        /**
         * Returns false at the first child that differs, so the order of the blocks below decides
         * which children's equals are ever called.
         */
        public boolean equals(final Object obj) {
        // Identity shortcut that also skips all cycle bookkeeping for the common self-comparison.
        if ( this == obj ) 
            return true;
                
        // instanceof is false for null and for unrelated types, which then fall through to the
        // final return false; subclass instances pass this test.
        if (obj instanceof PrintUnitPropertiesType) {
        
            PrintUnitPropertiesType temp = (PrintUnitPropertiesType)obj;
                // Per child: both null matches, exactly one null fails, and the same reference on
                // both sides matches without any deep comparison or marking.
                if (this.webGuidance != null) {
                if (temp.webGuidance == null) return false;
                else if (this.webGuidance != temp.webGuidance) {
                    // Both sides are marked before either is compared, so each flag says whether
                    // that object was already mid-comparison further up the call chain.
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle( this.webGuidance);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle( temp.webGuidance );
                    // Only one side is already in progress, so the two graphs differ in shape; the
                    // handle is released only on the side this call marked, leaving the outer
                    // caller's mark intact.
                    if ( thcycle != tmcycle ) {
                        if (!thcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle( this.webGuidance ); }
                        if (!tmcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle( temp.webGuidance ); }
                        return false;
                    }
                    // When both sides were already in progress, the child is assumed equal here
                    // and the outer comparison decides; when neither was, it is compared in full
                    // below.
                    if (!thcycle) {
                        if (!(this.webGuidance.equals(temp.webGuidance))) {
                            // Handles are released before the early return as well as on success,
                            // so no mark survives this call whatever the outcome.
                            org.castor.core.util.CycleBreaker.releaseCycleHandle( this.webGuidance );
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.webGuidance);
                            return false;
                        }
                        org.castor.core.util.CycleBreaker.releaseCycleHandle( this.webGuidance );
                        org.castor.core.util.CycleBreaker.releaseCycleHandle( temp.webGuidance );
                    }
                }
            }
            else if (temp.webGuidance != null) return false;
            // cylinder repeats the webGuidance sequence exactly: null checks, identity check,
            // paired marking, mismatch release, then deep comparison.
            if (this.cylinder != null) {
                if (temp.cylinder == null) return false;
                else if (this.cylinder != temp.cylinder) {
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle( this.cylinder);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle( temp.cylinder );
                    // For example, if this.cylinder is already being compared higher up (thcycle
                    // true) but temp.cylinder is not (tmcycle false), only temp.cylinder is
                    // released and the result is false.
                    if ( thcycle != tmcycle ) {
                        if (!thcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle( this.cylinder ); }
                        if (!tmcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle( temp.cylinder ); }
                        return false;
                    }
                    if (!thcycle) {
                        if (!(this.cylinder.equals(temp.cylinder))) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle( this.cylinder );
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.cylinder);
                            return false;
                        }
                        org.castor.core.util.CycleBreaker.releaseCycleHandle( this.cylinder );
                        org.castor.core.util.CycleBreaker.releaseCycleHandle( temp.cylinder );
                    }
                }
            }
            else if (temp.cylinder != null) return false;
            // traversebar uses the same guarded comparison; a change to the pattern has to be made
            // in all six blocks to keep them consistent.
            if (this.traversebar != null) {
                if (temp.traversebar == null) return false;
                else if (this.traversebar != temp.traversebar) {
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle( this.traversebar);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle( temp.traversebar );
                    if ( thcycle != tmcycle ) {
                        if (!thcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle( this.traversebar ); }
                        if (!tmcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle( temp.traversebar ); }
                        return false;
                    }
                    if (!thcycle) {
                        if (!(this.traversebar.equals(temp.traversebar))) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle( this.traversebar );
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.traversebar);
                            return false;
                        }
                        org.castor.core.util.CycleBreaker.releaseCycleHandle( this.traversebar );
                        org.castor.core.util.CycleBreaker.releaseCycleHandle( temp.traversebar );
                    }
                }
            }
            else if (temp.traversebar != null) return false;
            // colour is compared only after the three earlier children have matched.
            if (this.colour != null) {
                if (temp.colour == null) return false;
                else if (this.colour != temp.colour) {
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle( this.colour);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle( temp.colour );
                    if ( thcycle != tmcycle ) {
                        if (!thcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle( this.colour ); }
                        if (!tmcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle( temp.colour ); }
                        return false;
                    }
                    if (!thcycle) {
                        if (!(this.colour.equals(temp.colour))) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle( this.colour );
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.colour);
                            return false;
                        }
                        org.castor.core.util.CycleBreaker.releaseCycleHandle( this.colour );
                        org.castor.core.util.CycleBreaker.releaseCycleHandle( temp.colour );
                    }
                }
            }
            else if (temp.colour != null) return false;
            // printedMarks follows the same rules; a cycle found on both sides counts as a match
            // for this child.
            if (this.printedMarks != null) {
                if (temp.printedMarks == null) return false;
                else if (this.printedMarks != temp.printedMarks) {
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle( this.printedMarks);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle( temp.printedMarks );
                    if ( thcycle != tmcycle ) {
                        if (!thcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle( this.printedMarks ); }
                        if (!tmcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle( temp.printedMarks ); }
                        return false;
                    }
                    if (!thcycle) {
                        if (!(this.printedMarks.equals(temp.printedMarks))) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle( this.printedMarks );
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.printedMarks);
                            return false;
                        }
                        org.castor.core.util.CycleBreaker.releaseCycleHandle( this.printedMarks );
                        org.castor.core.util.CycleBreaker.releaseCycleHandle( temp.printedMarks );
                    }
                }
            }
            else if (temp.printedMarks != null) return false;
            // cameraMountedSettings is the last child checked, so its equals runs only when the
            // other five already match.
            if (this.cameraMountedSettings != null) {
                if (temp.cameraMountedSettings == null) return false;
                else if (this.cameraMountedSettings != temp.cameraMountedSettings) {
                    boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle( this.cameraMountedSettings);
                    boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle( temp.cameraMountedSettings );
                    if ( thcycle != tmcycle ) {
                        if (!thcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle( this.cameraMountedSettings ); }
                        if (!tmcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle( temp.cameraMountedSettings ); }
                        return false;
                    }
                    if (!thcycle) {
                        if (!(this.cameraMountedSettings.equals(temp.cameraMountedSettings))) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle( this.cameraMountedSettings );
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.cameraMountedSettings);
                            return false;
                        }
                        org.castor.core.util.CycleBreaker.releaseCycleHandle( this.cameraMountedSettings );
                        org.castor.core.util.CycleBreaker.releaseCycleHandle( temp.cameraMountedSettings );
                    }
                }
            }
            else if (temp.cameraMountedSettings != null) return false;
            // Reached only when all six children matched or were skipped as mutually in progress.
            return true;
        }
        // Null or an object that is not a PrintUnitPropertiesType.
        return false;
    }
      
    /**
     * Returns the value of field 'cameraMountedSettings'.
     * 
     * @return the value of field 'CameraMountedSettings'.
     */
    public CameraMountedSettings getCameraMountedSettings(
    ) {
        // Returns the stored reference itself, so changes made through it show up in this object
        // and in its equals and hashCode.
        return this.cameraMountedSettings;
    }
    
    /**
     * Returns the value of field 'colour'.
     * 
     * @return the value of field 'Colour'.
     */
    public Colour getColour(
    ) {
        // Same as the other getters: the live child object, or null when absent.
        return this.colour;
    }
    
    /**
     * Returns the value of field 'cylinder'.
     * 
     * @return the value of field 'Cylinder'.
     */
    public Cylinder getCylinder(
    ) {
        return this.cylinder;
    }
    
    /**
     * Returns the value of field 'printedMarks'.
     * 
     * @return the value of field 'PrintedMarks'.
     */
    public PrintedMarks getPrintedMarks(
    ) {
        return this.printedMarks;
    }
    
    /**
     * Returns the value of field 'traversebar'.
     * 
     * @return the value of field 'Traversebar'.
     */
    public Traversebar getTraversebar(
    ) {
        return this.traversebar;
    }
    
    /**
     * Returns the value of field 'webGuidance'.
     * 
     * @return the value of field 'WebGuidance'.
     */
    public WebGuidance getWebGuidance(
    ) {
        return this.webGuidance;
    }
    
        /**
         * Folds the six children in the same order as equals, starting at 17 and taking 37 times
         * the running value plus the child's hash; int overflow simply wraps. For example, with
         * all children null the result is 17, and with only webGuidance set and hashing to 5 it is
         * 37*17+5 = 634.
         */
        public int hashCode() {
        int resultHc = 17;
        // A child that is null or already being hashed further up the chain is left out entirely
        // instead of being recursed into, which keeps self-referencing graphs from overflowing the
        // stack.
        if (webGuidance != null && !org.castor.core.util.CycleBreaker.startingToCycle(webGuidance)) {
            resultHc = 37 * resultHc + webGuidance.hashCode();
            // The mark is cleared straight after the child's hash is taken, so a later hashCode on
            // the same child is not skipped.
            org.castor.core.util.CycleBreaker.releaseCycleHandle(webGuidance);
        }
        if (cylinder != null && !org.castor.core.util.CycleBreaker.startingToCycle(cylinder)) {
            resultHc = 37 * resultHc + cylinder.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(cylinder);
        }
        if (traversebar != null && !org.castor.core.util.CycleBreaker.startingToCycle(traversebar)) {
            resultHc = 37 * resultHc + traversebar.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(traversebar);
        }
        if (colour != null && !org.castor.core.util.CycleBreaker.startingToCycle(colour)) {
            resultHc = 37 * resultHc + colour.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(colour);
        }
        if (printedMarks != null && !org.castor.core.util.CycleBreaker.startingToCycle(printedMarks)) {
            resultHc = 37 * resultHc + printedMarks.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(printedMarks);
        }
        if (cameraMountedSettings != null && !org.castor.core.util.CycleBreaker.startingToCycle(cameraMountedSettings)) {
            resultHc = 37 * resultHc + cameraMountedSettings.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(cameraMountedSettings);
        }
        
        // Depends on the current children, so changing one through a setter or a returned
        // reference changes the hash of an object already stored in a hash-based collection.
        return resultHc;
    }
    
    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid(
    ) {
        // Converts a ValidationException from validate into false; any other exception still
        // propagates to the caller.
        try {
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
        // Writes this object as XML to the given writer and may throw ValidationException, as
        // declared, when the content breaks the schema rules.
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
        // Same as the writer overload, but sends SAX events to the given handler instead of
        // writing text.
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }
    
    /**
     * Sets the value of field 'cameraMountedSettings'.
     * 
     * @param cameraMountedSettings the value of field
     * 'CameraMountedSettings'.
     */
    public void setCameraMountedSettings(
            final CameraMountedSettings cameraMountedSettings) {
        // Each setter stores the reference as given; passing null removes that child, which
        // equals, hashCode and the marshallers then treat as absent.
        this.cameraMountedSettings = cameraMountedSettings;
    }
    
    /**
     * Sets the value of field 'colour'.
     * 
     * @param colour the value of field 'Colour'.
     */
    public void setColour(
            final Colour colour) {
        // No checks happen here; an invalid value only surfaces later through validate, isValid or
        // marshal.
        this.colour = colour;
    }
    
    /**
     * Sets the value of field 'cylinder'.
     * 
     * @param cylinder the value of field 'Cylinder'.
     */
    public void setCylinder(
            final Cylinder cylinder) {
        this.cylinder = cylinder;
    }
    
    /**
     * Sets the value of field 'printedMarks'.
     * 
     * @param printedMarks the value of field 'PrintedMarks'.
     */
    public void setPrintedMarks(
            final PrintedMarks printedMarks) {
        this.printedMarks = printedMarks;
    }
    
    /**
     * Sets the value of field 'traversebar'.
     * 
     * @param traversebar the value of field 'Traversebar'.
     */
    public void setTraversebar(
            final Traversebar traversebar) {
        this.traversebar = traversebar;
    }
    
    /**
     * Sets the value of field 'webGuidance'.
     * 
     * @param webGuidance the value of field 'WebGuidance'.
     */
    public void setWebGuidance(
            final WebGuidance webGuidance) {
        this.webGuidance = webGuidance;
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
     * de.melvelor.register.persistence.job.generated.PrintUnitPropertiesType
     */
    public static de.melvelor.register.persistence.job.generated.PrintUnitPropertiesType unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Builds a new instance from the reader's XML and casts the result; content that does not
        // describe this type fails inside Unmarshaller.unmarshal or at this cast.
        return (de.melvelor.register.persistence.job.generated.PrintUnitPropertiesType) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.register.persistence.job.generated.PrintUnitPropertiesType.class, reader);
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
        // A new Validator is created on each call, so no validation state is kept between calls or
        // shared with isValid.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // Throws ValidationException on the first rule Castor finds broken for this object.
        validator.validate(this);
    }
    
}
