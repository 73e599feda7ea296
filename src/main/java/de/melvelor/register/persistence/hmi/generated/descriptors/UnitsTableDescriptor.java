/*
 * Tells the Castor XML framework how the element unitsTable maps to the UnitsTable class. The
 * element holds a sequence of zero or more unitSetting child elements, each bound to a UnitSetting
 * object. getValue hands out the current settings through getUnitSetting. On unmarshalling,
 * setValue appends each new UnitSetting, and resetValue clears the list.
 */
package de.melvelor.register.persistence.hmi.generated.descriptors;

/**
 * Class UnitsTableDescriptor.
 */
public class UnitsTableDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {
    private String _xmlName;

    private boolean _elementDefinition;

    private String _nsPrefix;

    private String _nsURI;

    private org.exolab.castor.xml.XMLFieldDescriptor _identity;

    public UnitsTableDescriptor() {
        _xmlName = "unitsTable";
        _elementDefinition = true;

        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
        org.exolab.castor.mapping.FieldHandler handler = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;
        // A single multivalued field descriptor represents the entire list of unitSetting
        // children.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                de.melvelor.register.persistence.hmi.generated.UnitSetting.class, "_unitSettingList", "unitSetting",
                org.exolab.castor.xml.NodeType.Element);

        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(final Object object) throws IllegalStateException {
                final de.melvelor.register.persistence.hmi.generated.UnitsTable target =
                        (de.melvelor.register.persistence.hmi.generated.UnitsTable) object;
                return target.getUnitSetting();
            }

            // Appends one UnitSetting per call, so the order of elements in the XML becomes the
            // order in the table.
            public void setValue(final Object object, final Object value)
                    throws IllegalStateException,
                    IllegalArgumentException {
                try {
                    final de.melvelor.register.persistence.hmi.generated.UnitsTable target =
                            (de.melvelor.register.persistence.hmi.generated.UnitsTable) object;
                    target.addUnitSetting((de.melvelor.register.persistence.hmi.generated.UnitSetting) value);
                } catch (final Exception ex) {
                    // The cause is reduced to its toString text in the IllegalStateException.
                    throw new IllegalStateException(ex.toString());
                }
            }

            public void resetValue(final Object object) throws IllegalStateException, IllegalArgumentException {
                try {
                    final de.melvelor.register.persistence.hmi.generated.UnitsTable target =
                            (de.melvelor.register.persistence.hmi.generated.UnitsTable) object;
                    target.removeAllUnitSetting();
                } catch (final Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(final Object parent) {
                // Supplies a new, empty UnitSetting for each unitSetting element before its
                // contents are filled in.
                return new de.melvelor.register.persistence.hmi.generated.UnitSetting();
            }
        });
        desc.setSchemaType("list");
        desc.setComponentType("de.melvelor.register.persistence.hmi.generated.UnitSetting");
        desc.setHandler(handler);
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        addSequenceElement(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        {
            // Zero minimum occurrences allow an empty unitsTable element.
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
        return de.melvelor.register.persistence.hmi.generated.UnitsTable.class;
    }

    public String getNameSpacePrefix() {
        // The namespace fields and _identity stay unassigned here, so prefix, URI and identity
        // come back null.
        return _nsPrefix;
    }

    public String getNameSpaceURI() {
        return _nsURI;
    }

    public org.exolab.castor.xml.TypeValidator getValidator() {
        // Validation runs through this descriptor itself, using the field validator set in the
        // constructor.
        return this;
    }

    public String getXMLName() {
        return _xmlName;
    }

    public boolean isElementDefinition() {
        return _elementDefinition;
    }

}
