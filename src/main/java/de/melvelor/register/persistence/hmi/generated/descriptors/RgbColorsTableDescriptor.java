/*
 * Tells the Castor XML framework how the element rgbColorsTable maps to the RgbColorsTable class.
 * The element holds a sequence of zero or more rgbColor child elements, each bound to an RgbColor
 * object. The handler reads the whole list through getRgbColor. On unmarshalling, it creates an
 * RgbColor per element and appends it through addRgbColor.
 */
package de.melvelor.register.persistence.hmi.generated.descriptors;

/**
 * Class RgbColorsTableDescriptor.
 */
public class RgbColorsTableDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {
    private String _xmlName;

    private boolean _elementDefinition;

    private String _nsPrefix;

    private String _nsURI;

    private org.exolab.castor.xml.XMLFieldDescriptor _identity;

    public RgbColorsTableDescriptor() {
        _xmlName = "rgbColorsTable";
        _elementDefinition = true;

        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
        org.exolab.castor.mapping.FieldHandler handler = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;
        // One multivalued field descriptor covers the whole list. The field name refers to the
        // list inside RgbColorsTable and the XML name to each child element.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                de.melvelor.register.persistence.hmi.generated.RgbColor.class,
                "_rgbColorList", "rgbColor", org.exolab.castor.xml.NodeType.Element);

        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(final Object object) throws IllegalStateException {
                final de.melvelor.register.persistence.hmi.generated.RgbColorsTable target =
                        (de.melvelor.register.persistence.hmi.generated.RgbColorsTable) object;
                return target.getRgbColor();
            }

            // Adds a single item per call instead of replacing the list, so a table with three
            // rgbColor elements ends up with three entries.
            public void setValue(final Object object, final Object value)
                    throws IllegalStateException,
                    IllegalArgumentException {
                try {
                    final de.melvelor.register.persistence.hmi.generated.RgbColorsTable target =
                            (de.melvelor.register.persistence.hmi.generated.RgbColorsTable) object;
                    target.addRgbColor((de.melvelor.register.persistence.hmi.generated.RgbColor) value);
                } catch (final Exception ex) {
                    // Only the text of the original exception is kept in the
                    // IllegalStateException.
                    throw new IllegalStateException(ex.toString());
                }
            }

            public void resetValue(final Object object) throws IllegalStateException, IllegalArgumentException {
                try {
                    final de.melvelor.register.persistence.hmi.generated.RgbColorsTable target =
                            (de.melvelor.register.persistence.hmi.generated.RgbColorsTable) object;
                    // Clears every entry, leaving an empty list rather than null.
                    target.removeAllRgbColor();
                } catch (final Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(final Object parent) {
                return new de.melvelor.register.persistence.hmi.generated.RgbColor();
            }
        });
        desc.setSchemaType("list");
        desc.setComponentType("de.melvelor.register.persistence.hmi.generated.RgbColor");
        desc.setHandler(handler);
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        addSequenceElement(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        {
            // A minimum of zero lets an rgbColorsTable element with no rgbColor children pass
            // validation.
            fieldValidator.setMinOccurs(0);
        }
        desc.setValidator(fieldValidator);
    }

    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    }

    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        return _identity;
    }

    public Class getJavaClass() {
        return de.melvelor.register.persistence.hmi.generated.RgbColorsTable.class;
    }

    public String getNameSpacePrefix() {
        // _nsPrefix, _nsURI and _identity are never assigned in this class, so these getters
        // return null.
        return _nsPrefix;
    }

    public String getNameSpaceURI() {
        return _nsURI;
    }

    public org.exolab.castor.xml.TypeValidator getValidator() {
        // The descriptor acts as its own type validator, using the field validators registered in
        // the constructor.
        return this;
    }

    public String getXMLName() {
        return _xmlName;
    }

    public boolean isElementDefinition() {
        return _elementDefinition;
    }

}
