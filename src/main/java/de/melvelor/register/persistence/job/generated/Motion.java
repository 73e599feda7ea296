package de.melvelor.register.persistence.job.generated;

/**
 * Complete subtype definition for a motion command
 */
@SuppressWarnings("serial")
public class Motion extends de.melvelor.register.persistence.job.generated.MotionType implements
    java.io.Serializable {

  // ----------------/
  // - Constructors -
  // ----------------/

  public Motion() {
    super();
  }

  // -----------/
  // - Methods -
  // -----------/

  @Override
  public boolean equals(final Object obj) {
    if (this == obj)
      return true;

    // The superclass compares the target position and its flag. A Motion additionally requires the
    // other object to be a Motion, so a plain MotionType with the same values is unequal here.
    if (!super.equals(obj)) {
      return false;
    }
    if (obj instanceof Motion) {
      return true;
    }
    return false;

  }

  @Override
  public int hashCode() {
    // Motion adds no fields, so the superclass hash already agrees with this equals.
    int result = super.hashCode();
    return result;
  }

  /**
   * Method isValid.
   * 
   * @return true if this object is valid according to the schema
   */
  @Override
  public boolean isValid() {
    // validate dispatches to the Motion override, so validation runs against this subclass.
    try {
      validate();
    } catch (final org.exolab.castor.xml.ValidationException vex) {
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
  @Override
  public void marshal(final java.io.Writer out)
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
  @Override
  public void marshal(final org.xml.sax.ContentHandler handler)
      throws java.io.IOException, org.exolab.castor.xml.MarshalException,
      org.exolab.castor.xml.ValidationException {
    org.exolab.castor.xml.Marshaller.marshal(this, handler);
  }

  /**
   * Method unmarshal.
   * 
   * @param reader
   * @throws org.exolab.castor.xml.MarshalException if object is
   * null or if any SAXException is thrown during marshaling
   * @throws org.exolab.castor.xml.ValidationException if this
   * object is an invalid instance according to the schema
   * @return the unmarshaled de.melvelor.register.persistence.job.generated.Motion
   */
  public static de.melvelor.register.persistence.job.generated.Motion unmarshal(
      final java.io.Reader reader)
      throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    return (de.melvelor.register.persistence.job.generated.Motion) org.exolab.castor.xml.Unmarshaller
        .unmarshal(de.melvelor.register.persistence.job.generated.Motion.class, reader);
  }

  /**
   * 
   * 
   * @throws org.exolab.castor.xml.ValidationException if this
   * object is an invalid instance according to the schema
   */
  @Override
  public void validate() throws org.exolab.castor.xml.ValidationException {
    final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
    validator.validate(this);
  }

}
