package de.melvelor.framework.core;

import java.util.List;

/**
 * Interface für ein Menüelement.
 */
public interface MenuItem extends Comparable<MenuItem> {

	/**
	 * Fixed ids for the main and global root nodes. Real menu ids must not equal either string.
	 */
	public static final String ROOT_MENU_ID = "42_magicRootId:-)";

	public static final String ROOT_GLOBAL_MENU_ID = "42_magicRootGlobalId:-)";

	/**
	 * Returns the parent menu
	 * @return the parent menu
	 */
	MenuItem getParent();

	/**
	 * Returns the menu id
	 * @return menu id
	 */
	String getMenuId();

	/** 
	 * Returns the path in this menu tree.
	 * The menu ids of all hierarchies are appended to the path. The top menu id is at start of the string and the bottom id at the end.
	 * @return the path
	 */
	String getPath();

	/**
	 * Returns the menu description instance.
	 * @return the menu description
	 */
	MenuDescription getMenuDescription();

	/**
	 * Returns the formular for the menu item.
	 * @return IForm
	 */
	IForm getFormular();

	/**
	 * Returns a list of child menus.
	 * @return child menus
	 */
	List<MenuItem> getChildren();
	
	/**
	 * Liefert die Knotentiefe, z.B. das root-Element liefert 0, das level1 1 usw.
	 * @return the level
	 */
	int getLevel();

}
