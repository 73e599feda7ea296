/*
 * Single access point to one command object per trend-view action: loop start and stop, stepwise
 * and sector-wise navigation in both directions, visible print units, reinvoke-or-loop, region
 * scale and deviation bounds up and down, snapshot saving, event display and region type. Paired
 * increase and decrease actions share one interface, so both scale getters return
 * RegionScaleCommand and both bounds getters return DeviationBoundsCommand.
 */
package de.melvelor.register.presentation.model.api.trend.commands;

public interface TrendViewCommands {
	public StartLoopCommand getStartLoopCommand();

	public SimpleTrendCommand getStopLoopCommand();

	public SimpleTrendCommand getNavigationCommandBackward();

	public SimpleTrendCommand getNavigationCommandForeward();

	public SimpleTrendCommand getNavigationCommandSectorBackward();

	public SimpleTrendCommand getNavigationCommandSectorForeward();

	public VisiblePrintUnitsCommand getVisiblePrintUnitsCommand();

	public ReinvokeOrLoopCommand getReinvokeOrLoopCommand();

	public RegionScaleCommand getRegionScaleIncreaserCommand();

	public RegionScaleCommand getRegionScaleDecreaserCommand();

	public DeviationBoundsCommand getDeviationBoundsIncreaserCommand();

	public DeviationBoundsCommand getDeviationBoundsDecreaserCommand();

	/**
	 * The fully qualified name resolves to the same SaveSnapshotCommand that the simple name
	 * would, since both are in this package.
	 */
	public de.melvelor.register.presentation.model.api.trend.commands.SaveSnapshotCommand getSaveSnapshotCommand();

	public ShowEventsCommand getShowEventsCommand();

	public RegionCommand getRegionCommand();
}
