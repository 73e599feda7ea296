/*
 * Wraps one MultiplePositioner as a controller with fixed start and stop commands whose enabled
 * state follows the positioner's availability and run state. Changes to the positioner's enabled
 * property and, through a lifecycle adapter, its in-progress reports both feed
 * updateEnabledSupported. Lifecycle listener registration is passed straight to the positioner.
 */
package de.melvelor.register.presetting.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.presetting.MultiplePositioningCommand;
import de.melvelor.register.presetting.MultiplePositioningController;
import de.melvelor.register.presetting.MultiplePositioningLifecycleAdapter;
import de.melvelor.register.presetting.MultiplePositioningLifecycleListener;
import de.melvelor.register.presetting.PositioningType;

import java.util.Collection;
import java.util.HashSet;

class MultiplePositioningControllerImpl implements MultiplePositioningController, Listenable.Listener<EnabledSupported>
{
	private final MultiplePositioner multiplePositioner;
	private final StartMultiplePositioning start;
	private final StopMultiplePositioning stop;
	private boolean isMultiplePositionerAvailable;
	private boolean isMultiplePositioningInProgress;

	MultiplePositioningControllerImpl(MultiplePositioner multiplePositioner)
	{
		this.multiplePositioner = multiplePositioner;
		// start and stop must exist before the adapter is added below, because the positioner
		// calls the adapter at once and updateEnabledSupported uses both commands.
		start = new StartMultiplePositioning(multiplePositioner);
		stop = new StopMultiplePositioning(multiplePositioner);
		multiplePositioner.getEnabledSupportedListenable().addListener(this);
		addLifecycleListener(new MultiplePositioningLifecycleAdapter()
		{
			@Override
			public void multiplePositioningInProgress(boolean isInProgress)
			{
				isMultiplePositioningInProgress = isInProgress;
				updateEnabledSupported();
			}
		});
	}

	@Override
	public void addLifecycleListener(MultiplePositioningLifecycleListener lifecycleListener)
	{
		multiplePositioner.addLifecycleListener(lifecycleListener);
	}

	@Override
	public MultiplePositioningCommand getStartMultiplePositioning()
	{
		return start;
	}

	@Override
	public MultiplePositioningCommand getStopMultiplePositioning()
	{
		return stop;
	}

	@Override
	public void removeLifecycleListener(MultiplePositioningLifecycleListener lifecycleListener)
	{
		multiplePositioner.removeLifecycleListener(lifecycleListener);
	}

	@Override
	public void changed(EnabledSupported property)
	{
		// Only ENABLED counts as available; NOT_ENABLED and NOT_SUPPORTED both disable start.
		isMultiplePositionerAvailable = EnabledSupported.ENABLED.equals(property);
		updateEnabledSupported();
	}

	@Override
	public Collection<PositioningType> getAvailablePositioningTypes()
	{
		// A HashSet, so each type appears at most once; the result is empty when no list is
		// configured.
		final Collection<PositioningType> result = new HashSet<PositioningType>();
		if (multiplePositioner.hasLengthConfiguration()) {
			result.add(PositioningType.MOTOR_POSITIONING_LENGTH);
		}
		if (multiplePositioner.hasSideConfiguration()) {
			result.add(PositioningType.MOTOR_POSITIONING_SIDE);
		}
		if (multiplePositioner.hasTraversebarConfiguration()) {
			result.add(PositioningType.TRAVERSEBAR_POSITIONING);
		}
		return result;
	}

	/**
	 * Available and idle: start on, stop off. Running: start off, stop on. Unavailable and idle:
	 * both off.
	 */
	private void updateEnabledSupported()
	{
		start.setEnabled(isMultiplePositionerAvailable && !isMultiplePositioningInProgress);
		stop.setEnabled(isMultiplePositioningInProgress);
	}

	/**
	 * Detaches only from the enabled property; lifecycle listeners added through this controller
	 * stay on the positioner.
	 */
	void dispose()
	{
		multiplePositioner.getEnabledSupportedListenable().removeListener(this);
	}
}
