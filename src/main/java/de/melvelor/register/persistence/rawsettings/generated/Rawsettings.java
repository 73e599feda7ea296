package de.melvelor.register.persistence.rawsettings.generated;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.castor.core.util.CycleBreaker;

/**
 * Top-level holder: a name and an ordered list of raw blocks, read and written as XML through
 * Castor.
 */
public class Rawsettings implements java.io.Serializable
{

	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	/** Field name */
	private java.lang.String name;

	/** Field rawblockList */
	private List<Rawblock> rawblockList;

	// ----------------/
	// - Constructors -/
	// ----------------/

	public Rawsettings()
	{
		super();
		// The list is created here and no setter replaces it, so the list methods never meet null.
		this.rawblockList = new ArrayList<Rawblock>();
	} // -- de.melvelor.register.persistence.rawsettings.generated.Rawsettings()

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * 
	 * 
	 * @param vRawblock
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addRawblock(final Rawblock vRawblock) throws java.lang.IndexOutOfBoundsException
	{
		rawblockList.add(vRawblock);
	} // -- void addRawblock(Rawblock)

	/**
	 * 
	 * 
	 * @param index
	 * @param vRawblock
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addRawblock(final int index, final Rawblock vRawblock) throws java.lang.IndexOutOfBoundsException
	{
		rawblockList.add(index, vRawblock);
	} // -- void addRawblock(int, Rawblock)

	/**
	 * Method enumerateRawblock.
	 * 
	 * @return an Enumeration over all Rawblock elements
	 */
	public java.util.Enumeration<? extends Rawblock> enumerateRawblock()
	{
		return Collections.enumeration(rawblockList);
	} // -- java.util.Enumeration<? extends Rawblock>
		// enumerateRawblock()

