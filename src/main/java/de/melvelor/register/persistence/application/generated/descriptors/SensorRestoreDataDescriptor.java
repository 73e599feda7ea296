package de.melvelor.register.persistence.application.generated.descriptors;

import de.melvelor.register.persistence.application.generated.SensorRestoreData;

/**
 * Class SensorRestoreDataDescriptor.
 */
@SuppressWarnings("all")
public class SensorRestoreDataDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String _nsPrefix;

    /**
     * Never assigned, so sensor-restore-data is marshalled without a namespace.
     */
    private java.lang.String _nsURI;

    private java.lang.String _xmlName;

    private boolean _elementDefinition;

    @SuppressWarnings("unused")
	private org.exolab.castor.xml.XMLFieldDescriptor _identity;


      //----------------/
     //- Constructors -/
    //----------------/

    public SensorRestoreDataDescriptor() {
        super();
        _xmlName = "sensor-restore-data";
        _elementDefinition = true;
        // Child elements must appear in the order they are registered through addSequenceElement
        // below.
        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.mapping.FieldHandler        handler        = null;
        org.exolab.castor.xml.FieldValidator          fieldValidator = null;
        //-- element: sensor-restore-entry
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(de.melvelor.register.persistence.application.generated.SensorRestoreEntry.class, "sensorRestoreEntryList", "sensor-restore-entry", org.exolab.castor.xml.NodeType.Element);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                SensorRestoreData target = (SensorRestoreData) object;
                // Returns all entries at once; the marshaller writes one sensor-restore-entry
                // element per item.
                return target.getSensorRestoreEntry();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    SensorRestoreData target = (SensorRestoreData) object;
                    // Called once per sensor-restore-entry element while unmarshalling, so each
                    // call appends rather than replaces.
                    target.addSensorRestoreEntry( (de.melvelor.register.persistence.application.generated.SensorRestoreEntry) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public void resetValue(Object object) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    SensorRestoreData target = (SensorRestoreData) object;
                    // Resetting empties the whole list, so a later unmarshal does not keep the
                    // earlier entries.
                    target.removeAllSensorRestoreEntry();
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance(java.lang.Object parent) {
                // A fresh SensorRestoreEntry is created for every element read; the parent is not
                // used.
                return new de.melvelor.register.persistence.application.generated.SensorRestoreEntry();
            }
        };
        desc.setSchemaType("list");
        desc.setComponentType("de.melvelor.register.persistence.application.generated.SensorRestoreEntry");
        desc.setHandler(handler);
        // Multivalued together with the list schema type lets the field hold any number of
        // entries, up to the validator's limit.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        // Registering the descriptor in the sequence as well as in the field list is what gives it
        // a place in the compositor order.
        addSequenceElement(desc);
        
        //-- validation code for: _sensorRestoreEntryList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // Validation accepts 0 to 40 entries, so an empty sensor-restore-data element is valid and
        // a 41st entry fails validation.
        fieldValidator.setMinOccurs(0);
        fieldValidator.setMaxOccurs(40);
        desc.setValidator(fieldValidator);
    } //-- SensorRestoreDataDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode.
     * 
     * @return the access mode specified for this class.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode(
    ) {
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getIdentity.
     * 
     * @return the identity field, null if this class has no
     * identity.
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity(
    ) {
        // _identity is never assigned, so this always returns null.
        return _identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass.
     * 
     * @return the Java class represented by this descriptor.
     */
    public java.lang.Class getJavaClass(
    ) {
        return de.melvelor.register.persistence.application.generated.SensorRestoreData.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix(
    ) {
        return _nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI used when marshaling and
     * unmarshaling as XML.
     */
    public java.lang.String getNameSpaceURI(
    ) {
        return _nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator.
     * 
     * @return a specific validator for the class described by this
     * ClassDescriptor.
     */
    public org.exolab.castor.xml.TypeValidator getValidator(
    ) {
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName(
    ) {
        return _xmlName;
    } //-- java.lang.String getXMLName() 

    /**
     * Method isElementDefinition.
     * 
     * @return true if XML schema definition of this Class is that
     * of a global
     * element or element with anonymous type definition.
     */
    public boolean isElementDefinition(
    ) {
        return _elementDefinition;
    } //-- boolean isElementDefinition() 

}
