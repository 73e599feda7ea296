package de.melvelor.framework.core;

import java.util.List;

/**
 * The menu structure is a simple tree structure, each node representing a
 * menu-item. Nodes are known by their parent and their children.
 * 
 */
public interface IMenuItem extends Comparable<IMenuItem> {

	/**
	 * The id of the artificial top menu node.
	 */
	static final String ROOT_MENU_ID = "42_magicRootId:-)";

	/**
	 * The id of the artificial top global menu node.
	 */
	static final String ROOT_GLOBAL_MENU_ID = "42_magicRootGlobalId:-)";

	IMenuItem getParent();

	void setParent(IMenuItem parent);

	String getMenuId();

	/**
	 * Delivers the path to the current menu-id.
	 * 
	 * @return a path describing the menu-id
	 */
	String getPath();

	List<IMenuItem> getChildren();

	void setMenuId(String menuId) throws IllegalArgumentException;

	/**
	 * MenuManager.MAX_MENU_LEVEL (3) is the deepest level the menu uses.
	 */
	int getLevel();

}
