package de.melvelor.framework.generated;

/**
 * Class ContainerType.
 * 
 */
public class ContainerType implements java.io.Serializable
{

	// ----------------------------/
	// - Class/Member Variables -/
	// ----------------------------/

	private java.lang.String _id;

	private java.lang.String _constraints;

	private de.melvelor.framework.generated.Layout _layout;

	/**
	 * Raw list holding only Container objects, since every adder takes a Container; getters cast
	 * on the way out.
	 */
	private java.util.ArrayList _containerList = new java.util.ArrayList();

	// -----------/
	// - Methods -/
	// -----------/

	public void addContainer(final de.melvelor.framework.generated.Container vContainer)
			throws java.lang.IndexOutOfBoundsException
	{
		_containerList.add(vContainer);
	}

	/**
	 * Indexes 0 to size are accepted, size appending; any other index throws
	 * IndexOutOfBoundsException from ArrayList.
	 */
	public void addContainer(final int index, final de.melvelor.framework.generated.Container vContainer)
			throws java.lang.IndexOutOfBoundsException
	{
		_containerList.add(index, vContainer);
	}

	public void clearContainer()
	{
		_containerList.clear();
	}

	@SuppressWarnings("unchecked")
	public java.util.Enumeration enumerateContainer()
	{
		// Wraps a live iterator; changing the list while enumerating fails on the next step.
		return new org.exolab.castor.util.IteratorEnumeration(_containerList.iterator());
	}

	/**
	 * Returns the value of field 'constraints'.
	 * 
	 * @return the value of field 'Constraints'.
	 */
	public java.lang.String getConstraints()
	{
		return this._constraints;
	}

	public de.melvelor.framework.generated.Container getContainer(final int index)
			throws java.lang.IndexOutOfBoundsException
	{
		// check bounds for index
		if (index < 0 || index >= _containerList.size())
		{
			throw new IndexOutOfBoundsException();
		}

		return (de.melvelor.framework.generated.Container) _containerList.get(index);
	}

	/**
	 * Returns a fresh array; resizing it leaves the list alone, but the Container objects are
	 * shared.
	 */
	public de.melvelor.framework.generated.Container[] getContainer()
	{
		final int size = _containerList.size();
		final de.melvelor.framework.generated.Container[] mArray = new de.melvelor.framework.generated.Container[size];
		for (int index = 0; index < size; index++)
		{
			mArray[index] = (de.melvelor.framework.generated.Container) _containerList.get(index);
		}
		return mArray;
	}

	public int getContainerCount()
	{
		return _containerList.size();
	}

	/**
	 * Returns the value of field 'id'.
	 * 
	 * @return the value of field 'Id'.
	 */
	public java.lang.String getId()
	{
		return this._id;
	}

	/**
	 * Returns the value of field 'layout'.
	 * 
	 * @return the value of field 'Layout'.
	 */
	public de.melvelor.framework.generated.Layout getLayout()
	{
		return this._layout;
	}

	/**
	 * 
	 * 
	 * @return true - When all restrictions with minOccurs=1 on model
	 *         content are satisfied.
	 * @return false - When at least one restrictions with minOccurs=1 on model
	 *         content is not satisfied.
	 */
	public boolean isValid()
	{
		try
		{
			validate();
		} catch (final org.exolab.castor.xml.ValidationException vex)
		{
			return false;
		}
		return true;
	}

	public void marshal(final java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException,
			org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	/**
	 * 
	 * 
	 * @param vContainer
	 * @return true if the object was removed from the collection.
	 */
	public boolean removeContainer(final de.melvelor.framework.generated.Container vContainer)
	{
		// Matches by equals, which neither class overrides, so only the same instance is removed,
		// and only its first occurrence.
		final boolean removed = _containerList.remove(vContainer);
		return removed;
	}

	/**
	 * Sets the value of field 'constraints'.
	 * 
	 * @param constraints
	 *        the value of field 'constraints'.
	 */
	public void setConstraints(final java.lang.String constraints)
	{
		this._constraints = constraints;
	}

	/**
	 * Unlike the indexed add, index == size is rejected here.
	 */
	public void setContainer(final int index, final de.melvelor.framework.generated.Container vContainer)
			throws java.lang.IndexOutOfBoundsException
	{
		// check bounds for index
		if (index < 0 || index >= _containerList.size())
		{
			throw new IndexOutOfBoundsException();
		}
		_containerList.set(index, vContainer);
	}

	/**
	 * The list is cleared before the array is read, so a null array leaves it empty and then
	 * throws NullPointerException; null elements are added as they are.
	 */
	public void setContainer(final de.melvelor.framework.generated.Container[] vArray)
	{
		// -- copy array
		_containerList.clear();

		for (int i = 0; i < vArray.length; i++)
		{
			_containerList.add(vArray[i]);
		}
	}

	/**
	 * Sets the value of field 'id'.
	 * 
	 * @param id
	 *        the value of field 'id'.
	 */
	public void setId(final java.lang.String id)
	{
		this._id = id;
	}

	/**
	 * Sets the value of field 'layout'.
	 * 
	 * @param layout
	 *        the value of field 'layout'.
	 */
	public void setLayout(final de.melvelor.framework.generated.Layout layout)
	{
		this._layout = layout;
	}

	/**
	 * Unmarshals as ContainerType itself, not the Container subclass.
	 */
	public static de.melvelor.framework.generated.ContainerType unmarshal(final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		return (de.melvelor.framework.generated.ContainerType) org.exolab.castor.xml.Unmarshaller
				.unmarshal(de.melvelor.framework.generated.ContainerType.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException
	{
		final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
