/*
 * Holds the users of the user configuration in insertion order, in a list owned by each instance.
 * Values come in only through addUser. They go out through the indexed getter, the array getter or
 * the count, and nothing removes or replaces an entry.
 */
package de.melvelor.framework.generated;

/**
 * Class Userlist: the root of the user configuration file (userdata.xml), holding the
 * {@link User} records. Castor binds it by introspection: addUser fills it on unmarshalling,
 * getUser is read on marshalling.
 * 
 */
public class Userlist implements java.io.Serializable
{

	// ----------------------------/
	// - Class/Member Variables -/
	// ----------------------------/

	/**
	 * Raw list holding only User objects, since the adder takes a User; getters cast on the way
	 * out.
	 */
	private java.util.ArrayList _userList = new java.util.ArrayList();

	// -----------/
	// - Methods -/
	// -----------/

	@SuppressWarnings("unchecked")
	public void addUser(final de.melvelor.framework.generated.User vUser)
	{
		// ArrayList accepts null, so a null user is stored and counted like any other.
		_userList.add(vUser);
	}

	/**
	 * The explicit check makes any index outside 0 to size minus 1 throw an
	 * IndexOutOfBoundsException with no message; with 3 users, only 0, 1 and 2 are valid.
	 */
	public de.melvelor.framework.generated.User getUser(final int index)
			throws java.lang.IndexOutOfBoundsException
	{
		// check bounds for index
		if (index < 0 || index >= _userList.size())
		{
			throw new IndexOutOfBoundsException();
		}

		return (de.melvelor.framework.generated.User) _userList.get(index);
	}

	/**
	 * Returns a fresh array; the User objects are shared.
	 */
	public de.melvelor.framework.generated.User[] getUser()
	{
		// Copies into an array sized from the current count, so an empty list yields an empty
		// array, not null.
		final int size = _userList.size();
		final de.melvelor.framework.generated.User[] mArray = new de.melvelor.framework.generated.User[size];
		for (int index = 0; index < size; index++)
		{
			mArray[index] = (de.melvelor.framework.generated.User) _userList.get(index);
		}
		return mArray;
	}

	public int getUserCount()
	{
		return _userList.size();
	}

}
