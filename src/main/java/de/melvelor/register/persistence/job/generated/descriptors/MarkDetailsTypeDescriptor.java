/*
 * Describes to the Castor XML framework how a MarkDetailsType object maps to an XML element and
 * back. The constructor builds one field descriptor per property. Each descriptor pairs an XML
 * element name and schema type with an anonymous handler that reads and writes the property
 * through the object's has, get and set methods, plus a validator that fixes how often the element
 * occurs and what values it may hold. Every element is registered both as a field and as a member
 * of the sequence, so the order of the blocks in the constructor is the order the elements take in
 * the XML. The remaining methods return fixed metadata: the Java class, the XML name, namespace
 * and identity fields that are never assigned here, and this descriptor as its own validator.
 */
package de.melvelor.register.persistence.job.generated.descriptors;

import de.melvelor.register.persistence.job.generated.MarkDetailsType;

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
 * Class MarkDetailsTypeDescriptor.
 */
public class MarkDetailsTypeDescriptor extends XMLClassDescriptorImpl {
    /**
     * Never assigned in this class, so it keeps the default false that isElementDefinition
     * returns.
     */
    private boolean _elementDefinition;
    
    
    /**
     * Never assigned here, so getNameSpacePrefix returns null.
     */
    private String _nsPrefix;
    
    
    /**
     * Never assigned here, so getNameSpaceURI returns null.
     */
    private String _nsURI;
    
    
    /**
     * Set once in the constructor and returned by getXMLName.
     */
    private String _xmlName;
    
    
    /**
     * Never assigned, so getIdentity returns null, which by its own javadoc means the class has no
     * identity field.
     */
    private XMLFieldDescriptor _identity;
    
      
    
    //----------------/
    //- Constructors -/
    //----------------/
    
