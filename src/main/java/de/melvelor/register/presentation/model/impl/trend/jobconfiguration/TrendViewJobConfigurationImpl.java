/*
 * Wraps the map of print unit configurations that the builder produces. The map is stored and
 * returned as given, without a copy, so any change made through the returned map changes this
 * configuration.
 */
package de.melvelor.register.presentation.model.impl.trend.jobconfiguration;

import de.melvelor.register.machine.hash.PrintUnitHash;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewJobConfiguration;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewPrintUnitConfiguration;

import java.util.SortedMap;

class TrendViewJobConfigurationImpl implements TrendViewJobConfiguration {

    private final SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> printUnitDataMap;

    TrendViewJobConfigurationImpl(
            SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> printUnitDataMap) {
        super();
        this.printUnitDataMap = printUnitDataMap;
    }

    @Override
    public SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> getPrintUnitConfigurationMap() {
        return printUnitDataMap;
    }

}
