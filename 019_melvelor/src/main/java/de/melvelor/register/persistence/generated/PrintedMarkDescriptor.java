/*
 * Describes PrintedMark to Castor's XML binding: the constructor fixes the element name
 * "printed-mark", marks it as an element definition and links a MarkReferenceTypeDescriptor as the
 * type it extends. The getters then hand these values to Castor. Identity and extends lookups fall
 * back to the superclass descriptor.
 */
package de.melvelor.register.persistence.generated;

/**
 * Class PrintedMarkDescriptor.
 */
public class PrintedMarkDescriptor extends de.melvelor.register.persistence.generated.MarkReferenceTypeDescriptor {


      //----------------/
     //- Private Data -/
    //----------------/

    private boolean elementDefinition;

    private java.lang.String nsPrefix;

    private java.lang.String nsURI;

    private java.lang.String xmlName;

    private org.exolab.castor.xml.XMLFieldDescriptor identity;


      //----------------/
     //- Constructors -/
    //----------------/

    public PrintedMarkDescriptor() {
        super();
        // Registers a fresh MarkReferenceTypeDescriptor as the parent description, matching
        // PrintedMark's extension of MarkReferenceType.
        setExtendsWithoutFlatten(new de.melvelor.register.persistence.generated.MarkReferenceTypeDescriptor());
        // The XML element name Castor matches when marshalling and unmarshalling PrintedMark
        // instances.
        xmlName = "printed-mark";
        elementDefinition = true;
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode
     * 
     * 
     * 
     * @return AccessMode
     */
    @Override()
    public org.exolab.castor.mapping.AccessMode getAccessMode(
    ) {
        return null;
    }

    /**
     * Method getExtends
     * 
     * 
     * 
     * @return ClassDescriptor
     */
    @Override()
    public org.exolab.castor.mapping.ClassDescriptor getExtends(
    ) {
        return super.getExtends();
    }

    /**
     * Method getIdentity
     * 
     * 
     * 
     * @return FieldDescriptor
     */
    @Override()
    public org.exolab.castor.mapping.FieldDescriptor getIdentity(
    ) {
        // No code in this class assigns identity, so it stays null and the superclass identity is
        // returned.
        return identity == null ? super.getIdentity() : identity;
    }

    /**
     * Method getJavaClass
     * 
     * 
     * 
     * @return Class
     */
    @Override()
    public java.lang.Class getJavaClass(
    ) {
        // Ties this descriptor to PrintedMark, which Unmarshaller instantiates when reading a
        // printed-mark element.
        return de.melvelor.register.persistence.generated.PrintedMark.class;
    }

    /**
     * Method getNameSpacePrefix
     * 
     * 
     * 
     * @return String
     */
    @Override()
    public java.lang.String getNameSpacePrefix(
    ) {
        return nsPrefix;
    }

    /**
     * Method getNameSpaceURI
     * 
     * 
     * 
     * @return String
     */
    @Override()
    public java.lang.String getNameSpaceURI(
    ) {
        // Like nsPrefix, nsURI is never set in this class, so this returns null.
        return nsURI;
    }

    /**
     * Method getValidator
     * 
     * 
     * 
     * @return TypeValidator
     */
    @Override()
    public org.exolab.castor.xml.TypeValidator getValidator(
    ) {
        // The descriptor serves as its own type validator.
        return this;
    }

    /**
     * Method getXMLName
     * 
     * 
     * 
     * @return String
     */
    @Override()
    public java.lang.String getXMLName(
    ) {
        return xmlName;
    }

    /**
     * Method isElementDefinition
     * 
     * 
     * 
     * @return boolean
     */
    @Override()
    public boolean isElementDefinition(
    ) {
        return elementDefinition;
    }

}
