/*
 * Common base of the amr variants, exposing only the enabled flag.
 */
package de.melvelor.register.business.partialmarkfield;

public interface IAmr {
	
	boolean isEnabled();
}
