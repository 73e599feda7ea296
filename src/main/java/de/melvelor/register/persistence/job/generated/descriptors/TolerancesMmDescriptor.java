package de.melvelor.register.persistence.job.generated.descriptors;

import de.melvelor.register.persistence.job.generated.TolerancesMm;

/**
 * Class TolerancesMmDescriptor.
 */
@SuppressWarnings("all")
public class TolerancesMmDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private boolean _elementDefinition;

    /**
     * Namespace
     */
    private java.lang.String _nsPrefix;
    private java.lang.String _nsURI;
    private java.lang.String _xmlName;

    /**
     * Field _identity
     */
    private org.exolab.castor.xml.XMLFieldDescriptor _identity;


      //----------------/
     //- Constructors -/
    //----------------/

    public TolerancesMmDescriptor() {
        // Describes TolerancesMm as the element "tolerances-mm" with two attributes, warning and
        // alarm. Both are required doubles.
        super();
        _xmlName = "tolerances-mm";
        _elementDefinition = true;


        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.mapping.FieldHandler             handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize attribute descriptors

        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Double.TYPE, "warning", "warning", org.exolab.castor.xml.NodeType.Attribute);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            @Override
			public java.lang.Object getValue( final java.lang.Object object ) 
                throws IllegalStateException
            {
                final TolerancesMm target = (TolerancesMm) object;
                // Returning null when warning was never set lets the marshaller treat the
                // attribute as absent instead of reporting the primitive default 0.0.
                if(!target.hasWarning()) { return null; }
                return (java.lang.Double) target.getWarning();
            }
            @Override
			public void setValue( final java.lang.Object object, final java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    final TolerancesMm target = (TolerancesMm) object;
                    // ignore null values for non optional primitives
                    if (value == null) { return; }
                    // A null value leaves the current warning and its has-state untouched. The
                    // attribute is required, so nothing is deleted here.
                    target.setWarning( ((java.lang.Double)value).doubleValue());
                } catch (final Exception ex) {
                    // Any failure, such as a ClassCastException when the value is not a Double,
                    // surfaces as IllegalStateException. Only the exception's text is kept, not
                    // the cause.
                    throw new IllegalStateException(ex.toString());
                }
            }
            @Override
			public java.lang.Object newInstance( final java.lang.Object parent ) {
                // The attribute holds a primitive, so there is never a child object to create.
                return null;
            }
        };
        desc.setSchemaType("double");
        desc.setHandler(handler);
        // Together with setMinOccurs(1) below, validation rejects a tolerances-mm element that
        // lacks warning.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: warning
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        final org.exolab.castor.xml.validators.DoubleValidator typeValidator = new org.exolab.castor.xml.validators.DoubleValidator();
        fieldValidator.setValidator(typeValidator);
        // The bounds are plus and minus Double.MAX_VALUE, so every finite double passes the range
        // check. The infinity settings below decide how INF and -INF are handled.
        typeValidator.setMinInclusive(-1.7976931348623157E308d);
        typeValidator.setMaxInclusive(1.7976931348623157E308);
        typeValidator.setPositiveInfinity(Double.POSITIVE_INFINITY);
        typeValidator.setNegativeInfinity(Double.NEGATIVE_INFINITY);
        desc.setValidator(fieldValidator);
        // desc is reused for alarm. The warning descriptor was already registered by
        // addFieldDescriptor, so reassigning the local does not affect it.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Double.TYPE, "alarm", "alarm", org.exolab.castor.xml.NodeType.Attribute);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            @Override
			public java.lang.Object getValue( final java.lang.Object object ) 
                throws IllegalStateException
            {
                final TolerancesMm target = (TolerancesMm) object;
                if(!target.hasAlarm()) { return null; }
                return (java.lang.Double) target.getAlarm();
            }
            @Override
			public void setValue( final java.lang.Object object, final java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    final TolerancesMm target = (TolerancesMm) object;
                    // ignore null values for non optional primitives
                    if (value == null) { return; }
                    target.setAlarm( ((java.lang.Double)value).doubleValue());
                } catch (final Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            @Override
			public java.lang.Object newInstance( final java.lang.Object parent ) {
                return null;
            }
        };
        desc.setSchemaType("double");
        desc.setHandler(handler);
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: alarm
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // alarm is mandatory exactly like warning, with the same full double range.
        fieldValidator.setMinOccurs(1);
        final org.exolab.castor.xml.validators.DoubleValidator typeValidator2 = new org.exolab.castor.xml.validators.DoubleValidator();
        fieldValidator.setValidator(typeValidator2);
        typeValidator2.setMinInclusive(-1.7976931348623157E308d);
        typeValidator2.setMaxInclusive(1.7976931348623157E308);
        typeValidator2.setPositiveInfinity(Double.POSITIVE_INFINITY);
        typeValidator2.setNegativeInfinity(Double.NEGATIVE_INFINITY);
        desc.setValidator(fieldValidator);
    }



      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode.
     * 
     * @return the access mode specified for this class.
     */
    @Override
	public org.exolab.castor.mapping.AccessMode getAccessMode(
    ) {
        // No access mode is specified for this class.
        return null;
    }

    /**
     * Method getIdentity.
     * 
     * @return the identity field, null if this class has no
     * identity.
     */
    @Override
	public org.exolab.castor.mapping.FieldDescriptor getIdentity(
    ) {
        // _identity is never assigned in this class, so this always returns null and the class has
        // no identity field.
        return _identity;
    }

    /**
     * Method getJavaClass.
     * 
     * @return the Java class represented by this descriptor.
     */
    @Override
	public java.lang.Class getJavaClass(
    ) {
        return de.melvelor.register.persistence.job.generated.TolerancesMm.class;
    }

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    @Override
	public java.lang.String getNameSpacePrefix(
    ) {
        // _nsPrefix is never assigned here, so this is always null.
        return _nsPrefix;
    }

    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI used when marshaling and
     * unmarshaling as XML.
     */
    @Override
	public java.lang.String getNameSpaceURI(
    ) {
        // _nsURI is never assigned here, so the element is read and written without a namespace.
        return _nsURI;
    }

    /**
     * Method getValidator.
     * 
     * @return a specific validator for the class described by this
     * ClassDescriptor.
     */
    @Override
	public org.exolab.castor.xml.TypeValidator getValidator(
    ) {
        // The descriptor serves as its own validator, so validation runs through the field
        // validators registered in the constructor.
        return this;
    }

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    @Override
	public java.lang.String getXMLName(
    ) {
        return _xmlName;
    }

    /**
     * Method isElementDefinition.
     * 
     * @return true if XML schema definition of this Class is that
     * of a global
     * element or element with anonymous type definition.
     */
    @Override
	public boolean isElementDefinition(
    ) {
        return _elementDefinition;
    }

}
