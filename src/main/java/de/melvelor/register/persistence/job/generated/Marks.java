/*
 * Keeps an ordered, growable list of Mark elements and exposes it through indexed accessors, bulk
 * array get and set, enumeration and iteration, plus Castor XML marshal, unmarshal and validation.
 * The list is created in the constructor, and every method works directly on it. equals and
 * hashCode use Castor's CycleBreaker so that a comparison or hash already running on the same list
 * is not entered again.
 */
package de.melvelor.register.persistence.job.generated;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;

public class Marks implements java.io.Serializable
{
	/**
	 * Created non-null in the constructor, and no method here replaces it, so the null branches in
	 * equals and hashCode are not reached through this class's own methods.
	 */
	private java.util.List<Mark> _markList;

	public Marks()
	{
		super();
		this._markList = new java.util.ArrayList<Mark>();
	}

	public void addMark(final Mark vMark) throws IndexOutOfBoundsException
	{
		this._markList.add(vMark);
	}

	public void addMark(final int index, final Mark vMark) throws IndexOutOfBoundsException
	{
		// ArrayList.add accepts indexes 0 to size inclusive, so this can append; any other index
		// throws IndexOutOfBoundsException.
		this._markList.add(index, vMark);
	}

	public java.util.Enumeration<? extends Mark> enumerateMark()
	{
		return java.util.Collections.enumeration(this._markList);
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
			return true;

		if (obj instanceof Marks)
		{

			Marks temp = (Marks) obj;
			if (this._markList != null)
			{
				if (temp._markList == null)
					return false;
				else if (this._markList != temp._markList)
				{
					// A false result registers the list as being compared, so every false is
					// matched by a releaseCycleHandle below. If both calls report true, the lists
					// are taken as equal without being compared.
					boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(_markList);
					boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp._markList);
					if (thcycle != tmcycle)
					{
						if (!thcycle)
						{
							org.castor.core.util.CycleBreaker.releaseCycleHandle(_markList);
						}
						if (!tmcycle)
						{
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp._markList);
						}
						return false;
					}
					else if (!thcycle)
					{
						// Compares element by element, in order, through each Mark's equals.
						if (!this._markList.equals(temp._markList))
						{
							org.castor.core.util.CycleBreaker.releaseCycleHandle(_markList);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp._markList);
							return false;
						}
						else
						{
							org.castor.core.util.CycleBreaker.releaseCycleHandle(_markList);
							org.castor.core.util.CycleBreaker.releaseCycleHandle(temp._markList);
						}
					}
				}
			}
			else if (temp._markList != null)
				return false;
			return true;
		}
		return false;
	}

	public Mark getMark(final int index) throws IndexOutOfBoundsException
	{
		// check bounds for index
		if (index < 0 || index >= this._markList.size())
		{
			// For a list of 3 and index 5 the message gives the range [0..2]; an empty list gives
			// [0..-1].
			throw new IndexOutOfBoundsException(
					"getMark: Index value '" + index + "' not in range [0.." + (this._markList.size() - 1) + "]");
		}

		return this._markList.get(index);
	}

	public Mark[] getMark()
	{
		Mark[] array = new Mark[0];
		// The zero-length array makes toArray allocate a new array of exact size, so changes to
		// the returned array leave the list alone.
		return (Mark[]) this._markList.toArray(array);
	}

	public int getMarkCount()
	{
		return this._markList.size();
	}

	@Override
	public int hashCode()
	{
		int result = 17;

		// When the list is already being hashed, it adds nothing and 17 is returned. An empty list
		// gives 37*17+1 = 630.
		if (_markList != null && !org.castor.core.util.CycleBreaker.startingToCycle(_markList))
		{
			result = 37 * result + _markList.hashCode();
			org.castor.core.util.CycleBreaker.releaseCycleHandle(_markList);
		}
		return result;
	}

	public boolean isValid()
	{
		try
		{
			validate();
		}
		catch (final ValidationException vex)
		{
			return false;
		}
		return true;
	}

	public java.util.Iterator<? extends Mark> iterateMark()
	{
		// Live iterator over the list; changing the list other than through this iterator while
		// iterating makes ArrayList's iterator throw ConcurrentModificationException.
		return this._markList.iterator();
	}

	public void marshal(final java.io.Writer out) throws MarshalException, ValidationException
	{
		Marshaller.marshal(this, out);
	}

	public void marshal(final org.xml.sax.ContentHandler handler)
			throws java.io.IOException, MarshalException, ValidationException
	{
		Marshaller.marshal(this, handler);
	}

	public void removeAllMark()
	{
		this._markList.clear();
	}

	public boolean removeMark(final Mark vMark)
	{
		boolean removed = _markList.remove(vMark);
		return removed;
	}

	public Mark removeMarkAt(final int index)
	{
		// Later elements shift down by one. A bad index throws ArrayList's own
		// IndexOutOfBoundsException, without the range message that getMark builds.
		java.lang.Object obj = this._markList.remove(index);
		return (Mark) obj;
	}

	public void setMark(final int index, final Mark vMark) throws IndexOutOfBoundsException
	{
		// check bounds for index
		if (index < 0 || index >= this._markList.size())
		{
			throw new IndexOutOfBoundsException(
					"setMark: Index value '" + index + "' not in range [0.." + (this._markList.size() - 1) + "]");
		}

		this._markList.set(index, vMark);
	}

	public void setMark(final Mark[] vMarkArray)
	{
		// -- copy array
		_markList.clear();

		for (int i = 0; i < vMarkArray.length; i++)
		{
			this._markList.add(vMarkArray[i]);
		}
	}

	public static Marks unmarshal(final java.io.Reader reader) throws MarshalException, ValidationException
	{
		return (Marks) Unmarshaller.unmarshal(Marks.class, reader);
	}

	public void validate() throws ValidationException
	{
		Validator validator = new Validator();
		validator.validate(this);
	}
}
