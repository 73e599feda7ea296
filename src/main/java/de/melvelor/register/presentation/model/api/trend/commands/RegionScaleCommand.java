/*
 * Same shape as DeviationBoundsCommand: a TrendCommand with one no-argument execute.
 */
package de.melvelor.register.presentation.model.api.trend.commands;

public interface RegionScaleCommand extends TrendCommand {
	public void execute();
}
