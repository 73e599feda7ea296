package de.melvelor.register.persistence.job.generated.descriptors;

import de.melvelor.register.persistence.job.generated.MarkReferenceType;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.mapping.FieldHandler;
import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;
import org.exolab.castor.xml.validators.LongValidator;

/**
 * Class MarkReferenceTypeDescriptor.
 */
public class MarkReferenceTypeDescriptor extends XMLClassDescriptorImpl {
    /**
     * Castor XML descriptor for MarkReferenceType: two optional long attributes. This flag is
     * never assigned, so isElementDefinition returns false.
     */
    private boolean _elementDefinition;
    
    
    /**
     * Never assigned, so the prefix and the URI below both stay null.
     */
    private String _nsPrefix;
    
    
    private String _nsURI;
    
    
    private String _xmlName;
    
    
    private XMLFieldDescriptor _identity;
    
      
    
    //----------------/
    //- Constructors -/
    //----------------/
    
    public MarkReferenceTypeDescriptor() 
    {
        super();
        // This is the name Castor uses for the type, so it has to match the schema type name.
        this._xmlName = "markReferenceType";
        
        
        // No compositor is set, since only attributes are described and attributes carry no order.
        XMLFieldDescriptorImpl  desc           = null;
        FieldHandler            handler        = null;
        FieldValidator          fieldValidator = null;
        //-- initialize attribute descriptors
        
        //-- _partialMarkFieldId
        desc = new XMLFieldDescriptorImpl(java.lang.Long.TYPE, "partialMarkFieldId", "partial-mark-field-id", NodeType.Attribute);
        handler = new XMLFieldHandler() {
            public Object getValue( Object object ) 
                throws IllegalStateException
            {
                MarkReferenceType target = (MarkReferenceType) object;
                // Null marks the attribute as unset, so it is not reported as 0.
                if (!target.hasPartialMarkFieldId()) { return null; }
                return new java.lang.Long(target.getPartialMarkFieldId());
            }
            public void setValue( Object object, Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    MarkReferenceType target = (MarkReferenceType) object;
                
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // Deleting resets the has-flag. A null value then reads back as absent,
                        // not as a zero or stale id.
                        target.deletePartialMarkFieldId();
                        return;
                    }
                    // A value that is not a Long fails the cast and is rethrown as an
                    // IllegalStateException with only the message text.
                    target.setPartialMarkFieldId( ((java.lang
                        .Long)value).longValue());
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                return null;
            }
        };
        // Schema integer is unbounded but held in a long, so values beyond the long range cannot
        // be carried.
        desc.setSchemaType("integer");
        desc.setHandler(handler);
        // setRequired is never called, so the attribute is optional and may be missing.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _partialMarkFieldId
        fieldValidator = new FieldValidator();
        { //-- local scope
            LongValidator typeValidator;
            typeValidator = new LongValidator();
            // No bounds are set, so any long passes, including negative values.
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        
        //-- _markIndex
        desc = new XMLFieldDescriptorImpl(java.lang.Long.TYPE, "markIndex", "mark-index", NodeType.Attribute);
        handler = new XMLFieldHandler() {
            public Object getValue( Object object ) 
                throws IllegalStateException
            {
                MarkReferenceType target = (MarkReferenceType) object;
                if (!target.hasMarkIndex()) { return null; }
                return new java.lang.Long(target.getMarkIndex());
            }
            public void setValue( Object object, Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    MarkReferenceType target = (MarkReferenceType) object;
                
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // As with partial-mark-field-id, a null clears the index and its has-flag.
                        target.deleteMarkIndex();
                        return;
                    }
                    target.setMarkIndex( ((java.lang
                        .Long)value).longValue());
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                return null;
            }
        };
        desc.setSchemaType("integer");
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _markIndex
        fieldValidator = new FieldValidator();
        { //-- local scope
            LongValidator typeValidator;
            typeValidator = new LongValidator();
            // Unbounded like above, so negative indices are accepted.
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        
    } //-- MarkReferenceTypeDescriptor()
    
    
    
    //-----------/
    //- Methods -/
    //-----------/
    
    /**
     * Method getAccessMode.
     * 
     * @return the access mode specified for this class.
     */
    public AccessMode getAccessMode()
    {
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 
    
    /**
     * Method getIdentity.
     * 
     * @return the identity field, null if this class has no
     * identity.
     */
    public FieldDescriptor getIdentity()
    {
        return _identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 
    
    /**
     * Method getJavaClass.
     * 
     * @return the Java class represented by this descriptor.
     */
    public java.lang.Class getJavaClass()
    {
        return de.melvelor.register.persistence.job.generated.MarkReferenceType.class;
    } //-- java.lang.Class getJavaClass() 
    
    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix()
    {
        return _nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 
    
    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI used when marshaling and
     * unmarshaling as XML.
     */
    public java.lang.String getNameSpaceURI()
    {
        return _nsURI;
    } //-- java.lang.String getNameSpaceURI() 
    
    /**
     * Method getValidator.
     * 
     * @return a specific validator for the class described by this
     * ClassDescriptor.
     */
    public TypeValidator getValidator()
    {
        // The descriptor serves as its own type validator and applies the field validators
        // registered in the constructor.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 
    
    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName()
    {
        return _xmlName;
    } //-- java.lang.String getXMLName() 
    
    /**
     * Method isElementDefinition.
     * 
     * @return true if XML schema definition of this Class is that
     * of a global
     * element or element with anonymous type definition.
     */
    public boolean isElementDefinition()
    {
        return _elementDefinition;
    } //-- boolean isElementDefinition() 
    
}
