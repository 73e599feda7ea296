/*
 * Base for commands run through a no-argument execute; TrendViewCommands returns this type for
 * stop-loop and the four navigation commands.
 */
package de.melvelor.register.presentation.model.api.trend.commands;

public interface SimpleTrendCommand extends TrendCommand {
	public void execute();
}
