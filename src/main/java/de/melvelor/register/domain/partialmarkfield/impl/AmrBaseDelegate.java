/*
 * Reads and writes an integer AMR type code on a backing job record.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

interface AmrBaseDelegate 
{
	public void setType(int amrType);
	
	public int getType();
}
