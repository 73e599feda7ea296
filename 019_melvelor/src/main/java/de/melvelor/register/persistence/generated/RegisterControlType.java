package de.melvelor.register.persistence.generated;

/**
 * Class RegisterControlType.
 * 
  */
public class RegisterControlType implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _active
     */
    private boolean _active;

    /**
     * keeps track of state for field: _active
     */
    private boolean _has_active;

    /**
     * Field _automaticMeasurandSelection
     */
    private boolean _automaticMeasurandSelection;

    /**
     * keeps track of state for field: _automaticMeasurandSelection
     */
    private boolean _has_automaticMeasurandSelection;

    /**
     * Field _controlTuningFactor
     */
    private int _controlTuningFactor;

    /**
     * keeps track of state for field: _controlTuningFactor
     */
    private boolean _has_controlTuningFactor;

    /**
     * Field _controlParametersetForward
     */
    private int _controlParametersetForward;

    /**
     * keeps track of state for field: _controlParametersetForward
     */
    private boolean _has_controlParametersetForward;

    /**
     * Field _controlParametersetBackward
     */
    private int _controlParametersetBackward;

    /**
     * keeps track of state for field: _controlParametersetBackward
     */
    private boolean _has_controlParametersetBackward;

    /**
     * Field _setValuesMm
     */
    private de.melvelor.register.persistence.generated.SetValuesMm _setValuesMm;

    /**
     * Field _tolerancesMm
     */
    private de.melvelor.register.persistence.generated.TolerancesMm _tolerancesMm;

    /**
     * Field _insetterLevel
     */
    private de.melvelor.register.persistence.generated.InsetterLevel _insetterLevel;

    /**
     * Field _backsidePrintunitParameter
     */
    private de.melvelor.register.persistence.generated.BacksidePrintunitParameter _backsidePrintunitParameter;


      //----------------/
     //- Constructors -/
    //----------------/

    public RegisterControlType() {
        // Every presence flag starts false, numeric fields start at 0, booleans at false and
        // object fields at null, so a new instance reports no field as present.
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    public void deleteActive(
    ) {
        // Only the presence flag is cleared. The stored value stays, still reads back through
        // getActive and still counts in equals.
        this._has_active= false;
    }

    /**
     * As with deleteActive, only the flag is cleared and the old value is kept.
     */
    public void deleteAutomaticMeasurandSelection(
    ) {
        this._has_automaticMeasurandSelection= false;
    }

    public void deleteControlParametersetBackward(
    ) {
        this._has_controlParametersetBackward= false;
    }

    public void deleteControlParametersetForward(
    ) {
        this._has_controlParametersetForward= false;
    }

    public void deleteControlTuningFactor(
    ) {
        this._has_controlTuningFactor= false;
    }

    /**
     * Method equals.
     * 
     * @param obj
     * @return true if the objects are equal.
     */
    public boolean equals(
            final java.lang.Object obj) {
        if (this == obj) {
            return true;
        }
        
        if (obj instanceof RegisterControlType) {
        
            RegisterControlType temp = (RegisterControlType)obj;
            // Each primitive field is compared together with its presence flag, so a deleted value
            // still matters. For example, after setControlTuningFactor(3) and
            // deleteControlTuningFactor(), the object differs from a new instance: both flags are
            // false, but 3 is not 0.
            if (this._active != temp._active)
                return false;
            if (this._has_active != temp._has_active)
                return false;
            if (this._automaticMeasurandSelection != temp._automaticMeasurandSelection)
                return false;
            if (this._has_automaticMeasurandSelection != temp._has_automaticMeasurandSelection)
                return false;
            if (this._controlTuningFactor != temp._controlTuningFactor)
                return false;
            if (this._has_controlTuningFactor != temp._has_controlTuningFactor)
                return false;
            if (this._controlParametersetForward != temp._controlParametersetForward)
                return false;
            if (this._has_controlParametersetForward != temp._has_controlParametersetForward)
                return false;
            if (this._controlParametersetBackward != temp._controlParametersetBackward)
                return false;
            if (this._has_controlParametersetBackward != temp._has_controlParametersetBackward)
                return false;
            // Object fields have no presence flag; null means absent, and two nulls compare equal.
            if (this._setValuesMm != null) {
                if (temp._setValuesMm == null) return false;
                else if (!(this._setValuesMm.equals(temp._setValuesMm))) 
                    return false;
            }
            else if (temp._setValuesMm != null)
                return false;
            if (this._tolerancesMm != null) {
                if (temp._tolerancesMm == null) return false;
                else if (!(this._tolerancesMm.equals(temp._tolerancesMm))) 
                    return false;
            }
            else if (temp._tolerancesMm != null)
                return false;
            if (this._insetterLevel != null) {
                if (temp._insetterLevel == null) return false;
                else if (!(this._insetterLevel.equals(temp._insetterLevel))) 
                    return false;
            }
            else if (temp._insetterLevel != null)
                return false;
            if (this._backsidePrintunitParameter != null) {
                if (temp._backsidePrintunitParameter == null) return false;
                else if (!(this._backsidePrintunitParameter.equals(temp._backsidePrintunitParameter))) 
                    return false;
            }
            else if (temp._backsidePrintunitParameter != null)
                return false;
            return true;
        }
        return false;
    }

    /**
     * Returns the value of field 'active'.
     * 
     * @return the value of field 'Active'.
     */
    public boolean getActive(
    ) {
        // Returns the stored value whether or not it was ever set. A never-set field reads false,
        // so hasActive() is needed to tell absence from false.
        return this._active;
    }

    /**
     * Returns the value of field
     * 'automaticMeasurandSelection'.
     * 
     * @return the value of field
     * 'AutomaticMeasurandSelection'.
     */
    public boolean getAutomaticMeasurandSelection(
    ) {
        return this._automaticMeasurandSelection;
    }

    /**
     * Returns the value of field 'backsidePrintunitParameter'.
     * 
     * @return the value of field 'BacksidePrintunitParameter'.
     */
    public de.melvelor.register.persistence.generated.BacksidePrintunitParameter getBacksidePrintunitParameter(
    ) {
        // May be null, which is the absent state for this field.
        return this._backsidePrintunitParameter;
    }

    /**
     * Returns the value of field
     * 'controlParametersetBackward'.
     * 
     * @return the value of field 'ControlParametersetBackward'.
     */
    public int getControlParametersetBackward(
    ) {
        // Reads 0 when never set; hasControlParametersetBackward() tells that apart from a real 0.
        return this._controlParametersetBackward;
    }

    /**
     * Returns the value of field 'controlParametersetForward'.
     * 
     * @return the value of field 'ControlParametersetForward'.
     */
    public int getControlParametersetForward(
    ) {
        // Reads 0 when never set; hasControlParametersetForward() tells that apart from a real 0.
        return this._controlParametersetForward;
    }

    /**
     * Returns the value of field 'controlTuningFactor'.
     * 
     * @return the value of field 'ControlTuningFactor'.
     */
    public int getControlTuningFactor(
    ) {
        // Reads 0 when never set; hasControlTuningFactor() tells that apart from a real 0.
        return this._controlTuningFactor;
    }

    /**
     * Returns the value of field 'insetterLevel'.
     * 
     * @return the value of field 'InsetterLevel'.
     */
    public de.melvelor.register.persistence.generated.InsetterLevel getInsetterLevel(
    ) {
        return this._insetterLevel;
    }

    /**
     * Returns the value of field 'setValuesMm'.
     * 
     * @return the value of field 'SetValuesMm'.
     */
    public de.melvelor.register.persistence.generated.SetValuesMm getSetValuesMm(
    ) {
        return this._setValuesMm;
    }

    /**
     * Returns the value of field 'tolerancesMm'.
     * 
     * @return the value of field 'TolerancesMm'.
     */
    public de.melvelor.register.persistence.generated.TolerancesMm getTolerancesMm(
    ) {
        return this._tolerancesMm;
    }

    /**
     * Method hasActive.
     * 
     * @return true if at least one Active has been added
     */
    public boolean hasActive(
    ) {
        // True from the first setActive call until deleteActive. It tracks one value, not a count.
        return this._has_active;
    }

    /**
     * Method hasAutomaticMeasurandSelection.
     * 
     * @return true if at least one AutomaticMeasurandSelection
     * has been added
     */
    public boolean hasAutomaticMeasurandSelection(
    ) {
        return this._has_automaticMeasurandSelection;
    }

    /**
     * Method hasControlParametersetBackward.
     * 
     * @return true if at least one ControlParametersetBackward
     * has been added
     */
    public boolean hasControlParametersetBackward(
    ) {
        return this._has_controlParametersetBackward;
    }

    /**
     * Method hasControlParametersetForward.
     * 
     * @return true if at least one ControlParametersetForward has
     * been added
     */
    public boolean hasControlParametersetForward(
    ) {
        return this._has_controlParametersetForward;
    }

    /**
     * Method hasControlTuningFactor.
     * 
     * @return true if at least one ControlTuningFactor has been
     * added
     */
    public boolean hasControlTuningFactor(
    ) {
        return this._has_controlTuningFactor;
    }

    /**
     * 
     * 
     * @return true if this object is valid according to the
     * schema
     */
    public boolean isValid(
    ) {
        try {
            // Only ValidationException turns into false; any other exception thrown during
            // validation still propagates.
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
        // Castor chooses the descriptor by the runtime class, so a subclass instance is written
        // with the subclass's descriptor.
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
     * Sets the value of field 'active'.
     * 
     * @param active the value of field 'active'.
     */
    public void setActive(
            final boolean active) {
        this._active = active;
        // Setting false still marks the field present; only deleteActive clears presence.
        this._has_active = true;
    }

    /**
     * Sets the value of field 'automaticMeasurandSelection'.
     * 
     * @param automaticMeasurandSelection the value of field
     * 'automaticMeasurandSelection'.
     */
    public void setAutomaticMeasurandSelection(
            final boolean automaticMeasurandSelection) {
        this._automaticMeasurandSelection = automaticMeasurandSelection;
        this._has_automaticMeasurandSelection = true;
    }

    /**
     * Sets the value of field 'backsidePrintunitParameter'.
     * 
     * @param backsidePrintunitParameter the value of field
     * 'backsidePrintunitParameter'.
     */
    public void setBacksidePrintunitParameter(
            final de.melvelor.register.persistence.generated.BacksidePrintunitParameter backsidePrintunitParameter) {
        // This field has no presence flag; passing null makes it absent again.
        this._backsidePrintunitParameter = backsidePrintunitParameter;
    }

    /**
     * Sets the value of field 'controlParametersetBackward'.
     * 
     * @param controlParametersetBackward the value of field
     * 'controlParametersetBackward'.
     */
    public void setControlParametersetBackward(
            final int controlParametersetBackward) {
        this._controlParametersetBackward = controlParametersetBackward;
        this._has_controlParametersetBackward = true;
    }

    /**
     * Sets the value of field 'controlParametersetForward'.
     * 
     * @param controlParametersetForward the value of field
     * 'controlParametersetForward'.
     */
    public void setControlParametersetForward(
            final int controlParametersetForward) {
        this._controlParametersetForward = controlParametersetForward;
        this._has_controlParametersetForward = true;
    }

    /**
     * Sets the value of field 'controlTuningFactor'.
     * 
     * @param controlTuningFactor the value of field
     * 'controlTuningFactor'.
     */
    public void setControlTuningFactor(
            final int controlTuningFactor) {
        this._controlTuningFactor = controlTuningFactor;
        this._has_controlTuningFactor = true;
    }

    /**
     * Sets the value of field 'insetterLevel'.
     * 
     * @param insetterLevel the value of field 'insetterLevel'.
     */
    public void setInsetterLevel(
            final de.melvelor.register.persistence.generated.InsetterLevel insetterLevel) {
        this._insetterLevel = insetterLevel;
    }

    /**
     * Sets the value of field 'setValuesMm'.
     * 
     * @param setValuesMm the value of field 'setValuesMm'.
     */
    public void setSetValuesMm(
            final de.melvelor.register.persistence.generated.SetValuesMm setValuesMm) {
        this._setValuesMm = setValuesMm;
    }

    /**
     * Sets the value of field 'tolerancesMm'.
     * 
     * @param tolerancesMm the value of field 'tolerancesMm'.
     */
    public void setTolerancesMm(
            final de.melvelor.register.persistence.generated.TolerancesMm tolerancesMm) {
        this._tolerancesMm = tolerancesMm;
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
     * de.melvelor.register.persistence.generated.RegisterControlType
     */
    public static de.melvelor.register.persistence.generated.RegisterControlType unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // This binds to the base class, unlike RegisterControl.unmarshal, so the result is created
        // as a RegisterControlType.
        return (de.melvelor.register.persistence.generated.RegisterControlType) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.register.persistence.generated.RegisterControlType.class, reader);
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
        // A new Validator is made on each call, so no state carries over between validations.
        validator.validate(this);
    }

}