	/**
	 * Method equals.
	 * 
	 * @param obj
	 * @return true if the objects are equal.
	 */
	@Override
	public boolean equals(final java.lang.Object obj)
	{
		// The same instance is equal at once. A null argument fails the instanceof test and
		// returns false.
		if (this == obj) return true;

		if (obj instanceof Rawsettings)
		{

			Rawsettings temp = (Rawsettings) obj;
			// Both names null is equal, one null is not, and the same reference skips the value
			// compare.
			if (this.name != null)
			{
				if (temp.name == null) return false;
				else if (this.name != temp.name)
				{
					// startingToCycle marks the field on this thread and returns true if it was
					// already marked. Each false result must be paired with releaseCycleHandle on
					// every exit.
					final boolean thcycle = CycleBreaker.startingToCycle(this.name);
					final boolean tmcycle = CycleBreaker.startingToCycle(temp.name);
					// Only one side already being compared means the fields count as unequal; only
					// the side marked here is released.
					if (thcycle != tmcycle)
					{
						if (!thcycle) CycleBreaker.releaseCycleHandle(this.name);
						if (!tmcycle) CycleBreaker.releaseCycleHandle(temp.name);
						return false;
					}

					// When both sides are already being compared, the field counts as equal
					// without recursing.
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
			if (this.rawblockList != null)
			{
				if (temp.rawblockList == null) return false;
				else if (this.rawblockList != temp.rawblockList)
				{
					final boolean thcycle = CycleBreaker.startingToCycle(this.rawblockList);
					final boolean tmcycle = CycleBreaker.startingToCycle(temp.rawblockList);
					if (thcycle != tmcycle)
					{
						if (!thcycle) CycleBreaker.releaseCycleHandle(this.rawblockList);
						if (!tmcycle) CycleBreaker.releaseCycleHandle(temp.rawblockList);
						return false;
					}

					if (!thcycle)
					{
						// The comparison goes in order through Rawblock.equals and down to every
						// item, so block order matters.
						if (!this.rawblockList.equals(temp.rawblockList))
						{
							CycleBreaker.releaseCycleHandle(this.rawblockList);
							CycleBreaker.releaseCycleHandle(temp.rawblockList);
							return false;
						}
						CycleBreaker.releaseCycleHandle(this.rawblockList);
						CycleBreaker.releaseCycleHandle(temp.rawblockList);
					}
				}
			}
			else if (temp.rawblockList != null) return false;
			return true;
		}
		return false;
	} // -- boolean equals(java.lang.Object)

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
	public Rawblock getRawblock(final int index) throws java.lang.IndexOutOfBoundsException
	{
		// The message states the valid range; on an empty list it reads [0..-1].
		if (index < 0 || index >= rawblockList.size())
		{
			throw new IndexOutOfBoundsException(
					"getRawblock: Index value '" + index + "' not in range [0.." + (rawblockList.size() - 1) + "]");
		}

		return rawblockList.get(index);
	} // -- Rawblock getRawblock(int)

	/**
	 * Method getRawblock.Returns the contents of the collection in an Array.
	 * 
	 * @return this collection as an Array
	 */
	public Rawblock[] getRawblock()
	{
		// Returns a new array, so changes to it do not reach the list. An empty list gives a
		// zero-length array.
		final Rawblock[] array = new Rawblock[0];
		return rawblockList.toArray(array);
	} // -- Rawblock[] getRawblock()

	/**
	 * Method getRawblockCount.
	 * 
	 * @return the size of this collection
	 */
	public int getRawblockCount()
	{
		return rawblockList.size();
	} // -- int getRawblockCount()

	/**
	 * Method hashCode.
	 * 
	 * @return a hash code value for the object.
	 */
	@Override
	public int hashCode()
	{
		// With name hash h and an empty list (hash 1): 37*(37*17 + h) + 1 = 23274 + 37*h, wrapping
		// on int overflow.
		int resultHc = 17;
		// A null field, or one already being hashed on this thread, adds nothing.
		if (this.name != null && !CycleBreaker.startingToCycle(this.name))
		{
			resultHc = 37 * resultHc + this.name.hashCode();
			CycleBreaker.releaseCycleHandle(this.name);
		}
		;
		if (this.rawblockList != null && !CycleBreaker.startingToCycle(this.rawblockList))
		{
			resultHc = 37 * resultHc + this.rawblockList.hashCode();
			CycleBreaker.releaseCycleHandle(this.rawblockList);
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
		// Only ValidationException becomes false; other exceptions propagate.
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
	 * Method iterateRawblock.
	 * 
	 * @return an Iterator over all Rawblock elements
	 */
	public java.util.Iterator<? extends Rawblock> iterateRawblock()
	{
		return rawblockList.iterator();
	} // -- java.util.Iterator<? extends Rawblock> iterateRawblock()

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

	public void removeAllRawblock()
	{
		rawblockList.clear();
	} // -- void removeAllRawblock()

	/**
	 * Method removeRawblock.
	 * 
	 * @param vRawblock
	 * @return true if the object was removed from the collection.
	 */
	public boolean removeRawblock(final Rawblock vRawblock)
	{
		// Matches by equals, so it removes the first block equal in name, instance key and items.
		final boolean removed = rawblockList.remove(vRawblock);
		return removed;
	} // -- boolean removeRawblock(Rawblock)

	/**
	 * Method removeRawblockAt.
	 * 
	 * @param index
	 * @return the element removed from the collection
	 */
	public Rawblock removeRawblockAt(final int index)
	{
		// A bad index throws IndexOutOfBoundsException from the list, without the range message.
		final java.lang.Object obj = rawblockList.remove(index);
		return (Rawblock) obj;
	} // -- Rawblock removeRawblockAt(int)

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
	 * @param vRawblock
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void setRawblock(final int index, final Rawblock vRawblock) throws java.lang.IndexOutOfBoundsException
	{
		// check bounds for index
		if (index < 0 || index >= rawblockList.size())
		{
			throw new IndexOutOfBoundsException(
					"setRawblock: Index value '" + index + "' not in range [0.." + (rawblockList.size() - 1) + "]");
		}

		rawblockList.set(index, vRawblock);
	} // -- void setRawblock(int, Rawblock)

	/**
	 * 
	 * 
	 * @param vRawblockArray
	 */
	public void setRawblock(final Rawblock[] vRawblockArray)
	{
		// -- copy array to rawblockList
		rawblockList.clear();
		// The list is cleared first, so a null array leaves it empty before the
		// NullPointerException. Null elements are added unchanged.
		for (int i = 0; i < vRawblockArray.length; i++)
		{
			rawblockList.add(vRawblockArray[i]);
		}
	} // -- void setRawblock(Rawblock[])

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 * @return the unmarshaled Rawsettings
	 */
	public static de.melvelor.register.persistence.rawsettings.generated.Rawsettings unmarshal(final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		// The result is cast back because Unmarshaller.unmarshal returns Object.
		return (de.melvelor.register.persistence.rawsettings.generated.Rawsettings) org.exolab.castor.xml.Unmarshaller.unmarshal(Rawsettings.class, reader);
	} // -- de.melvelor.register.persistence.rawsettings.generated.Rawsettings
		// unmarshal(java.io.Reader)

	/**
	 * Method validate.
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException
	{
		// A fresh Validator is made on each call.
		final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	} // -- void validate()

}
