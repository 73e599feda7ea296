/*
 * Tells Castor how to marshal and unmarshal LayoutSettingsType, which has only one child, the
 * resolution element, and no attributes. The constructor registers that element with a handler
 * that calls getResolution and setResolution and adds it to the sequence compositor. The remaining
 * methods report the fixed XML name and the bound class. A null resolution on the object means
 * there is no element to write.
 */
package de.melvelor.framework.generated;

/**
 * Class LayoutSettingsTypeDescriptor: Castor descriptor of LayoutSettingsType: one resolution element.
 */
public class LayoutSettingsTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl
{

	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	private boolean _elementDefinition;

	/**
	 * Not assigned here, so both namespace getters return null.
	 */
	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	/**
	 * Never assigned, so getIdentity returns null.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	// ----------------/
	// - Constructors -/
	// ----------------/

	public LayoutSettingsTypeDescriptor()
	{
		super();
		_xmlName = "layoutSettingsType";
		// False: the descriptor stands for the named type, not for a global element.
		_elementDefinition = false;

		setCompositorAsSequence();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.mapping.FieldHandler handler = null;

		// -- element resolution
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(Resolution.class, "_resolution", "resolution",
				org.exolab.castor.xml.NodeType.Element);
		// Unlike the string attributes of the other descriptors, this field is not marked
		// immutable, because Castor builds a Resolution and fills it.
		handler = new org.exolab.castor.xml.XMLFieldHandler()
		{
			@Override
			public java.lang.Object getValue(final java.lang.Object object) throws IllegalStateException
			{
				return ((LayoutSettingsType) object).getResolution();
			}

			@Override
			public void setValue(final java.lang.Object object, final java.lang.Object value)
					throws IllegalStateException, IllegalArgumentException
			{
				((LayoutSettingsType) object).setResolution((Resolution) value);
			}

			@Override
			public java.lang.Object newInstance(final java.lang.Object parent)
			{
				// Castor fills this new Resolution from the element's content before setValue
				// stores it.
				return new Resolution();
			}
		};
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		// The only element in the sequence, so it is the whole content of the type.
		addSequenceElement(desc);
	}

	// -----------/
	// - Methods -/
	// -----------/

	@Override
	public org.exolab.castor.mapping.AccessMode getAccessMode()
	{
		return null;
	}

	@Override
	public org.exolab.castor.mapping.FieldDescriptor getIdentity()
	{
		return _identity;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public java.lang.Class getJavaClass()
	{
		return de.melvelor.framework.generated.LayoutSettingsType.class;
	}

	@Override
	public java.lang.String getNameSpacePrefix()
	{
		return _nsPrefix;
	}

	@Override
	public java.lang.String getNameSpaceURI()
	{
		return _nsURI;
	}

	@Override
	public org.exolab.castor.xml.TypeValidator getValidator()
	{
		// Validation runs through the descriptor itself, which is a TypeValidator through its
		// superclass, and checks the one registered field.
		return this;
	}

	@Override
	public java.lang.String getXMLName()
	{
		return _xmlName;
	}

	@Override
	public boolean isElementDefinition()
	{
		return _elementDefinition;
	}

}
