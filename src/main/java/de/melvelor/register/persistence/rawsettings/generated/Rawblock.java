package de.melvelor.register.persistence.rawsettings.generated;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.castor.core.util.CycleBreaker;

/**
 * Holds one parameter block: a name, an instance key and an ordered list of raw items. It is read
 * from and written to XML through the Castor marshal and unmarshal methods below.
 */
public class Rawblock implements java.io.Serializable
{

	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	/** Field name */
	private java.lang.String name;

	/** Field instancekey */
	private java.lang.String instancekey;

	/** Field rawitemList */
	private List<Rawitem> rawitemList;

	// ----------------/
	// - Constructors -/
	// ----------------/

	public Rawblock()
	{
		super();
		// The list is created here and no setter replaces it, so add, count, iterate and clear
		// never meet a null list.
		this.rawitemList = new ArrayList<Rawitem>();
	} // -- de.melvelor.register.persistence.rawsettings.generated.Rawblock()

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * 
	 * 
	 * @param vRawitem
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addRawitem(final Rawitem vRawitem) throws java.lang.IndexOutOfBoundsException
	{
		rawitemList.add(vRawitem);
	} // -- void addRawitem(Rawitem)

	/**
	 * 
	 * 
	 * @param index
	 * @param vRawitem
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addRawitem(final int index, final Rawitem vRawitem) throws java.lang.IndexOutOfBoundsException
	{
		rawitemList.add(index, vRawitem);
	} // -- void addRawitem(int, Rawitem)

	/**
	 * Method enumerateRawitem.
	 * 
	 * @return an Enumeration over all Rawitem elements
	 */
	public java.util.Enumeration<? extends Rawitem> enumerateRawitem()
	{
		return Collections.enumeration(rawitemList);
	} // -- java.util.Enumeration<? extends Rawitem> enumerateRawitem()

	/**
	 * Method equals.
	 * 
	 * @param obj
	 * @return true if the objects are equal.
	 */
	@Override
	public boolean equals(final java.lang.Object obj)
	{
		// The same instance is equal without touching CycleBreaker. A null argument fails the
		// instanceof test and returns false.
		if (this == obj) return true;

		if (obj instanceof Rawblock)
		{

			Rawblock temp = (Rawblock) obj;
			// Every field follows one rule: both null is equal, one null is not, and the same
			// reference on both sides skips the value compare.
			if (this.name != null)
			{
				if (temp.name == null) return false;
				else if (this.name != temp.name)
				{
					// startingToCycle marks the field as being compared on this thread and returns
					// true if it already was. Every call that returned false must be matched by
					// releaseCycleHandle on each exit path, or the object stays marked for this
					// thread.
					final boolean thcycle = CycleBreaker.startingToCycle(this.name);
					final boolean tmcycle = CycleBreaker.startingToCycle(temp.name);
					// If only one side is already being compared, the fields count as unequal, and
					// only the side marked just now is released.
					if (thcycle != tmcycle)
					{
						if (!thcycle) CycleBreaker.releaseCycleHandle(this.name);
						if (!tmcycle) CycleBreaker.releaseCycleHandle(temp.name);
						return false;
					}

					// When both sides are already being compared, the field counts as equal
					// without calling equals, which stops endless recursion through cyclic object
					// graphs.
					if (!thcycle)
					{
						if (!this.name.equals(temp.name))
						{
							CycleBreaker.releaseCycleHandle(this.name);
							CycleBreaker.releaseCycleHandle(temp.name);
							return false;
						}
						CycleBreaker.releaseCycleHandle(this.name);
						CycleBreaker.releaseCycleHandle(temp.name);
					}
				}
			}
			else if (temp.name != null) return false;
			if (this.instancekey != null)
			{
				if (temp.instancekey == null) return false;
				else if (this.instancekey != temp.instancekey)
				{
					final boolean thcycle = CycleBreaker.startingToCycle(this.instancekey);
					final boolean tmcycle = CycleBreaker.startingToCycle(temp.instancekey);
					if (thcycle != tmcycle)
					{
						if (!thcycle) CycleBreaker.releaseCycleHandle(this.instancekey);
						if (!tmcycle) CycleBreaker.releaseCycleHandle(temp.instancekey);
						return false;
					}

					if (!thcycle)
					{
						if (!this.instancekey.equals(temp.instancekey))
						{
							CycleBreaker.releaseCycleHandle(this.instancekey);
							CycleBreaker.releaseCycleHandle(temp.instancekey);
							return false;
						}
						CycleBreaker.releaseCycleHandle(this.instancekey);
						CycleBreaker.releaseCycleHandle(temp.instancekey);
					}
				}
			}
			else if (temp.instancekey != null) return false;
			// List.equals compares the items in order with Rawitem.equals, so the same items in a
			// different order make the blocks unequal.
			if (this.rawitemList != null)
			{
				if (temp.rawitemList == null) return false;
				else if (this.rawitemList != temp.rawitemList)
				{
					final boolean thcycle = CycleBreaker.startingToCycle(this.rawitemList);
					final boolean tmcycle = CycleBreaker.startingToCycle(temp.rawitemList);
					if (thcycle != tmcycle)
					{
						if (!thcycle) CycleBreaker.releaseCycleHandle(this.rawitemList);
						if (!tmcycle) CycleBreaker.releaseCycleHandle(temp.rawitemList);
						return false;
					}

					if (!thcycle)
					{
						if (!this.rawitemList.equals(temp.rawitemList))
						{
							CycleBreaker.releaseCycleHandle(this.rawitemList);
							CycleBreaker.releaseCycleHandle(temp.rawitemList);
							return false;
						}
						CycleBreaker.releaseCycleHandle(this.rawitemList);
						CycleBreaker.releaseCycleHandle(temp.rawitemList);
					}
				}
			}
			else if (temp.rawitemList != null) return false;
			// Reached only when name, instance key and item list all matched.
			return true;
		}
		return false;
	} // -- boolean equals(java.lang.Object)

