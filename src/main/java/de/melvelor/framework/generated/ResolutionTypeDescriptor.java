/*
 * Tells Castor how a ResolutionType maps to and from XML: an element type named resolutionType
 * with two string attributes, name and version, and a sequence of repeated containerList child
 * elements. The constructor builds one field descriptor per item. Each descriptor gets an
 * anonymous handler that reads and writes through ResolutionType's accessors. The overridden
 * getters then report the fixed Java class and XML name. The namespace and identity fields are
 * never assigned in this class, so they stay null.
 */
package de.melvelor.framework.generated;

/**
 * Class ResolutionTypeDescriptor: Castor descriptor of ResolutionType: attributes name and version and any number of containerList elements.
 */
public class ResolutionTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl
{

	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	/**
	 * Only declared, never set, so getIdentity always reports no identity field.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	// ----------------/
	// - Constructors -/
	// ----------------/

	public ResolutionTypeDescriptor()
	{
		super();
		// getXMLName returns this name, so it must match the schema type name used in the XML.
		_xmlName = "resolutionType";
		// False marks this as a descriptor of a type rather than of a global element definition.
		_elementDefinition = false;

		// With a sequence compositor, child elements follow the order in which addSequenceElement
		// registers them; containerList is the only one added.
		setCompositorAsSequence();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.mapping.FieldHandler handler = null;

		// -- attribute name
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "name",
				org.exolab.castor.xml.NodeType.Attribute);
		// Strings are immutable, so Castor passes a finished value to setValue instead of filling
		// an instance it created.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler()
		{
			@Override
			public java.lang.Object getValue(final java.lang.Object object) throws IllegalStateException
			{
				return ((ResolutionType) object).getName();
			}

			@Override
			public void setValue(final java.lang.Object object, final java.lang.Object value)
					throws IllegalStateException, IllegalArgumentException
			{
				((ResolutionType) object).setName((java.lang.String) value);
			}

			@Override
			public java.lang.Object newInstance(final java.lang.Object parent)
			{
				// No instance is needed for an immutable string attribute, so none is created.
				return null;
			}
		};
		// The attribute text is handled as an xsd string and reaches setName unchanged.
		desc.setSchemaType("string");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		// -- attribute version
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_version", "version",
				org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler()
		{
			@Override
			public java.lang.Object getValue(final java.lang.Object object) throws IllegalStateException
			{
				return ((ResolutionType) object).getVersion();
			}

			@Override
			public void setValue(final java.lang.Object object, final java.lang.Object value)
					throws IllegalStateException, IllegalArgumentException
			{
				((ResolutionType) object).setVersion((java.lang.String) value);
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

		// -- element containerList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(ContainerList.class, "_containerListList", "containerList",
				org.exolab.castor.xml.NodeType.Element);
		// This handler works on the collection as a whole: getValue returns everything from
		// getContainerList, setValue appends one item per parsed element, and resetValue removes
		// them all.
		handler = new org.exolab.castor.xml.XMLFieldHandler()
		{
			@Override
			public java.lang.Object getValue(final java.lang.Object object) throws IllegalStateException
			{
				return ((ResolutionType) object).getContainerList();
			}

			@Override
			public void setValue(final java.lang.Object object, final java.lang.Object value)
					throws IllegalStateException, IllegalArgumentException
			{
				((ResolutionType) object).addContainerList((ContainerList) value);
			}

			@Override
			public void resetValue(final java.lang.Object object) throws IllegalStateException, IllegalArgumentException
			{
				((ResolutionType) object).clearContainerList();
			}

			@Override
			public java.lang.Object newInstance(final java.lang.Object parent)
			{
				// Each containerList element is unmarshalled into a fresh ContainerList, which
				// setValue then appends.
				return new ContainerList();
			}
		};
		desc.setHandler(handler);
		// Multi-valued, so each repeated containerList element goes through setValue and adds to
		// the list instead of replacing a single value.
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		// Registers containerList as the only member of the sequence declared above.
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
		return de.melvelor.framework.generated.ResolutionType.class;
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
		// The descriptor acts as its own validator, since XMLClassDescriptorImpl implements
		// TypeValidator.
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
