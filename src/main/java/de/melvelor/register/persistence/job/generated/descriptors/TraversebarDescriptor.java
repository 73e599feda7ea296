package de.melvelor.register.persistence.job.generated.descriptors;

import de.melvelor.register.persistence.job.generated.Traversebar;

/**
 * Class TraversebarDescriptor.
 */
@SuppressWarnings("all")
public class TraversebarDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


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

    public TraversebarDescriptor() {
        super();
        // Describes Traversebar as the element "traversebar" with a single optional long
        // attribute, preset-position.
        _xmlName = "traversebar";
        _elementDefinition = true;


        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.mapping.FieldHandler             handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize attribute descriptors

        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Long.TYPE, "presetPosition", "preset-position", org.exolab.castor.xml.NodeType.Attribute);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            @Override
			public java.lang.Object getValue( final java.lang.Object object ) 
                throws IllegalStateException
            {
                final Traversebar target = (Traversebar) object;
                // Returning null when no preset position is set keeps the attribute out of the
                // marshalled output instead of writing 0.
                if(!target.hasPresetPosition()) { return null; }
                return (java.lang.Long) target.getPresetPosition();
            }
            @Override
			public void setValue( final java.lang.Object object, final java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    final Traversebar target = (Traversebar) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // Unlike a required primitive, a null value clears the field through the
                        // delete method, so hasPresetPosition() turns false.
                        target.deletePresetPosition();
                        return;
                    }
                    target.setPresetPosition( ((java.lang.Long)value).longValue());
                } catch (final Exception ex) {
                    // Failures, such as a value that is not a Long, are rethrown as
                    // IllegalStateException carrying only the exception's text.
                    throw new IllegalStateException(ex.toString());
                }
            }
            @Override
			public java.lang.Object newInstance( final java.lang.Object parent ) {
                return null;
            }
        };
        desc.setSchemaType("long");
        desc.setHandler(handler);
        // setRequired is not called and minOccurs is left unset, so a traversebar without
        // preset-position is valid.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: presetPosition
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        final org.exolab.castor.xml.validators.LongValidator typeValidator = new org.exolab.castor.xml.validators.LongValidator();
        fieldValidator.setValidator(typeValidator);
        // The bounds are Long.MIN_VALUE and Long.MAX_VALUE, so every long passes. The validator
        // adds no range restriction beyond the type.
        typeValidator.setMinInclusive(-9223372036854775808L);
        typeValidator.setMaxInclusive(9223372036854775807L);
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
        // _identity is never assigned in this class, so this always returns null.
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
        return de.melvelor.register.persistence.job.generated.Traversebar.class;
    }

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    @Override
	public java.lang.String getNameSpacePrefix(
    ) {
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
        // _nsPrefix and _nsURI are never assigned, so no namespace is used.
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
        // Validation runs through the field validator registered in the constructor.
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
