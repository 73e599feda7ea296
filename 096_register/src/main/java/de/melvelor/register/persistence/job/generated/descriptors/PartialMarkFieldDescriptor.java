/*
 * Tells the Castor XML framework how a PartialMarkField object maps to XML. The constructor names
 * the type partialMarkField, declares its content an ordered sequence and registers five child
 * elements in this order: general, amr, separate-printunit-amr, mark-details and marks. Each
 * element has a handler that reads and writes one property of PartialMarkField and creates a new
 * child object when reading XML. Four of the elements are required exactly once.
 * separate-printunit-amr is the only one left optional. The getters at the end return the fixed
 * class, the XML name and the namespace settings, and take the identity from the superclass.
 */
package de.melvelor.register.persistence.job.generated.descriptors;

/**
 * Builds on CommonMarkFieldDescriptor, whose constructor runs before the five elements here are
 * added.
 */
public class PartialMarkFieldDescriptor extends CommonMarkFieldDescriptor {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private boolean _elementDefinition;

    /**
     * Never assigned in this class, so the prefix reported to Castor is null.
     */
    private java.lang.String _nsPrefix;

    /**
     * Never assigned in this class either, so the namespace URI is null and the elements are
     * unqualified.
     */
    private java.lang.String _nsURI;

    /**
     * Fixed to partialMarkField in the constructor and returned by getXMLName.
     */
    private java.lang.String _xmlName;