	/**
	 * Returns the value of field 'instancekey'.
	 * 
	 * @return the value of field 'instancekey'.
	 */
	public java.lang.String getInstancekey()
	{
		return this.instancekey;
	} // -- java.lang.String getInstancekey()

	/**
	 * Returns the value of field 'name'.
	 * 
	 * @return the value of field 'name'.
	 */
	public java.lang.String getName()
	{
		return this.name;
	} // -- java.lang.String getName()

	/**
	 * 
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public Rawitem getRawitem(final int index) throws java.lang.IndexOutOfBoundsException
	{
		// The bounds are checked here so the message can state the valid range. On an empty list
		// the message reads [0..-1].
		if (index < 0 || index >= rawitemList.size())
		{
			throw new IndexOutOfBoundsException(
					"getRawitem: Index value '" + index + "' not in range [0.." + (rawitemList.size() - 1) + "]");
		}

		return rawitemList.get(index);
	} // -- Rawitem getRawitem(int)

	/**
	 * Method getRawitem.Returns the contents of the collection in an Array.
	 * 
	 * @return this collection as an Array
	 */
	public Rawitem[] getRawitem()
	{
		// toArray fills a new array of the list's size. Changing that array leaves the block
		// untouched, and an empty block gives a zero-length array.
		final Rawitem[] array = new Rawitem[0];
		return rawitemList.toArray(array);
	} // -- Rawitem[] getRawitem()

	/**
	 * Method getRawitemCount.
	 * 
	 * @return the size of this collection
	 */
	public int getRawitemCount()
	{
		return rawitemList.size();
	} // -- int getRawitemCount()

	/**
	 * Method hashCode.
	 * 
	 * @return a hash code value for the object.
	 */
	@Override
	public int hashCode()
	{
		// Seed 17, multiplier 37, applied to each non-null field in the order name, instancekey,
		// list. With name hash h1, key hash h2 and an empty list (hash 1) the result is 861102 +
		// 1369*h1 + 37*h2, wrapping on int overflow.
		int resultHc = 17;
		// A null field, or one already being hashed further up on this thread, adds nothing
		// instead of recursing.
		if (this.name != null && !CycleBreaker.startingToCycle(this.name))
		{
			resultHc = 37 * resultHc + this.name.hashCode();
			CycleBreaker.releaseCycleHandle(this.name);
		}
		;
		if (this.instancekey != null && !CycleBreaker.startingToCycle(this.instancekey))
		{
			resultHc = 37 * resultHc + this.instancekey.hashCode();
			CycleBreaker.releaseCycleHandle(this.instancekey);
		}
		;
		if (this.rawitemList != null && !CycleBreaker.startingToCycle(this.rawitemList))
		{
			resultHc = 37 * resultHc + this.rawitemList.hashCode();
			CycleBreaker.releaseCycleHandle(this.rawitemList);
		}
		;
		return resultHc;
	} // -- int hashCode()

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid()
	{
		// Only ValidationException becomes false; any other exception from validate still
		// propagates.
		try
		{
			validate();
		}
		catch (final org.exolab.castor.xml.ValidationException vex)
		{
			return false;
		}
		return true;
	} // -- boolean isValid()

