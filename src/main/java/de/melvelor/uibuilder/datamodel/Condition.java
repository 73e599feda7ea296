package de.melvelor.uibuilder.datamodel;

/**
 * A condition on any value.
 *
 */
public interface Condition extends ValueHolder<Boolean> {
 
	/**
	 * Return the id of this condition
	 * 
	 * @return the id
	 */
	ID getID();
}
