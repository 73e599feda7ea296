/*
 * Adds a no-argument execute to the enabled and supported listenables inherited from TrendCommand.
 */
package de.melvelor.register.presentation.model.api.trend.commands;

public interface DeviationBoundsCommand extends TrendCommand {
	public void execute();
}
