/*
 * Lets callers read and set an AMR type in the same way, whichever of the two domain AMR objects
 * backs it.
 */
package de.melvelor.register.business.partialmarkfield.impl;

/**
 * Reads and writes the AMR type of either the AMR or the separate print unit AMR of a domain
 * partial mark field.
 */
interface AmrBaseDelegate {

	void setType(int amrType);

	int getType();
}
