package de.melvelor.framework.core.help;

import java.util.Locale;

/**
 * A help model represents a tree of help entries.
 * Each entry has an ID. A help model has one root
 * entry and many sub entries, where a sub entry
 * does not need to have sub entries.
 * <br><br>
 * A help model always contains help entries for
 * one locale.
 * 
 *
 */
public interface IHelpModel {
	/**
	 * Returns the root item for this tree of help entries.
	 * 
	 * @return help item at the top of the hierarchy
	 */
	public IHelpItem getRootItem();

	/**
	 * Returns the only help item with the given ID. If no 
	 * help entry could be found with the passed ID then
	 * {@code null} is returned.
	 * 
	 * @param helpId id of the entry to be found
	 * @return entry with the passed {@code helpId}
	 */	
	public IHelpItem getItemById(final String helpId) ;

	/**
	 * Returns the locale for which this help 
	 * model will be applied.
	 * 
	 * @return locale assigned for this help model
	 */	
	public Locale getLocale();
}
