/*
 * Maps a PartialDotMarkField to and from XML through Castor, as an element named
 * partialDotMarkField. Its content extends the common mark field and then holds three required
 * child elements in this order: dot-general, dot-mark-details and dot-marks. The constructor
 * builds one field descriptor per child. Each descriptor gets an anonymous handler that reads
 * through the matching getter, writes through the matching setter and creates an empty child
 * object for unmarshalling. The marshaller, unmarshaller and validator then query this descriptor
 * through the overridden getters below, which return what the constructor fixed.
 */
package de.melvelor.register.persistence.generated;

import org.exolab.castor.mapping.FieldHandler;
import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Class PartialDotMarkFieldDescriptor.
 */
@SuppressWarnings("all")
public class PartialDotMarkFieldDescriptor extends CommonMarkFieldDescriptor {

    private boolean elementDefinition;

    /**
     * nsPrefix and nsURI are never assigned in this class, so both namespace getters return null.
     */
    private String nsPrefix;

    private String nsURI;

    private String xmlName;

    /**
     * Never assigned here, so getIdentity always falls through to the superclass.
     */
    private XMLFieldDescriptor identity;

    public PartialDotMarkFieldDescriptor() {
        super();
        // Links the common mark field descriptor as the parent type without flattening its fields
        // into this one, so the inherited fields stay described by that parent and getExtends
        // returns it.
        this.setExtendsWithoutFlatten(new CommonMarkFieldDescriptor());
        this.xmlName = "partialDotMarkField";
        this.elementDefinition = false;
        // With a sequence compositor the children are expected in the order their descriptors are
        // added below, so reordering the three blocks changes the expected element order.
        this.setCompositorAsSequence();
        // These three locals are reused for every child element; each block reassigns all of them
        // before registering, so a block must not depend on values left by the previous one.
        XMLFieldDescriptorImpl desc = null;
        FieldHandler handler = null;
        FieldValidator fieldValidator = null;

        // -- initialize element descriptors

        desc = new XMLFieldDescriptorImpl(de.melvelor.register.persistence.generated.DotGeneral.class, "_dotGeneral",
                "dot-general", NodeType.Element);
        // getValue casts without a check, so an object that is not a PartialDotMarkField makes it
        // throw ClassCastException.
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final PartialDotMarkField target = (PartialDotMarkField) object;
                return target.getDotGeneral();
            }

