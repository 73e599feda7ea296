package de.melvelor.register.persistence.job.generated.descriptors;

import de.melvelor.register.persistence.job.generated.MarkType;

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
import org.exolab.castor.xml.validators.DoubleValidator;
import org.exolab.castor.xml.validators.LongValidator;

/**
 * Class MarkTypeDescriptor.
 */
public class MarkTypeDescriptor extends XMLClassDescriptorImpl {
    /**
     * Castor XML descriptor for MarkType: three optional attributes, made up of two non-negative
     * indices and one double distance. This flag is never assigned, so isElementDefinition returns
     * false.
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
    
    public MarkTypeDescriptor() 
    {
        super();
        // This is the name Castor uses for the type, so it has to match the schema type name.
        this._xmlName = "markType";
        
        
        // No compositor is set, since only attributes are described and attributes carry no order.
        XMLFieldDescriptorImpl  desc           = null;
        FieldHandler            handler        = null;
        FieldValidator          fieldValidator = null;
        //-- initialize attribute descriptors
        
        //-- _index
        desc = new XMLFieldDescriptorImpl(java.lang.Long.TYPE, "index", "index", NodeType.Attribute);
        handler = new XMLFieldHandler() {
            public Object getValue( Object object ) 
                throws IllegalStateException
            {
                MarkType target = (MarkType) object;
                // Null marks the index as unset, so it is not reported as 0.
                if (!target.hasIndex()) { return null; }
                return new java.lang.Long(target.getIndex());
            }
            public void setValue( Object object, Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    MarkType target = (MarkType) object;
                
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // Deleting resets the has-flag. A null value then reads back as absent,
                        // not as index 0.
                        target.deleteIndex();
                        return;
                    }
                    // A value that is not a Long fails the cast and is rethrown as an
                    // IllegalStateException with only the message text.
                    target.setIndex( ((java.lang
                        .Long)value).longValue());
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                return null;
            }
        };
        // nonNegativeInteger is held in a long, so only 0 through Long.MAX_VALUE can be carried.
        desc.setSchemaType("nonNegativeInteger");
        desc.setHandler(handler);
        // setRequired is never called, so the attribute is optional.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _index
        fieldValidator = new FieldValidator();
        { //-- local scope
            LongValidator typeValidator;
            typeValidator = new LongValidator();
            fieldValidator.setValidator(typeValidator);
            // Applies only when the attribute is present: -1 is rejected and 0 is accepted.
            typeValidator.setMinInclusive(0L);
        }
        desc.setValidator(fieldValidator);
        
        //-- _defaultPrintUnitIndex
        desc = new XMLFieldDescriptorImpl(java.lang.Long.TYPE, "defaultPrintUnitIndex", "default-print-unit-index", NodeType.Attribute);
        handler = new XMLFieldHandler() {
            public Object getValue( Object object ) 
                throws IllegalStateException
            {
                MarkType target = (MarkType) object;
                if (!target.hasDefaultPrintUnitIndex()) { return null; }
                return new java.lang.Long(target.getDefaultPrintUnitIndex());
            }
            public void setValue( Object object, Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    MarkType target = (MarkType) object;
                
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // As with index, a null clears the value and its has-flag.
                        target.deleteDefaultPrintUnitIndex();
                        return;
                    }
                    target.setDefaultPrintUnitIndex( ((java.lang
                        .Long)value).longValue());
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                return null;
            }
        };
        // Same long-backed nonNegativeInteger mapping as index, limited to 0 through
        // Long.MAX_VALUE.
        desc.setSchemaType("nonNegativeInteger");
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _defaultPrintUnitIndex
        fieldValidator = new FieldValidator();
        { //-- local scope
            LongValidator typeValidator;
            typeValidator = new LongValidator();
            fieldValidator.setValidator(typeValidator);
            // A negative print unit index fails validation, while 0 passes.
            typeValidator.setMinInclusive(0L);
        }
        desc.setValidator(fieldValidator);
        
        //-- _distanceToSuccessorMm
        desc = new XMLFieldDescriptorImpl(java.lang.Double.TYPE, "distanceToSuccessorMm", "distance-to-successor-mm", NodeType.Attribute);
        handler = new XMLFieldHandler() {
            public Object getValue( Object object ) 
                throws IllegalStateException
            {
                MarkType target = (MarkType) object;
                // Null marks the distance as unset, so it is not reported as 0.0.
                if (!target.hasDistanceToSuccessorMm()) { return null; }
                return new java.lang.Double(target.getDistanceToSuccessorMm());
            }
            public void setValue( Object object, Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    MarkType target = (MarkType) object;
                
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // Deleting resets the has-flag, so a null leaves no stale distance behind.
                        target.deleteDistanceToSuccessorMm();
                        return;
                    }
                    // A value that is not a Double fails the cast and is rethrown as an
                    // IllegalStateException with only the message text.
                    target.setDistanceToSuccessorMm( ((java.lang
                        .Double)value).doubleValue());
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                return null;
            }
        };
        desc.setSchemaType("double");
        desc.setHandler(handler);
        // setRequired is never called, so the distance attribute is optional.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _distanceToSuccessorMm
        fieldValidator = new FieldValidator();
        { //-- local scope
            DoubleValidator typeValidator;
            typeValidator = new DoubleValidator();
            fieldValidator.setValidator(typeValidator);
            // This literal is -Double.MAX_VALUE, so any finite distance passes, including negative
            // ones.
            typeValidator.setMinInclusive(-1.7976931348623157E308);
            typeValidator.setMaxInclusive(Double.MAX_VALUE);
            typeValidator.setPositiveInfinity(Double.POSITIVE_INFINITY);
            typeValidator.setNegativeInfinity(Double.NEGATIVE_INFINITY);
        }
        desc.setValidator(fieldValidator);
        
    } //-- MarkTypeDescriptor()
    
    
    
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
        return de.melvelor.register.persistence.job.generated.MarkType.class;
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
        // Always false because the flag is never set, so the type is described as a named type
        // rather than a global element.
        return _elementDefinition;
    } //-- boolean isElementDefinition() 
    
}
