package de.melvelor.connectivity.foreign.typeinfo.node;

/**
 * A movable position in a node tree. The navigate methods change which node getLength reports on.
 */
public interface TypeNodeInfo {

	/**
	 * Navigates from an node of the traversed type to its child node.
	 */
	public abstract void navigateToChild(String childName);

	/**
	 * Navigates from an node of the traversed type to its parent node if it has.
	 */
	public abstract void navigateToParent();

	/**
	 * Gives the length of the node.
	 */
	public abstract int getLength();

}
