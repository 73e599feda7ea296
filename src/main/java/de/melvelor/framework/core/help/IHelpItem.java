package de.melvelor.framework.core.help;

import java.util.List;

/**
 * In general a help item represents one entry
 * in the help model tree. A help
 * entry has a unique ID, a title, a relative
 * source URL and a depth in the structural
 * layout of the help model tree.
 * 
 *
 */
public interface IHelpItem {
	/**
	 * Returns the unique ID with which this help item
	 * can be accessed.
	 * 
	 * @return help ID depicting this item uniquely
	 * @see IHelpModel#getItemById(java.lang.String)
	 */
	public String getId();

	/**
	 * Returns the title shown for this help item. 
	 * 
	 * @return title of this help item 
	 */
	public String getTitle();
	
	/**
	 * Returns the source of the help page, i.e. the
	 * resource path of the page which must
	 * be shown for this entry.
	 * 
	 * @return relative URL source
	 */
	public String getSrc();
	
	/**
	 * Returns the list with all items further below this
	 * entry in the item hierarchy.
	 * 
	 * @return list of help items below this one; if this
	 * item is a leaf then the returned list will be empty 
	 */
	public List<IHelpItem> getSubItems();

	/**
	 * Returns the depth of this entry within the hierarchy.
	 * 
	 * @return number depicting the levels (number of <code>getSubItems()</code> 
	 * calls to the root) below the root.
	 */
	public int getLevel();

	/**
	 * Returns the one and only parent of this item. 
	 * If no help page for an item could be found
	 * the next best parent can be used.
	 * 
	 * @return parent item or {@code null} for root item
	 */
	public IHelpItem getParent();
}
