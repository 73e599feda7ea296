/*
 * Maps a PartialMarkField to and from XML through Castor, as an element named partialMarkField.
 * Its content extends the common mark field and then holds five child elements in sequence:
 * general, amr, separate-printunit-amr, mark-details and marks. Four of them are required exactly
 * once, while separate-printunit-amr carries no required flag and no minimum, so it may be left
 * out. Each child has an anonymous handler that bridges Castor to the matching getter and setter
 * and supplies an empty instance while unmarshalling. The getters at the end return the name,
 * class and flags fixed in the constructor.
 */
package de.melvelor.register.persistence.generated;

import org.exolab.castor.mapping.FieldHandler;
import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Class PartialMarkFieldDescriptor.
 */
@SuppressWarnings("all")
public class PartialMarkFieldDescriptor extends CommonMarkFieldDescriptor {

    private boolean elementDefinition;

    /**
     * Neither nsPrefix nor nsURI is assigned anywhere in this class, so getNameSpacePrefix and
     * getNameSpaceURI return null.
     */
    private String nsPrefix;

    private String nsURI;

    private String xmlName;

    /**
     * Left null in this class, which makes getIdentity defer to the superclass.
     */
    private XMLFieldDescriptor identity;

    public PartialMarkFieldDescriptor() {
        super();
        // Registers a CommonMarkFieldDescriptor as parent without copying its field descriptors
        // here, so inherited fields are resolved through that parent rather than duplicated in
        // this list.
        this.setExtendsWithoutFlatten(new CommonMarkFieldDescriptor());
        this.xmlName = "partialMarkField";
        this.elementDefinition = false;
        // Children are described as a sequence, so the order of the addFieldDescriptor calls below
        // is the element order; moving a block moves where that element is expected.
        this.setCompositorAsSequence();
        // Shared scratch variables: every block below overwrites desc, handler and fieldValidator
        // before use, so each child ends up with its own descriptor, handler and validator.
        XMLFieldDescriptorImpl desc = null;
        FieldHandler handler = null;
        FieldValidator fieldValidator = null;

        // -- initialize element descriptors

        desc = new XMLFieldDescriptorImpl(de.melvelor.register.persistence.generated.General.class, "_general",
                "general", NodeType.Element);
        // The handler casts the target to PartialMarkField; getValue lets a ClassCastException
        // through, while setValue wraps it.
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final PartialMarkField target = (PartialMarkField) object;
                return target.getGeneral();
            }

