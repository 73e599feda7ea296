/*
 * Tells the Castor XML framework how a PartialDotMarkField object maps to XML. The constructor
 * sets the XML name and declares the content an ordered sequence. It then registers three required
 * child elements: dot-general, dot-mark-details and dot-marks. Each child gets a handler that
 * reads, writes and creates the matching property object. Castor calls getValue on each handler,
 * in sequence order, when writing XML, and calls newInstance and then setValue when reading it.
 * The overridden getters report the fixed Java class, the XML name and the namespace settings, and
 * take the identity from the superclass.
 */
package de.melvelor.register.persistence.job.generated.descriptors;

/**
 * Extends CommonMarkFieldDescriptor, so the superclass constructor runs first and this class adds
 * its own three elements on top.
 */
public class PartialDotMarkFieldDescriptor extends CommonMarkFieldDescriptor {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private boolean _elementDefinition;

    /**
     * Not assigned anywhere in this class, so getNameSpacePrefix returns null and no prefix is
     * written.
     */
    private java.lang.String _nsPrefix;

    /**
     * Also never assigned here, so getNameSpaceURI returns null and the elements carry no
     * namespace.
     */
    private java.lang.String _nsURI;

    private java.lang.String _xmlName;

    /**
     * Private and never set in this class, so getIdentity always falls through to the superclass.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor _identity;

      //----------------/
     //- Constructors -/
    //----------------/

    public PartialDotMarkFieldDescriptor() {
        super();
        // Links the parent descriptor as the extended type without copying its fields into this
        // descriptor's own field list.
        setExtendsWithoutFlatten(new de.melvelor.register.persistence.job.generated.descriptors.CommonMarkFieldDescriptor());
        // The element name Castor matches and writes for this class when no enclosing field
        // supplies another name.
        _xmlName = "partialDotMarkField";
        // False means this descriptor stands for a named type, not a global element.
        _elementDefinition = false;
        // Requires the child elements in the exact order they are added to the sequence below.
        setCompositorAsSequence();
        // These three locals are reused for each field block, so each block must assign all three
        // before registering them.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.mapping.FieldHandler             handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize element descriptors
        
        //-- dotGeneral
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(de.melvelor.register.persistence.job.generated.DotGeneral.class, "dotGeneral", "dot-general", org.exolab.castor.xml.NodeType.Element);
        // Anonymous handler that binds the dotGeneral property, so Castor needs no reflection to
        // reach it.
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            @Override
            public java.lang.Object getValue( java.lang.Object object ) 
                throws java.lang.IllegalStateException
            {
                // An object that is not a PartialDotMarkField fails here with a
                // ClassCastException, which getValue does not catch.
                de.melvelor.register.persistence.job.generated.PartialDotMarkField target = (de.melvelor.register.persistence.job.generated.PartialDotMarkField) object;
                return target.getDotGeneral();
            }
            @Override
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
            {
                try {
                    de.melvelor.register.persistence.job.generated.PartialDotMarkField target = (de.melvelor.register.persistence.job.generated.PartialDotMarkField) object;
                    target.setDotGeneral( (de.melvelor.register.persistence.job.generated.DotGeneral) value);
                } catch (java.lang.Exception ex) {
                    // Any failure in the cast or the setter comes out as an IllegalStateException
                    // that carries only the text of the original exception.
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }
            @Override
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Called while reading XML to create a fresh DotGeneral before its content is
                // filled in and handed to setValue.
                return new de.melvelor.register.persistence.job.generated.DotGeneral();
            }
        };
        desc.setSchemaType("de.melvelor.register.persistence.job.generated.DotGeneral");
        desc.setHandler(handler);
        // Marks the element as mandatory. The matching minOccurs of 1 is set on the validator
        // below.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        // The position in the sequence comes from call order. Moving this block changes where
        // dot-general must appear among its siblings.
        addSequenceElement(desc);
        
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // Exactly one dot-general must be present, because the field is single-valued and
            // needs at least one occurrence.
            fieldValidator.setMinOccurs(1);
        }
        // The descriptor was registered before this call, but it is the same object, so the
        // validator still takes effect.
        desc.setValidator(fieldValidator);
        
        //-- dotMarkDetails
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(de.melvelor.register.persistence.job.generated.DotMarkDetails.class, "dotMarkDetails", "dot-mark-details", org.exolab.castor.xml.NodeType.Element);
        // Same pattern as dotGeneral, bound to the dotMarkDetails property. It is second in the
        // sequence.
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            @Override
            public java.lang.Object getValue( java.lang.Object object ) 
                throws java.lang.IllegalStateException
            {
                de.melvelor.register.persistence.job.generated.PartialDotMarkField target = (de.melvelor.register.persistence.job.generated.PartialDotMarkField) object;
                return target.getDotMarkDetails();
            }
            @Override
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
            {
                try {
                    de.melvelor.register.persistence.job.generated.PartialDotMarkField target = (de.melvelor.register.persistence.job.generated.PartialDotMarkField) object;
                    target.setDotMarkDetails( (de.melvelor.register.persistence.job.generated.DotMarkDetails) value);
                } catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }
            @Override
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new de.melvelor.register.persistence.job.generated.DotMarkDetails();
            }
        };
        desc.setSchemaType("de.melvelor.register.persistence.job.generated.DotMarkDetails");
        desc.setHandler(handler);
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        addSequenceElement(desc);
        
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            fieldValidator.setMinOccurs(1);
        }
        desc.setValidator(fieldValidator);
        
        //-- dotMarks
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(de.melvelor.register.persistence.job.generated.DotMarks.class, "dotMarks", "dot-marks", org.exolab.castor.xml.NodeType.Element);
        // Third and last element in the sequence, bound to the dotMarks property, and also
        // required once.
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            @Override
            public java.lang.Object getValue( java.lang.Object object ) 
                throws java.lang.IllegalStateException
            {
                de.melvelor.register.persistence.job.generated.PartialDotMarkField target = (de.melvelor.register.persistence.job.generated.PartialDotMarkField) object;
                return target.getDotMarks();
            }
            @Override
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
            {
                try {
                    de.melvelor.register.persistence.job.generated.PartialDotMarkField target = (de.melvelor.register.persistence.job.generated.PartialDotMarkField) object;
                    target.setDotMarks( (de.melvelor.register.persistence.job.generated.DotMarks) value);
                } catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }
            @Override
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new de.melvelor.register.persistence.job.generated.DotMarks();
            }
        };
        desc.setSchemaType("de.melvelor.register.persistence.job.generated.DotMarks");
        desc.setHandler(handler);
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        addSequenceElement(desc);
        
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            fieldValidator.setMinOccurs(1);
        }
        desc.setValidator(fieldValidator);
        
    } //-- de.melvelor.register.persistence.job.generated.descriptors.PartialDotMarkFieldDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    @Override()
    public org.exolab.castor.mapping.AccessMode getAccessMode(
    ) {
        // Returns null, so no specific access mode is declared for this class.
        return null;
    }

    @Override()
    public org.exolab.castor.mapping.FieldDescriptor getIdentity(
    ) {
        // Because _identity stays null, the result is whatever identity the superclass reports.
        return _identity == null ? super.getIdentity() : _identity;
    }

    @Override()
    public java.lang.Class getJavaClass(
    ) {
        // Tells Castor which class to create and match for the partialDotMarkField name.
        return de.melvelor.register.persistence.job.generated.PartialDotMarkField.class;
    }

    @Override()
    public java.lang.String getNameSpacePrefix(
    ) {
        return _nsPrefix;
    }

    @Override()
    public java.lang.String getNameSpaceURI(
    ) {
        return _nsURI;
    }

    @Override()
    public org.exolab.castor.xml.TypeValidator getValidator(
    ) {
        // The descriptor itself serves as the type validator, checking each registered field
        // through its own FieldValidator.
        return this;
    }

    @Override()
    public java.lang.String getXMLName(
    ) {
        return _xmlName;
    }

    @Override()
    public boolean isElementDefinition(
    ) {
        // Always false here, as set in the constructor.
        return _elementDefinition;
    }

}
