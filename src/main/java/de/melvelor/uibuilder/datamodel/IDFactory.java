package de.melvelor.uibuilder.datamodel;

/**
 * Interface to create new IDs for elements with this interface it is possible
 * to create unique ids for elements, this interface is made available
 *
 * see {@link DesktopItem} and {@link AbstractSlideItem}.
 *
 */
public abstract class IDFactory {

	/**
	 * Holds the global factory. It is null until setInstance is called, and a later call replaces
	 * it for every caller.
	 */
	private static IDFactory instance;

	/**
	 * Sets the global {@link IDFactory}.
	 * 
	 * @param instance
	 *            the factory instance
	 */
	public static void setInstance(IDFactory instance) {
		IDFactory.instance = instance;
	}

	/**
	 * Gets the {@link IDFactory}.
	 * 
	 * @return the instance
	 */
	public static IDFactory getInstance() {
		// Returns null while no factory has been set, so setInstance must run before the first
		// use.
		return instance;
	}

	/**
	 * Create a new id using the given parent id and the given name (name
	 * attached to the end of the parent id
	 * 
	 * @param parentID
	 *            the parent id
	 * @param newName
	 *            name to attach to the parent id or null if no name shall be
	 *            added
	 * @return the new ID if it is not already used or null if the ID is already
	 *         used
	 */
	public abstract ID createID(String parentID, String newName);

	/**
	 * Create a new id using the given name
	 * 
	 * @param newName
	 *            a new name
	 * @return the new ID if it is not already used or null if the id is already
	 *         used
	 */
	public abstract ID createID(String newName);
}
