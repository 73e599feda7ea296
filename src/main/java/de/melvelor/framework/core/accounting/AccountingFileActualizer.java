/*
 * Contract for one action that re-reads the accounting data and applies the result.
 */
package de.melvelor.framework.core.accounting;

public interface AccountingFileActualizer
{
	public void actualize();
}