	/**
	 * Method iterateRawitem.
	 * 
	 * @return an Iterator over all Rawitem elements
	 */
	public java.util.Iterator<? extends Rawitem> iterateRawitem()
	{
		return rawitemList.iterator();
	} // -- java.util.Iterator<? extends Rawitem> iterateRawitem()

	/**
	 * Method marshal.
	 * 
	 * @param out
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 */
	public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	} // -- void marshal(java.io.Writer)

	/**
	 * Method marshal.
	 * 
	 * @param handler
	 * @throws java.io.IOException
	 *             if an IOException occurs during marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during marshaling
	 */
	public void marshal(final org.xml.sax.ContentHandler handler)
			throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	} // -- void marshal(org.xml.sax.ContentHandler)

	public void removeAllRawitem()
	{
		rawitemList.clear();
	} // -- void removeAllRawitem()

	/**
	 * Method removeRawitem.
	 * 
	 * @param vRawitem
	 * @return true if the object was removed from the collection.
	 */
	public boolean removeRawitem(final Rawitem vRawitem)
	{
		// remove matches by equals, so it drops the first item with equal name and current, not
		// necessarily this instance.
		final boolean removed = rawitemList.remove(vRawitem);
		return removed;
	} // -- boolean removeRawitem(Rawitem)

	/**
	 * Method removeRawitemAt.
	 * 
	 * @param index
	 * @return the element removed from the collection
	 */
	public Rawitem removeRawitemAt(final int index)
	{
		// A bad index throws IndexOutOfBoundsException from the list itself, without the range
		// message used by getRawitem.
		final java.lang.Object obj = rawitemList.remove(index);
		return (Rawitem) obj;
	} // -- Rawitem removeRawitemAt(int)

	/**
	 * Sets the value of field 'instancekey'.
	 * 
	 * @param instancekey
	 *            the value of field 'instancekey'.
	 */
	public void setInstancekey(final java.lang.String instancekey)
	{
		this.instancekey = instancekey;
	} // -- void setInstancekey(java.lang.String)

	/**
	 * Sets the value of field 'name'.
	 * 
	 * @param name
	 *            the value of field 'name'.
	 */
	public void setName(final java.lang.String name)
	{
		this.name = name;
	} // -- void setName(java.lang.String)

	/**
	 * 
	 * 
	 * @param index
	 * @param vRawitem
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void setRawitem(final int index, final Rawitem vRawitem) throws java.lang.IndexOutOfBoundsException
	{
		// check bounds for index
		if (index < 0 || index >= rawitemList.size())
		{
			throw new IndexOutOfBoundsException(
					"setRawitem: Index value '" + index + "' not in range [0.." + (rawitemList.size() - 1) + "]");
		}

		rawitemList.set(index, vRawitem);
	} // -- void setRawitem(int, Rawitem)

	/**
	 * 
	 * 
	 * @param vRawitemArray
	 */
	public void setRawitem(final Rawitem[] vRawitemArray)
	{
		// -- copy array to rawitemList
		rawitemList.clear();
		// The list is cleared before the loop, so a null array leaves the block empty and then
		// throws NullPointerException. Null elements are added as they are.
		for (int i = 0; i < vRawitemArray.length; i++)
		{
			rawitemList.add(vRawitemArray[i]);
		}
	} // -- void setRawitem(Rawitem[])

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 * @return the unmarshaled Rawblock
	 */
	public static de.melvelor.register.persistence.rawsettings.generated.Rawblock unmarshal(final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		// The result is cast back because Unmarshaller.unmarshal returns Object.
		return (de.melvelor.register.persistence.rawsettings.generated.Rawblock) org.exolab.castor.xml.Unmarshaller.unmarshal(Rawblock.class, reader);
	} // -- de.melvelor.register.persistence.rawsettings.generated.Rawblock
		// unmarshal(java.io.Reader)

	/**
	 * Method validate.
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException
	{
		// A new Validator is made on each call, so no state carries over between validations.
		final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	} // -- void validate()

}
