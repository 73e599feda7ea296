package de.melvelor.register.persistence.job.generated.descriptors;

import de.melvelor.register.persistence.job.generated.Pjob;
import de.melvelor.register.persistence.job.generated.PlainJobList;

/**
 * Class PlainJobListDescriptor.
 */
@SuppressWarnings("all")
public class PlainJobListDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    /**
     * Field _elementDefinition.
     */
    private boolean _elementDefinition;

    /**
     * Field _nsPrefix.
     */
    private String _nsPrefix;

    /**
     * Field _nsURI.
     */
    private String _nsURI;

    /**
     * Field _xmlName.
     */
    private String _xmlName;

    /**
     * Field _identity.
     */
    @SuppressWarnings("unused")
    private org.exolab.castor.xml.XMLFieldDescriptor _identity;

    // ----------------/
    // - Constructors -/
    // ----------------/
    /**
     * Constructor.
     */
    public PlainJobListDescriptor() {
        // The XML element name is fixed to "plainJobList". The namespace fields are never
        // assigned, so both namespace getters always return null.
        super();
        this._xmlName = "plainJobList";
        // False, so isElementDefinition() reports that this class is not a global element or
        // anonymous-type element.
        this._elementDefinition = false;

        // -- set grouping compositor
        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
        org.exolab.castor.mapping.FieldHandler handler = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;

        // -- initialize element descriptors

        // -- _pjobList
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(de.melvelor.register.persistence.job.generated.Pjob.class, "pjobList",
                "pjob", org.exolab.castor.xml.NodeType.Element);
        // getValue hands back the whole pjob collection. setValue adds one Pjob per call, so each
        // <pjob> child is appended rather than replacing earlier ones.
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(final Object object) throws IllegalStateException {
                final PlainJobList target = (PlainJobList) object;
                return target.getPjob();
            }

            public void setValue(final Object object, final Object value) throws IllegalStateException,
                    IllegalArgumentException {
                try {
                    final PlainJobList target = (PlainJobList) object;
                    target.addPjob((Pjob) value);
                } catch (final Exception ex) {
                    // Any failure, including a value that is not a Pjob, becomes an
                    // IllegalStateException carrying only the text of the cause. The cause's stack
                    // trace is not kept.
                    throw new IllegalStateException(ex.toString());
                }
            }

            public void resetValue(final Object object) throws IllegalStateException, IllegalArgumentException {
                try {
                    final PlainJobList target = (PlainJobList) object;
                    // Empties the pjob list, so a reset followed by setValue calls rebuilds it
                    // from scratch.
                    target.removeAllPjob();
                } catch (final Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            // Each <pjob> element being unmarshalled gets its own fresh Pjob.
            public Object newInstance(final Object parent) {
                return new Pjob();
            }
        };
        desc.setSchemaType("list");
        desc.setComponentType("de.melvelor.register.persistence.job.generated.Pjob");
        desc.setHandler(handler);
        // Multivalued, so the field repeats and each occurrence goes through setValue separately.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        // Registers the field in the sequence set up by setCompositorAsSequence().
        addSequenceElement(desc);

        // -- validation code for: _pjobList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // With a minimum of 0, a plainJobList with no pjob children is valid. No maximum is set
        // here.
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);

    } // -- de.melvelor.register.persistence.job.generated.descriptors.PlainJobListDescriptor()

    // -----------/
    // - Methods -/
    // -----------/

    /**
     * Method getAccessMode.
     * 
     * @return the access mode specified for this class.
     */
    @Override
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    } // -- org.exolab.castor.mapping.AccessMode getAccessMode()

    /**
     * Method getIdentity.
     * 
     * @return the identity field, null if this class has no
     *         identity.
     */
    @Override
    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        // _identity is never assigned, so this always returns null and the class has no identity
        // field.
        return _identity;
    } // -- org.exolab.castor.mapping.FieldDescriptor getIdentity()

    /**
     * Method getJavaClass.
     * 
     * @return the Java class represented by this descriptor.
     */
    @Override
    public Class getJavaClass() {
        return de.melvelor.register.persistence.job.generated.PlainJobList.class;
    } // -- java.lang.Class getJavaClass()

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    @Override
    public java.lang.String getNameSpacePrefix() {
        return _nsPrefix;
    } // -- java.lang.String getNameSpacePrefix()

    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI used when marshaling and
     *         unmarshaling as XML.
     */
    @Override
    public java.lang.String getNameSpaceURI() {
        return _nsURI;
    } // -- java.lang.String getNameSpaceURI()

    /**
     * Method getValidator.
     * 
     * @return a specific validator for the class described by this
     *         ClassDescriptor.
     */
    @Override
    public org.exolab.castor.xml.TypeValidator getValidator() {
        // The descriptor serves as its own validator.
        return this;
    } // -- org.exolab.castor.xml.TypeValidator getValidator()

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    @Override
    public java.lang.String getXMLName() {
        return _xmlName;
    } // -- java.lang.String getXMLName()

    /**
     * Method isElementDefinition.
     * 
     * @return true if XML schema definition of this Class is that
     *         of a global
     * element or element with anonymous type definition.
     */
    public boolean isElementDefinition() {
        return _elementDefinition;
    } // -- boolean isElementDefinition()

}