    public MarkDetailsTypeDescriptor() 
    {
        // The superclass must be set up first, because the addFieldDescriptor and
        // addSequenceElement calls below fill the descriptor lists it holds.
        super();
        // Element name under which getXMLName reports this type.
        this._xmlName = "markDetailsType";
        
        
        //-- set grouping compositor
        setCompositorAsSequence();
        // These three locals are reused for every property. Each block overwrites them, so a block
        // must attach its handler and validator to desc before the next block assigns a new
        // descriptor.
        XMLFieldDescriptorImpl  desc           = null;
        FieldHandler            handler        = null;
        FieldValidator          fieldValidator = null;
        
        //-- initialize element descriptors
        
        //-- _lengthMm
        desc = new XMLFieldDescriptorImpl(java.lang.Double.TYPE, "lengthMm", "length-mm", NodeType.Element);
        // Bridges the generic framework calls to the typed accessors of MarkDetailsType for the
        // length-mm element.
        handler = new XMLFieldHandler() {
            public Object getValue( Object object ) 
                throws IllegalStateException
            {
                // getValue has no try block, so an argument of another type fails here with a
                // ClassCastException rather than an IllegalStateException.
                MarkDetailsType target = (MarkDetailsType) object;
                // Returns null rather than the primitive default when the value was never set, so
                // an unset length can be told apart from a real 0.0.
                if (!target.hasLengthMm()) { return null; }
                // Boxes the primitive because the handler interface works on Object values.
                return new java.lang.Double(target.getLengthMm());
            }
            // Stores a converted element value into the target; a null value returns early and
            // leaves the field unchanged.
            public void setValue( Object object, Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                // The try covers both casts and the unboxing. Any exception, such as a
                // ClassCastException when value is not a Double, is rethrown as an
                // IllegalStateException that carries only the original's toString text, not the
                // exception itself as its cause.
                try {
                    MarkDetailsType target = (MarkDetailsType) object;
                    // ignore null values for non optional primitives
                    if (value == null) { return; }
                
                    // value must be a java.lang.Double here; a Long or a String would land in the
                    // catch below.
                    target.setLengthMm( ((java.lang
                        .Double)value).doubleValue());
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // The field is a primitive, so there is no child object for the framework to create.
            public Object newInstance( Object parent ) {
                return null;
            }
        };
        // Names the XML Schema type used to convert between element text and the Java value.
        desc.setSchemaType("double");
        desc.setHandler(handler);
        // Marked required, consistent with the minimum of one occurrence set on the validator
        // below.
        desc.setRequired(true);
        desc.setMultivalued(false);
        // Registers the field for lookup, and the next call appends it to the sequence, making
        // length-mm the first element.
        addFieldDescriptor(desc);
        addSequenceElement(desc);
        
        //-- validation code for: _lengthMm
        fieldValidator = new FieldValidator();
        // At least one occurrence is needed; with no maximum set here, the descriptor's
        // single-valued setting governs repeats.
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            DoubleValidator typeValidator;
            typeValidator = new DoubleValidator();
            fieldValidator.setValidator(typeValidator);
            // -1.7976931348623157E308 is the negative of Double.MAX_VALUE, so together with the
            // next line the range check admits every finite double; for example, -5.0 and 1e300
            // both pass.
            typeValidator.setMinInclusive(-1.7976931348623157E308);
            typeValidator.setMaxInclusive(Double.MAX_VALUE);
            typeValidator.setPositiveInfinity(Double.POSITIVE_INFINITY);
            typeValidator.setNegativeInfinity(Double.NEGATIVE_INFINITY);
        }
        // Attached only after the type validator is fully set up in the block above.
        desc.setValidator(fieldValidator);
        
        //-- _widthMm
        desc = new XMLFieldDescriptorImpl(java.lang.Double.TYPE, "widthMm", "width-mm", NodeType.Element);
        // Same pattern as length-mm, for the width-mm element, which becomes second in the
        // sequence.
        handler = new XMLFieldHandler() {
            public Object getValue( Object object ) 
                throws IllegalStateException
            {
                MarkDetailsType target = (MarkDetailsType) object;
                // Null signals an unset width, as opposed to a stored 0.0.
                if (!target.hasWidthMm()) { return null; }
                return new java.lang.Double(target.getWidthMm());
            }
            public void setValue( Object object, Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    MarkDetailsType target = (MarkDetailsType) object;
                    // ignore null values for non optional primitives
                    if (value == null) { return; }
                
                    // Requires a java.lang.Double; any other type ends in the
                    // IllegalStateException below.
                    target.setWidthMm( ((java.lang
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
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        addSequenceElement(desc);
        
        //-- validation code for: _widthMm
        fieldValidator = new FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            DoubleValidator typeValidator;
            typeValidator = new DoubleValidator();
            fieldValidator.setValidator(typeValidator);
            // Same full finite double range as for length-mm.
            typeValidator.setMinInclusive(-1.7976931348623157E308);
            typeValidator.setMaxInclusive(Double.MAX_VALUE);
            typeValidator.setPositiveInfinity(Double.POSITIVE_INFINITY);
            typeValidator.setNegativeInfinity(Double.NEGATIVE_INFINITY);
        }
        desc.setValidator(fieldValidator);
        
        //-- _geometry
        desc = new XMLFieldDescriptorImpl(java.lang.Long.TYPE, "geometry", "geometry", NodeType.Element);
        // Handler for the geometry element, which holds a long rather than a double.
        handler = new XMLFieldHandler() {
            public Object getValue( Object object ) 
                throws IllegalStateException
            {
                MarkDetailsType target = (MarkDetailsType) object;
                if (!target.hasGeometry()) { return null; }
                // Boxed as java.lang.Long, matching the Long.TYPE given to the descriptor.
                return new java.lang.Long(target.getGeometry());
            }
            public void setValue( Object object, Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    MarkDetailsType target = (MarkDetailsType) object;
                    // ignore null values for non optional primitives
                    if (value == null) { return; }
                
                    // value must be a java.lang.Long here; a Double would fail the cast and be
                    // rethrown as IllegalStateException.
                    target.setGeometry( ((java.lang
                        .Long)value).longValue());
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                return null;
            }
        };
        // The schema type nonNegativeInteger is held in a Java long, so the only bound the
        // validator below adds is the lower limit of 0.
        desc.setSchemaType("nonNegativeInteger");
        desc.setHandler(handler);
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        addSequenceElement(desc);
        
        //-- validation code for: _geometry
        fieldValidator = new FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            LongValidator typeValidator;
            typeValidator = new LongValidator();
            fieldValidator.setValidator(typeValidator);
            // Lower bound only: 0 and 12 pass, -1 fails; no upper limit is set beyond what a long
            // can hold.
            typeValidator.setMinInclusive(0L);
        }
        desc.setValidator(fieldValidator);
        
        //-- _distanceInWebDirMm
        desc = new XMLFieldDescriptorImpl(java.lang.Double.TYPE, "distanceInWebDirMm", "distance-in-web-dir-mm", NodeType.Element);
        // Handler for the distance-in-web-dir-mm element, fourth in the sequence.
        handler = new XMLFieldHandler() {
            public Object getValue( Object object ) 
                throws IllegalStateException
            {
                MarkDetailsType target = (MarkDetailsType) object;
                // Null for an unset distance, so it is not mistaken for a real distance of 0.0.
                if (!target.hasDistanceInWebDirMm()) { return null; }
                return new java.lang.Double(target.getDistanceInWebDirMm());
            }
            public void setValue( Object object, Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    MarkDetailsType target = (MarkDetailsType) object;
                    // ignore null values for non optional primitives
                    if (value == null) { return; }
                
                    target.setDistanceInWebDirMm( ((java.lang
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
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        addSequenceElement(desc);
        
        //-- validation code for: _distanceInWebDirMm
        fieldValidator = new FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            DoubleValidator typeValidator;
            typeValidator = new DoubleValidator();
            fieldValidator.setValidator(typeValidator);
            // Admits every finite double, so negative distances are accepted as well.
            typeValidator.setMinInclusive(-1.7976931348623157E308);
            typeValidator.setMaxInclusive(Double.MAX_VALUE);
            typeValidator.setPositiveInfinity(Double.POSITIVE_INFINITY);
            typeValidator.setNegativeInfinity(Double.NEGATIVE_INFINITY);
        }
        desc.setValidator(fieldValidator);
        
        //-- _distanceAcrossWebDirMm
        desc = new XMLFieldDescriptorImpl(java.lang.Double.TYPE, "distanceAcrossWebDirMm", "distance-across-web-dir-mm", NodeType.Element);
        // Handler for the distance-across-web-dir-mm element, fifth in the sequence.
        handler = new XMLFieldHandler() {
            public Object getValue( Object object ) 
                throws IllegalStateException
            {
                MarkDetailsType target = (MarkDetailsType) object;
                // Null for an unset distance, as opposed to a stored 0.0.
                if (!target.hasDistanceAcrossWebDirMm()) { return null; }
                return new java.lang.Double(target.getDistanceAcrossWebDirMm());
            }
            public void setValue( Object object, Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    MarkDetailsType target = (MarkDetailsType) object;
                    // ignore null values for non optional primitives
                    if (value == null) { return; }
                
                    target.setDistanceAcrossWebDirMm( ((java.lang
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
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        addSequenceElement(desc);
        
        //-- validation code for: _distanceAcrossWebDirMm
        fieldValidator = new FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            DoubleValidator typeValidator;
            typeValidator = new DoubleValidator();
            fieldValidator.setValidator(typeValidator);
            // Same full finite range as the other distance, so signs are not restricted.
            typeValidator.setMinInclusive(-1.7976931348623157E308);
            typeValidator.setMaxInclusive(Double.MAX_VALUE);
            typeValidator.setPositiveInfinity(Double.POSITIVE_INFINITY);
            typeValidator.setNegativeInfinity(Double.NEGATIVE_INFINITY);
        }
        desc.setValidator(fieldValidator);
        
        //-- _orientation
        desc = new XMLFieldDescriptorImpl(java.lang.Long.TYPE, "orientation", "orientation", NodeType.Element);
        // Handler for the orientation element, a long like geometry and sixth in the sequence.
        handler = new XMLFieldHandler() {
            public Object getValue( Object object ) 
                throws IllegalStateException
            {
                MarkDetailsType target = (MarkDetailsType) object;
                if (!target.hasOrientation()) { return null; }
                // Boxed as java.lang.Long, matching the Long.TYPE of the descriptor.
                return new java.lang.Long(target.getOrientation());
            }
            public void setValue( Object object, Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    MarkDetailsType target = (MarkDetailsType) object;
                    // ignore null values for non optional primitives
                    if (value == null) { return; }
                
                    // value must be a java.lang.Long; any other type ends in the
                    // IllegalStateException below.
                    target.setOrientation( ((java.lang
                        .Long)value).longValue());
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                return null;
            }
        };
        // Like geometry, declared nonNegativeInteger but stored in a long.
        desc.setSchemaType("nonNegativeInteger");
        desc.setHandler(handler);
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        addSequenceElement(desc);
        
        //-- validation code for: _orientation
        fieldValidator = new FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            LongValidator typeValidator;
            typeValidator = new LongValidator();
            fieldValidator.setValidator(typeValidator);
            // Only negative values are rejected: orientation 0 passes, -1 fails.
            typeValidator.setMinInclusive(0L);
        }
        desc.setValidator(fieldValidator);
        
        //-- _cutLengthMm
        desc = new XMLFieldDescriptorImpl(java.lang.Double.TYPE, "cutLengthMm", "cut-length-mm", NodeType.Element);
        // Handler for cut-length-mm, the last element registered and so the last in the sequence.
        handler = new XMLFieldHandler() {
            public Object getValue( Object object ) 
                throws IllegalStateException
            {
                MarkDetailsType target = (MarkDetailsType) object;
                // Null for an unset cut length, as opposed to a stored 0.0.
                if (!target.hasCutLengthMm()) { return null; }
                return new java.lang.Double(target.getCutLengthMm());
            }
            public void setValue( Object object, Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    MarkDetailsType target = (MarkDetailsType) object;
                    // ignore null values for non optional primitives
                    if (value == null) { return; }
                
                    target.setCutLengthMm( ((java.lang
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
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        // After this call the sequence order is length-mm, width-mm, geometry,
        // distance-in-web-dir-mm, distance-across-web-dir-mm, orientation, cut-length-mm.
        addSequenceElement(desc);
        
        //-- validation code for: _cutLengthMm
        fieldValidator = new FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            DoubleValidator typeValidator;
            typeValidator = new DoubleValidator();
            fieldValidator.setValidator(typeValidator);
            // Same full finite double range as the other double fields.
            typeValidator.setMinInclusive(-1.7976931348623157E308);
            typeValidator.setMaxInclusive(Double.MAX_VALUE);
            typeValidator.setPositiveInfinity(Double.POSITIVE_INFINITY);
            typeValidator.setNegativeInfinity(Double.NEGATIVE_INFINITY);
        }
        // Last validator attached; the constructor ends with all seven fields fully configured.
        desc.setValidator(fieldValidator);
        
    } //-- MarkDetailsTypeDescriptor()
    
    
    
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
        // No access mode is specified for this class.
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
        // Always null, since _identity is never assigned.
        return _identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 
    
    /**
     * Method getJavaClass.
     * 
     * @return the Java class represented by this descriptor.
     */
    public java.lang.Class getJavaClass()
    {
        // Fixed class literal, not read from a field, so it cannot differ between instances.
        return de.melvelor.register.persistence.job.generated.MarkDetailsType.class;
    } //-- java.lang.Class getJavaClass() 
    
    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix()
    {
        // Null, as _nsPrefix is never assigned.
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
        // Null, as _nsURI is never assigned.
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
        // Returning this compiles only because XMLClassDescriptorImpl itself implements
        // TypeValidator, so validation of a whole MarkDetailsType goes through the inherited logic
        // rather than a class-specific validator.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 
    
    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName()
    {
        // "markDetailsType", as set in the constructor.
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
        // Always false, since _elementDefinition is never assigned.
        return _elementDefinition;
    } //-- boolean isElementDefinition() 
    
}
