package de.melvelor.register.persistence.generated;

/**
 * Class PartialMarkField.
 */
@SuppressWarnings("all")
public class PartialMarkField extends CommonMarkField implements java.io.Serializable {

    /**
     * Field _general
     */
    private General _general;

    /**
     * Field _amr
     */
    private Amr _amr;

    /**
     * Field _separatePrintunitAmr
     */
    private SeparatePrintunitAmr _separatePrintunitAmr;

    /**
     * Field _markDetails
     */
    private MarkDetails _markDetails;

    /**
     * Field _marks
     */
    private Marks _marks;

    /**
     * Holds the five children of a partial mark field: general, amr, the optional
     * separate-printunit-amr, mark-details and marks. Anything else comes from CommonMarkField.
     */
    public PartialMarkField() {
        super();
    } // -- de.melvelor.register.persistence.generated.PartialMarkField()

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;

        // The superclass compares the fields of CommonMarkField first. This method only adds the
        // five fields declared here.
        if (!super.equals(obj))
            return false;

        // This check stops a plain CommonMarkField from counting as equal, even when super.equals
        // has accepted it.
        if (obj instanceof PartialMarkField) {

            final PartialMarkField temp = (PartialMarkField) obj;
            // A field matches when both sides are null or when its equals returns true. Comparison
            // stops at the first mismatch, and the order of the checks does not change the result.
            if (this._general != null) {
                if (temp._general == null)
                    return false;
                else if (!(this._general.equals(temp._general)))
                    return false;
            } else if (temp._general != null)
                return false;
            if (this._amr != null) {
                if (temp._amr == null)
                    return false;
                else if (!(this._amr.equals(temp._amr)))
                    return false;
            } else if (temp._amr != null)
                return false;
            if (this._separatePrintunitAmr != null) {
                if (temp._separatePrintunitAmr == null)
                    return false;
                else if (!(this._separatePrintunitAmr.equals(temp._separatePrintunitAmr)))
                    return false;
            } else if (temp._separatePrintunitAmr != null)
                return false;
            if (this._markDetails != null) {
                if (temp._markDetails == null)
                    return false;
                else if (!(this._markDetails.equals(temp._markDetails)))
                    return false;
            } else if (temp._markDetails != null)
                return false;
            if (this._marks != null) {
                if (temp._marks == null)
                    return false;
                else if (!(this._marks.equals(temp._marks)))
                    return false;
            } else if (temp._marks != null)
                return false;
            return true;
        }
        return false;
    } // -- boolean equals(java.lang.Object)

    /**
     * Returns the value of field 'amr'.
     * 
     * @return the value of field 'Amr'.
     */
    public Amr getAmr() {
        return this._amr;
    } // -- de.melvelor.register.persistence.generated.Amr getAmr()

    /**
     * Returns the value of field 'general'.
     * 
     * @return the value of field 'General'.
     */
    public General getGeneral() {
        return this._general;
    } // -- de.melvelor.register.persistence.generated.General getGeneral()

    /**
     * Returns the value of field 'markDetails'.
     * 
     * @return the value of field 'MarkDetails'.
     */
    public MarkDetails getMarkDetails() {
        return this._markDetails;
    } // -- de.melvelor.register.persistence.generated.MarkDetails getMarkDetails()

    /**
     * Returns the value of field 'marks'.
     * 
     * @return the value of field 'Marks'.
     */
    public Marks getMarks() {
        return this._marks;
    } // -- de.melvelor.register.persistence.generated.Marks getMarks()

    /**
     * Returns the value of field 'separatePrintunitAmr'.
     * 
     * @return the value of field 'SeparatePrintunitAmr'.
     */
    public SeparatePrintunitAmr getSeparatePrintunitAmr() {
        return this._separatePrintunitAmr;
    } // -- de.melvelor.register.persistence.generated.SeparatePrintunitAmr
      // getSeparatePrintunitAmr()

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    @Override
    public boolean isValid() {
        // Only a ValidationException turns into false. Any other exception thrown during
        // validation still reaches the caller.
        try {
            this.validate();
        } catch (final org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } // -- boolean isValid()

    /**
     * Method marshal.
     * 
     * @param out
     */
    @Override
    public void marshal(final java.io.Writer out)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Declared to throw ValidationException because Castor can validate the object before
        // writing it. An object with a required child missing can therefore fail here.
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    } // -- void marshal(java.io.Writer)

    /**
     * Method marshal.
     * 
     * @param handler
     */
    @Override
    public void marshal(final org.xml.sax.ContentHandler handler)
            throws java.io.IOException, org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    } // -- void marshal(org.xml.sax.ContentHandler)

    /**
     * Sets the value of field 'amr'.
     * 
     * @param amr the value of field 'amr'.
     */
    public void setAmr(final Amr amr) {
        this._amr = amr;
    } // -- void setAmr(de.melvelor.register.persistence.generated.Amr)

    /**
     * Sets the value of field 'general'.
     * 
     * @param general the value of field 'general'.
     */
    public void setGeneral(final General general) {
        this._general = general;
    } // -- void setGeneral(de.melvelor.register.persistence.generated.General)

    /**
     * Sets the value of field 'markDetails'.
     * 
     * @param markDetails the value of field 'markDetails'.
     */
    public void setMarkDetails(final MarkDetails markDetails) {
        this._markDetails = markDetails;
    } // -- void setMarkDetails(de.melvelor.register.persistence.generated.MarkDetails)

    /**
     * Sets the value of field 'marks'.
     * 
     * @param marks the value of field 'marks'.
     */
    public void setMarks(final Marks marks) {
        this._marks = marks;
    } // -- void setMarks(de.melvelor.register.persistence.generated.Marks)

    /**
     * Sets the value of field 'separatePrintunitAmr'.
     * 
     * @param separatePrintunitAmr the value of field 'separatePrintunitAmr'.
     */
    public void setSeparatePrintunitAmr(final SeparatePrintunitAmr separatePrintunitAmr) {
        // Passing null clears the optional separate-printunit-amr. The other setters also accept
        // null, but validation then fails for those required children.
        this._separatePrintunitAmr = separatePrintunitAmr;
    } // -- void
      // setSeparatePrintunitAmr(de.melvelor.register.persistence.generated.SeparatePrintunitAmr)

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled de.melvelor.register.persistence.generated.CommonMarkField
     */
    public static CommonMarkField unmarshal(final java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // The object returned is a PartialMarkField even though the declared type is
        // CommonMarkField. Cast it to reach the getters of this class.
        return (CommonMarkField) org.exolab.castor.xml.Unmarshaller.unmarshal(PartialMarkField.class, reader);
    } // -- de.melvelor.register.persistence.generated.CommonMarkField unmarshal(java.io.Reader)

    /**
     * Method validate.
     */
    @Override
    public void validate() throws org.exolab.castor.xml.ValidationException {
        // Uses a new Validator on every call. The rules come from PartialMarkFieldDescriptor,
        // where general, amr, mark-details and marks are required and separate-printunit-amr is
        // optional. This throws while any required child is null.
        final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } // -- void validate()

}
