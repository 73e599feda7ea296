/*
 * Read access to the insetter level as an int.
 */
package de.melvelor.register.business.direction;

public interface InsetterLevelInter {

	public abstract int getValue();

}
