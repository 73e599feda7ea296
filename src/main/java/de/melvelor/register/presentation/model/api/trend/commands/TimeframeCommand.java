/*
 * Command contract over trend timeframes: an ordered set of DurationTime options, a listenable for
 * the current DurationTime, and an execute action.
 */
package de.melvelor.register.presentation.model.api.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presentation.model.impl.trend.coordinates.TemporalCoordinatesStructure.DurationTime;

import java.util.NavigableSet;

public interface TimeframeCommand extends TrendCommand {
	public NavigableSet<DurationTime> getDurationTimeSet();
	public void execute();
	public Listenable<DurationTime> getDurationListenable();
}
