package de.melvelor.framework.generated;

import org.exolab.castor.xml.XMLFieldDescriptor;

/**
 * Class ResolutionDescriptor.
 * 
 */
public class ResolutionDescriptor extends ResolutionTypeDescriptor
{

	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	private boolean elementDefinition;

	/**
	 * nsPrefix and nsURI are never assigned here, so the namespace getters always return null.
	 */
	private java.lang.String nsPrefix;

	private java.lang.String nsURI;

	private java.lang.String xmlName;

	private XMLFieldDescriptor identity;


	// ----------------/
	// - Constructors -/
	// ----------------/

	public ResolutionDescriptor()
	{
		super();
		// The type descriptor is the parent; this subclass adds only the element name and the
		// element flag.
		this.setExtendsWithoutFlatten(new ResolutionTypeDescriptor());
		this.xmlName = "resolution";
		// Set only here, so isElementDefinition always reports true.
		this.elementDefinition = true;
	}

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method getAccessMode.
	 * 
	 * @return the access mode specified for this class.
	 */
	@Override
	public org.exolab.castor.mapping.AccessMode getAccessMode()
	{
		// Returns null; no access mode is set for this class.
		return null;
	}

	/**
	 * Method getExtends.
	 * 
	 * @return the extends of this class.
	 */
	@Override
	public org.exolab.castor.mapping.ClassDescriptor getExtends()
	{
		return super.getExtends();
	}

	/**
	 * Method getIdentity.
	 * 
	 * @return the identity fields for this class.
	 */
	@Override
	public org.exolab.castor.mapping.FieldDescriptor getIdentity()
	{
		// identity is never set, so this always delegates to the parent descriptor.
		return identity == null ? super.getIdentity() : identity;
	}

	/**
	 * Method getJavaClass.
	 * 
	 * @return the Java class represented by this descriptor.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public java.lang.Class getJavaClass()
	{
		return de.melvelor.framework.generated.Resolution.class;
	}

	/**
	 * Method getNameSpacePrefix.
	 * 
	 * @return the namespace prefix to use when marshaling as XML.
	 */
	@Override
	public java.lang.String getNameSpacePrefix()
	{
		return nsPrefix;
	}

	/**
	 * Method getNameSpaceURI.
	 * 
	 * @return the namespace URI used when marshaling and unmarshaling as XML.
	 */
	@Override
	public java.lang.String getNameSpaceURI()
	{
		return nsURI;
	}

	/**
	 * Method getValidator.
	 * 
	 * @return a specific validator for the class described by this ClassDescriptor.
	 */
	@Override
	public org.exolab.castor.xml.TypeValidator getValidator()
	{
		// This descriptor serves as its own TypeValidator.
		return this;
	}

	/**
	 * Method getXMLName.
	 * 
	 * @return the XML Name for the Class being described.
	 */
	@Override
	public java.lang.String getXMLName()
	{
		return xmlName;
	}

	/**
	 * Method isElementDefinition.
	 * 
	 * @return true if XML schema definition of this Class is that of a global
	 *         element or element with anonymous type definition.
	 */
	@Override
	public boolean isElementDefinition()
	{
		return elementDefinition;
	}

}
