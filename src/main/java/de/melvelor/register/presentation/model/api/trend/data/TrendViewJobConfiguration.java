/*
 * Exposes print unit configurations in a SortedMap keyed by PrintUnitHash, so iteration follows
 * that key order.
 */
package de.melvelor.register.presentation.model.api.trend.data;

import de.melvelor.register.machine.hash.PrintUnitHash;

import java.util.SortedMap;

public interface TrendViewJobConfiguration {

	public SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> getPrintUnitConfigurationMap(); 
}
