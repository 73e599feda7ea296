/*
 * A print unit that keeps PrintUnitType's content unchanged and adds no fields of its own. On top
 * of that content it provides Castor entry points for marshalling to a Writer or SAX
 * ContentHandler, unmarshalling from a Reader and validating, with isValid turning a validation
 * failure into false.
 */
package de.melvelor.register.persistence.generated;

/**
 * Class PrintUnit.
 */
@SuppressWarnings("all")
public class PrintUnit extends PrintUnitType implements java.io.Serializable {

    public PrintUnit() {
        super();
    } // -- de.melvelor.register.persistence.generated.PrintUnit()

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;

        // Equality is decided first by PrintUnitType's comparison; since PrintUnit adds no fields,
        // passing that and the type check below is enough to be equal.
        if (!super.equals(obj))
            return false;

        if (obj instanceof PrintUnit) {

            final PrintUnit temp = (PrintUnit) obj;
            return true;
        }
        return false;
    } // -- boolean equals(java.lang.Object)

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    @Override
    public boolean isValid() {
        try {
            // validate throws ValidationException on a schema violation; only that exception is
            // caught, so any other runtime exception still reaches the caller.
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
        // Marshals this object by its runtime class, so the output describes a PrintUnit rather
        // than a bare PrintUnitType.
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    } // -- void marshal(java.io.Writer)

    /**
     * Method marshal.
     * 
     * @param handler
     */
    @Override
    public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException,
            org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    } // -- void marshal(org.xml.sax.ContentHandler)

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled de.melvelor.register.persistence.generated.PrintUnitType
     */
    public static PrintUnitType unmarshal(final java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Reads the XML as PrintUnit.class but returns it typed as PrintUnitType, so callers that
        // need PrintUnit must cast.
        return (PrintUnitType) org.exolab.castor.xml.Unmarshaller.unmarshal(PrintUnit.class, reader);
    } // -- de.melvelor.register.persistence.generated.PrintUnitType unmarshal(java.io.Reader)

    /**
     * Method validate.
     */
    @Override
    public void validate() throws org.exolab.castor.xml.ValidationException {
        // A new Validator is created on every call, so no validation state is kept between calls.
        final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } // -- void validate()

}
