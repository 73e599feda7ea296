/*
 * Adds no members to SimpleTrendCommand, so its whole contract is execute plus the two inherited
 * TrendCommand listenables.
 */
package de.melvelor.register.presentation.model.api.trend.commands;

public interface ReinvokeOrLoopCommand extends SimpleTrendCommand {
}
