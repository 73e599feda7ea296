/*
 * Holds one trend view setup: the numbers of configured and visible print units, the strategy for
 * choosing displayable print units, and the color and font properties. Values are fixed at
 * construction and returned unchanged, since there are no setters.
 */
package de.melvelor.register.presentation.model.impl.trend.configuration;

import de.melvelor.register.presentation.model.api.trend.TrendViewConfiguration;
import de.melvelor.register.presentation.model.api.trend.TrendViewResourceConfiguration;
import de.melvelor.register.presentation.model.impl.trend.displaystrategies.DisplayablePrintUnitsStrategy;

class TrendViewConfigurationImpl implements TrendViewConfiguration
{
	private int amountOfConfiguredPrintUnits;
	private int amountOfVisiblePrintUnits;
	private DisplayablePrintUnitsStrategy displayablePrintUnitsStrategy;
	private TrendViewResourceConfigurationImpl trendViewColorConfiguration;

	/**
	 * Package-private, so outside code obtains instances through TrendViewConfigurationFactory;
	 * arguments are stored as given, without range or null checks.
	 */
	TrendViewConfigurationImpl(int amountOfConfiguredPrintUnits, int amountOfVisiblePrintUnits,
			DisplayablePrintUnitsStrategy displayablePrintUnitsStrategy,
			TrendViewResourceConfigurationImpl trendViewColorConfiguration)
	{
		this.amountOfConfiguredPrintUnits = amountOfConfiguredPrintUnits;
		this.amountOfVisiblePrintUnits = amountOfVisiblePrintUnits;
		this.displayablePrintUnitsStrategy = displayablePrintUnitsStrategy;
		this.trendViewColorConfiguration = trendViewColorConfiguration;
	}

	@Override
	public int getAmountOfConfiguredPrintUnits()
	{
		return amountOfConfiguredPrintUnits;
	}

	@Override
	public int getAmountOfVisiblePrintUnits()
	{
		return amountOfVisiblePrintUnits;
	}

	@Override
	public DisplayablePrintUnitsStrategy getDisplayablePrintUnitsStrategy()
	{
		return displayablePrintUnitsStrategy;
	}

	@Override
	public TrendViewResourceConfiguration getTrendViewResourceConfiguration()
	{
		// Returns the implementation under its interface type; the field holds font properties as
		// well as colors.
		return trendViewColorConfiguration;
	}
}
