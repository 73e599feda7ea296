/*
 * Supplies the trend view's setup: a DisplayablePrintUnitsStrategy, the counts of configured and
 * visible print units, and a resource configuration carrying the colors and fonts for drawing.
 */
package de.melvelor.register.presentation.model.api.trend;

import de.melvelor.register.presentation.model.impl.trend.displaystrategies.DisplayablePrintUnitsStrategy;

public interface TrendViewConfiguration {

    /**
     * Returns the {@link DisplayablePrintUnitsStrategy}.
     *
     * @return DisplayablePrintUnitsStrategy
     */
    DisplayablePrintUnitsStrategy getDisplayablePrintUnitsStrategy();

    int getAmountOfConfiguredPrintUnits();

    int getAmountOfVisiblePrintUnits();

    TrendViewResourceConfiguration getTrendViewResourceConfiguration();

}