            @Override
            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    final PartialDotMarkField target = (PartialDotMarkField) object;
                    target.setDotGeneral((de.melvelor.register.persistence.generated.DotGeneral) value);
                } catch (final Exception ex) {
                    // Any failure, including a ClassCastException when value is not a DotGeneral,
                    // is rethrown as IllegalStateException carrying only the original exception's
                    // text.
                    throw new IllegalStateException(ex.toString());
                }
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public Object newInstance(final Object parent) {
                // Ignores the parent and returns a fresh empty DotGeneral, which the unmarshaller
                // fills and then passes to setValue.
                return new de.melvelor.register.persistence.generated.DotGeneral();
            }
        };
        desc.setHandler(handler);
        // Required plus a validator with a minimum of one means validation rejects an instance
        // whose getDotGeneral returns null; not multivalued allows at most one such element.
        desc.setRequired(true);
        desc.setMultivalued(false);
        this.addFieldDescriptor(desc);
        fieldValidator = new FieldValidator();
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);

        // Same pattern for dot-mark-details: required, single-valued, at least one occurrence,
        // reached through getDotMarkDetails and setDotMarkDetails.
        desc = new XMLFieldDescriptorImpl(de.melvelor.register.persistence.generated.DotMarkDetails.class,
                "_dotMarkDetails", "dot-mark-details", NodeType.Element);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final PartialDotMarkField target = (PartialDotMarkField) object;
                return target.getDotMarkDetails();
            }

            @Override
            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    final PartialDotMarkField target = (PartialDotMarkField) object;
                    target.setDotMarkDetails((de.melvelor.register.persistence.generated.DotMarkDetails) value);
                } catch (final Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public Object newInstance(final Object parent) {
                return new de.melvelor.register.persistence.generated.DotMarkDetails();
            }
        };
        desc.setHandler(handler);
        desc.setRequired(true);
        desc.setMultivalued(false);
        this.addFieldDescriptor(desc);
        fieldValidator = new FieldValidator();
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);

        // Last element of the sequence; dot-marks is likewise required and single-valued, so a
        // missing dot-marks fails validation just like the two before it.
        desc = new XMLFieldDescriptorImpl(de.melvelor.register.persistence.generated.DotMarks.class, "_dotMarks",
                "dot-marks", NodeType.Element);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final PartialDotMarkField target = (PartialDotMarkField) object;
                return target.getDotMarks();
            }

            @Override
            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    final PartialDotMarkField target = (PartialDotMarkField) object;
                    target.setDotMarks((de.melvelor.register.persistence.generated.DotMarks) value);
                } catch (final Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public Object newInstance(final Object parent) {
                return new de.melvelor.register.persistence.generated.DotMarks();
            }
        };
        desc.setHandler(handler);
        desc.setRequired(true);
        desc.setMultivalued(false);
        this.addFieldDescriptor(desc);
        fieldValidator = new FieldValidator();
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);
    } // -- de.melvelor.register.persistence.generated.PartialDotMarkFieldDescriptor()

    /**
     * Method getAccessMode.
     * 
     * @return the access mode specified for this class.
     */
    @Override
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        // Returns null, so no access mode is given for this class.
        return null;
    } // -- org.exolab.castor.mapping.AccessMode getAccessMode()

    /**
     * Method getExtends.
     * 
     * @return the extends
     */
    @Override
    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        // Returns the parent descriptor that the constructor registered.
        return super.getExtends();
    } // -- org.exolab.castor.mapping.ClassDescriptor getExtends()

    /**
     * Method getIdentity.
     * 
     * @return the identity field, null if this class has no identity.
     */
    @Override
    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        // identity is always null here, so the superclass's identity is returned, which may itself
        // be null.
        if (identity == null) {
            return super.getIdentity();
        }
        return identity;
    } // -- org.exolab.castor.mapping.FieldDescriptor getIdentity()

    /**
     * Method getJavaClass.
     * 
     * @return the Java class represented by this descriptor.
     */
    @Override
    public java.lang.Class getJavaClass() {
        // Binds this descriptor to PartialDotMarkField; the handlers above cast to the same class,
        // so the two must change together.
        return de.melvelor.register.persistence.generated.PartialDotMarkField.class;
    } // -- java.lang.Class getJavaClass()

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    @Override
    public java.lang.String getNameSpacePrefix() {
        return nsPrefix;
    } // -- java.lang.String getNameSpacePrefix()

    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI used when marshaling and unmarshaling as XML.
     */
    @Override
    public java.lang.String getNameSpaceURI() {
        return nsURI;
    } // -- java.lang.String getNameSpaceURI()

    /**
     * Method getValidator.
     * 
     * @return a specific validator for the class described by this ClassDescriptor.
     */
    @Override
    public org.exolab.castor.xml.TypeValidator getValidator() {
        // The descriptor acts as its own type validator, checking instances against the field
        // descriptors and validators registered in the constructor.
        return this;
    } // -- org.exolab.castor.xml.TypeValidator getValidator()

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    @Override
    public java.lang.String getXMLName() {
        // Always "partialDotMarkField", as set in the constructor.
        return xmlName;
    } // -- java.lang.String getXMLName()

    /**
     * Method isElementDefinition.
     * 
     * @return true if XML schema definition of this Class is that of a global
     * element or element with anonymous type definition.
     */
    @Override
    public boolean isElementDefinition() {
        // Always false, as set in the constructor.
        return elementDefinition;
    } // -- boolean isElementDefinition()

}
