/*
 * Tells Castor how to marshal and unmarshal LayoutType, which carries only the two string
 * attributes layoutX and layoutY and no child elements. The constructor registers each attribute
 * with a handler that calls the matching getter and setter. No element is added to the sequence,
 * so the type has empty content. Castor passes the attribute texts through unchanged, and nothing
 * here parses or checks them.
 */
package de.melvelor.framework.generated;

/**
 * Class LayoutTypeDescriptor: Castor descriptor of LayoutType: attributes layoutX and layoutY, the column and row specs of a FormLayout.
 */
public class LayoutTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl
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
	 * Never assigned, so getIdentity returns null and neither attribute serves as the identity.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	// ----------------/
	// - Constructors -/
	// ----------------/

	public LayoutTypeDescriptor()
	{
		super();
		_xmlName = "layoutType";
		// False: this descriptor stands for the named type, not for a global element.
		_elementDefinition = false;

		setCompositorAsSequence();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.mapping.FieldHandler handler = null;

		// -- attribute layoutX
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_layoutX", "layoutX",
				org.exolab.castor.xml.NodeType.Attribute);
		// The String is set as a whole, so the handler creates no object and its newInstance
		// returns null.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler()
		{
			@Override
			public java.lang.Object getValue(final java.lang.Object object) throws IllegalStateException
			{
				return ((LayoutType) object).getLayoutX();
			}

			@Override
			public void setValue(final java.lang.Object object, final java.lang.Object value)
					throws IllegalStateException, IllegalArgumentException
			{
				((LayoutType) object).setLayoutX((java.lang.String) value);
			}

			@Override
			public java.lang.Object newInstance(final java.lang.Object parent)
			{
				return null;
			}
		};
		desc.setSchemaType("string");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		// -- attribute layoutY
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_layoutY", "layoutY",
				org.exolab.castor.xml.NodeType.Attribute);
		// Handled the same way as layoutX, but through the layoutY accessors.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler()
		{
			@Override
			public java.lang.Object getValue(final java.lang.Object object) throws IllegalStateException
			{
				return ((LayoutType) object).getLayoutY();
			}

			@Override
			public void setValue(final java.lang.Object object, final java.lang.Object value)
					throws IllegalStateException, IllegalArgumentException
			{
				((LayoutType) object).setLayoutY((java.lang.String) value);
			}

			@Override
			public java.lang.Object newInstance(final java.lang.Object parent)
			{
				return null;
			}
		};
		desc.setSchemaType("string");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		// This is the last field, and no addSequenceElement call follows, because attributes are
		// not part of the element sequence.
		addFieldDescriptor(desc);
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
		return de.melvelor.framework.generated.LayoutType.class;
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
		// The descriptor is its own TypeValidator through its superclass, so validation covers
		// just the two attribute descriptors.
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