    /**
     * Stays null because nothing in this class sets it, which sends getIdentity to the superclass.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor _identity;

      //----------------/
     //- Constructors -/
    //----------------/

    public PartialMarkFieldDescriptor() {
        super();
        // Records the parent descriptor as the extended type while keeping its fields out of this
        // descriptor's own list.
        setExtendsWithoutFlatten(new de.melvelor.register.persistence.job.generated.descriptors.CommonMarkFieldDescriptor());
        // Name used for this type's element when the enclosing field does not give another.
        _xmlName = "partialMarkField";
        // False marks this as a named type rather than a global element.
        _elementDefinition = false;
        // Sets sequence ordering, so the five children below must appear in the order of the
        // addSequenceElement calls.
        setCompositorAsSequence();
        // Shared scratch variables, overwritten by each of the five field blocks in turn.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.mapping.FieldHandler             handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize element descriptors
        
        //-- general
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(de.melvelor.register.persistence.job.generated.General.class, "general", "general", org.exolab.castor.xml.NodeType.Element);
        // Handler binding the general property. getValue reads it for output, setValue stores it
        // on input, and newInstance builds an empty General.
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            @Override
            public java.lang.Object getValue( java.lang.Object object ) 
                throws java.lang.IllegalStateException
            {
                // Passing anything other than a PartialMarkField raises ClassCastException here,
                // because getValue has no try block.
                de.melvelor.register.persistence.job.generated.PartialMarkField target = (de.melvelor.register.persistence.job.generated.PartialMarkField) object;
                return target.getGeneral();
            }
            @Override
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
            {
                try {
                    de.melvelor.register.persistence.job.generated.PartialMarkField target = (de.melvelor.register.persistence.job.generated.PartialMarkField) object;
                    target.setGeneral( (de.melvelor.register.persistence.job.generated.General) value);
                } catch (java.lang.Exception ex) {
                    // The setter or the cast failing surfaces as IllegalStateException, with only
                    // the original exception's text kept in the message.
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }
            @Override
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Supplies the empty General object that the unmarshaller fills from the general
                // element before calling setValue.
                return new de.melvelor.register.persistence.job.generated.General();
            }
        };
        desc.setSchemaType("de.melvelor.register.persistence.job.generated.General");
        desc.setHandler(handler);
        // Required: a missing general element is reported when the object is validated, together
        // with minOccurs of 1 below.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        // First in the sequence. Reordering these blocks changes the element order Castor expects
        // and writes.
        addSequenceElement(desc);
        
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // At least one occurrence, and with setMultivalued(false) at most one, so exactly one
            // general element.
            fieldValidator.setMinOccurs(1);
        }
        // Attached after registration, which works because addFieldDescriptor kept a reference to
        // this same desc.
        desc.setValidator(fieldValidator);
        
        //-- amr
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(de.melvelor.register.persistence.job.generated.Amr.class, "amr", "amr", org.exolab.castor.xml.NodeType.Element);
        // Second element, amr, bound to the amr property with the same get, set and create
        // pattern.
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            @Override
            public java.lang.Object getValue( java.lang.Object object ) 
                throws java.lang.IllegalStateException
            {
                de.melvelor.register.persistence.job.generated.PartialMarkField target = (de.melvelor.register.persistence.job.generated.PartialMarkField) object;
                return target.getAmr();
            }
            @Override
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
            {
                try {
                    de.melvelor.register.persistence.job.generated.PartialMarkField target = (de.melvelor.register.persistence.job.generated.PartialMarkField) object;
                    target.setAmr( (de.melvelor.register.persistence.job.generated.Amr) value);
                } catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }
            @Override
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new de.melvelor.register.persistence.job.generated.Amr();
            }
        };
        desc.setSchemaType("de.melvelor.register.persistence.job.generated.Amr");
        desc.setHandler(handler);
        // Required like general, so an amr element must follow general.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        addSequenceElement(desc);
        
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            fieldValidator.setMinOccurs(1);
        }
        desc.setValidator(fieldValidator);
        
        //-- separatePrintunitAmr
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(de.melvelor.register.persistence.job.generated.SeparatePrintunitAmr.class, "separatePrintunitAmr", "separate-printunit-amr", org.exolab.castor.xml.NodeType.Element);
        // Third element in the sequence, bound to the separatePrintunitAmr property.
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            @Override
            public java.lang.Object getValue( java.lang.Object object ) 
                throws java.lang.IllegalStateException
            {
                de.melvelor.register.persistence.job.generated.PartialMarkField target = (de.melvelor.register.persistence.job.generated.PartialMarkField) object;
                return target.getSeparatePrintunitAmr();
            }
            @Override
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
            {
                try {
                    de.melvelor.register.persistence.job.generated.PartialMarkField target = (de.melvelor.register.persistence.job.generated.PartialMarkField) object;
                    target.setSeparatePrintunitAmr( (de.melvelor.register.persistence.job.generated.SeparatePrintunitAmr) value);
                } catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }
            @Override
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new de.melvelor.register.persistence.job.generated.SeparatePrintunitAmr();
            }
        };
        desc.setSchemaType("de.melvelor.register.persistence.job.generated.SeparatePrintunitAmr");
        desc.setHandler(handler);
        // Unlike the other four fields, this one is not marked required, so it is the one child
        // that may be left out between amr and mark-details.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        // Still takes a fixed place in the sequence, so when present it must sit after amr and
        // before mark-details.
        addSequenceElement(desc);
        
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // This validator gets no minimum occurrence count, unlike the other four fields.
        desc.setValidator(fieldValidator);
        
        //-- markDetails
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(de.melvelor.register.persistence.job.generated.MarkDetails.class, "markDetails", "mark-details", org.exolab.castor.xml.NodeType.Element);
        // Fourth element, mark-details, bound to the markDetails property.
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            @Override
            public java.lang.Object getValue( java.lang.Object object ) 
                throws java.lang.IllegalStateException
            {
                de.melvelor.register.persistence.job.generated.PartialMarkField target = (de.melvelor.register.persistence.job.generated.PartialMarkField) object;
                return target.getMarkDetails();
            }
            @Override
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
            {
                try {
                    de.melvelor.register.persistence.job.generated.PartialMarkField target = (de.melvelor.register.persistence.job.generated.PartialMarkField) object;
                    target.setMarkDetails( (de.melvelor.register.persistence.job.generated.MarkDetails) value);
                } catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }
            @Override
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new de.melvelor.register.persistence.job.generated.MarkDetails();
            }
        };
        desc.setSchemaType("de.melvelor.register.persistence.job.generated.MarkDetails");
        desc.setHandler(handler);
        // Required, so mark-details must appear once after amr or after the optional
        // separate-printunit-amr.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        addSequenceElement(desc);
        
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            fieldValidator.setMinOccurs(1);
        }
        desc.setValidator(fieldValidator);
        
        //-- marks
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(de.melvelor.register.persistence.job.generated.Marks.class, "marks", "marks", org.exolab.castor.xml.NodeType.Element);
        // Last element, marks, bound to the marks property and closing the sequence.
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            @Override
            public java.lang.Object getValue( java.lang.Object object ) 
                throws java.lang.IllegalStateException
            {
                de.melvelor.register.persistence.job.generated.PartialMarkField target = (de.melvelor.register.persistence.job.generated.PartialMarkField) object;
                return target.getMarks();
            }
            @Override
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
            {
                try {
                    de.melvelor.register.persistence.job.generated.PartialMarkField target = (de.melvelor.register.persistence.job.generated.PartialMarkField) object;
                    target.setMarks( (de.melvelor.register.persistence.job.generated.Marks) value);
                } catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }
            @Override
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new de.melvelor.register.persistence.job.generated.Marks();
            }
        };
        desc.setSchemaType("de.melvelor.register.persistence.job.generated.Marks");
        desc.setHandler(handler);
        // Required once, so a partialMarkField without a marks element does not pass validation.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        addSequenceElement(desc);
        
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            fieldValidator.setMinOccurs(1);
        }
        desc.setValidator(fieldValidator);
        
    } //-- de.melvelor.register.persistence.job.generated.descriptors.PartialMarkFieldDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    @Override()
    public org.exolab.castor.mapping.AccessMode getAccessMode(
    ) {
        // Returns null, so no access mode is declared for this class.
        return null;
    }

    @Override()
    public org.exolab.castor.mapping.FieldDescriptor getIdentity(
    ) {
        // Always the superclass identity in practice, since _identity is never assigned here.
        return _identity == null ? super.getIdentity() : _identity;
    }

    @Override()
    public java.lang.Class getJavaClass(
    ) {
        // The class Castor creates and fills when it reads a partialMarkField element.
        return de.melvelor.register.persistence.job.generated.PartialMarkField.class;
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
        // Returns the descriptor itself as the TypeValidator, so validation runs through the field
        // validators registered above.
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
        // Returns the false set in the constructor.
        return _elementDefinition;
    }

}