            @Override
            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    final PartialMarkField target = (PartialMarkField) object;
                    target.setGeneral((de.melvelor.register.persistence.generated.General) value);
                } catch (final Exception ex) {
                    // Any exception from the cast or setter, such as a value that is not a
                    // General, becomes an IllegalStateException holding only the original
                    // exception's text, not the exception itself.
                    throw new IllegalStateException(ex.toString());
                }
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public Object newInstance(final Object parent) {
                // The parent argument is unused; a new empty General is returned for the
                // unmarshaller to populate before it is stored through setValue.
                return new de.melvelor.register.persistence.generated.General();
            }
        };
        desc.setHandler(handler);
        // general must be present: required is set and the validator demands at least one
        // occurrence, so a null getGeneral fails validation.
        desc.setRequired(true);
        desc.setMultivalued(false);
        this.addFieldDescriptor(desc);
        fieldValidator = new FieldValidator();
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);

        // amr follows general and is handled the same way, required once and reached through
        // getAmr and setAmr.
        desc = new XMLFieldDescriptorImpl(de.melvelor.register.persistence.generated.Amr.class, "_amr", "amr",
                NodeType.Element);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final PartialMarkField target = (PartialMarkField) object;
                return target.getAmr();
            }

            @Override
            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    final PartialMarkField target = (PartialMarkField) object;
                    target.setAmr((de.melvelor.register.persistence.generated.Amr) value);
                } catch (final Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public Object newInstance(final Object parent) {
                return new de.melvelor.register.persistence.generated.Amr();
            }
        };
        desc.setHandler(handler);
        desc.setRequired(true);
        desc.setMultivalued(false);
        this.addFieldDescriptor(desc);
        fieldValidator = new FieldValidator();
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);

        // separate-printunit-amr sits between amr and mark-details in the sequence, so when
        // present it must appear in that position.
        desc = new XMLFieldDescriptorImpl(de.melvelor.register.persistence.generated.SeparatePrintunitAmr.class,
                "_separatePrintunitAmr", "separate-printunit-amr", NodeType.Element);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final PartialMarkField target = (PartialMarkField) object;
                return target.getSeparatePrintunitAmr();
            }

            @Override
            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    final PartialMarkField target = (PartialMarkField) object;
                    target.setSeparatePrintunitAmr((de.melvelor.register.persistence.generated.SeparatePrintunitAmr) value);
                } catch (final Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public Object newInstance(final Object parent) {
                return new de.melvelor.register.persistence.generated.SeparatePrintunitAmr();
            }
        };
        // Unlike the other four children, this one has no setRequired call.
        desc.setHandler(handler);
        desc.setMultivalued(false);
        this.addFieldDescriptor(desc);
        // The validator is given no minimum, so an instance whose getSeparatePrintunitAmr returns
        // null still passes validation; it stays single-valued like the rest.
        fieldValidator = new FieldValidator();
        desc.setValidator(fieldValidator);

        // mark-details is required once again, read and written through getMarkDetails and
        // setMarkDetails.
        desc = new XMLFieldDescriptorImpl(de.melvelor.register.persistence.generated.MarkDetails.class, "_markDetails",
                "mark-details", NodeType.Element);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final PartialMarkField target = (PartialMarkField) object;
                return target.getMarkDetails();
            }

            @Override
            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    final PartialMarkField target = (PartialMarkField) object;
                    target.setMarkDetails((de.melvelor.register.persistence.generated.MarkDetails) value);
                } catch (final Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public Object newInstance(final Object parent) {
                return new de.melvelor.register.persistence.generated.MarkDetails();
            }
        };
        desc.setHandler(handler);
        desc.setRequired(true);
        desc.setMultivalued(false);
        this.addFieldDescriptor(desc);
        fieldValidator = new FieldValidator();
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);

        // marks closes the sequence and is required once; together with the blocks above this
        // gives five children, four of them mandatory.
        desc = new XMLFieldDescriptorImpl(de.melvelor.register.persistence.generated.Marks.class, "_marks", "marks",
                NodeType.Element);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final PartialMarkField target = (PartialMarkField) object;
                return target.getMarks();
            }

            @Override
            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    final PartialMarkField target = (PartialMarkField) object;
                    target.setMarks((de.melvelor.register.persistence.generated.Marks) value);
                } catch (final Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public Object newInstance(final Object parent) {
                return new de.melvelor.register.persistence.generated.Marks();
            }
        };
        desc.setHandler(handler);
        desc.setRequired(true);
        desc.setMultivalued(false);
        this.addFieldDescriptor(desc);
        fieldValidator = new FieldValidator();
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);
    } // -- de.melvelor.register.persistence.generated.PartialMarkFieldDescriptor()

    /**
     * Method getAccessMode.
     * 
     * @return the access mode specified for this class.
     */
    @Override
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        // Returns null, so no access mode is specified here.
        return null;
    } // -- org.exolab.castor.mapping.AccessMode getAccessMode()

    /**
     * Method getExtends.
     * 
     * @return the extends
     */
    @Override
    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        // Hands back the parent descriptor that setExtendsWithoutFlatten stored in the
        // constructor.
        return super.getExtends();
    } // -- org.exolab.castor.mapping.ClassDescriptor getExtends()

    /**
     * Method getIdentity.
     * 
     * @return the identity field, null if this class has no identity.
     */
    @Override
    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        // Because identity is never set in this class, this branch is always taken and the
        // superclass decides the identity.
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
        // The described class is PartialMarkField; it must match the cast in every handler above.
        return de.melvelor.register.persistence.generated.PartialMarkField.class;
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
        // The descriptor itself is the type validator, so validation uses the required flags and
        // occurrence limits set in the constructor.
        return this;
    } // -- org.exolab.castor.xml.TypeValidator getValidator()

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    @Override
    public java.lang.String getXMLName() {
        // Always "partialMarkField".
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
        // Always false, fixed in the constructor.
        return elementDefinition;
    } // -- boolean isElementDefinition()

}
