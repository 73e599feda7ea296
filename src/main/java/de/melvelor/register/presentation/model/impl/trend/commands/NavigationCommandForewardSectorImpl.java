/*
 * Implements the command that navigates forward by one sector. It calls navigateSectorForeward on
 * the NavigationHandler only when both flags from the common base read true, and throws otherwise.
 * It shares its enabled rule with the navigate-to-end command: data available, not looping, and
 * the region end not past the last recording.
 */
package de.melvelor.register.presentation.model.impl.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;
import de.melvelor.register.presentation.model.api.trend.commands.SimpleTrendCommand;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataRecord;
import de.melvelor.register.presentation.model.impl.trend.processor.NavigationHandler;

class NavigationCommandForewardSectorImpl extends NavigationCommandForewardCommon implements SimpleTrendCommand {

	private final NavigationHandler navigationHandler;

	NavigationCommandForewardSectorImpl(final NavigationHandler navigationHandler, final Listenable<RegionDataRecord<?>> actualizedListenable, final Listenable<Boolean> isLoopingListenable,
			final Listenable<Boolean> dataAvailableListenable, final Listenable<JobTrendData> jobTrendDataListenable, final Listenable<TDuration> lastRecordingListenable) {
		super(actualizedListenable, isLoopingListenable, dataAvailableListenable, jobTrendDataListenable, lastRecordingListenable);
		this.navigationHandler = navigationHandler;
	}

	@Override
	public void execute() {
		// Uses the same gate as the navigate-to-end command. The base class keeps enabled up to
		// date from its listeners between calls.
		if (supportedManager.getListenable().readAdmitNullValue() && enabledManager.getListenable().readAdmitNullValue()) {
			navigationHandler.navigateSectorForeward();
		} else {
			// Throws an Error rather than an Exception, so callers should check the enabled
			// listenable first instead of relying on a catch.
			throw new IllegalAccessError(NavigationCommandForewardSectorImpl.class.getSimpleName() + " not supported or enabled.");
		}
	}

	@Override
	public Listenable<Boolean> getEnabledListenable() {
		return enabledManager.getListenable();
	}

	@Override
	public Listenable<Boolean> getSupportedListenable() {
		return supportedManager.getListenable();
	}

	/**
	 * Only delegates to the base class, which registers and removes all listeners.
	 */
	@Override
	void startup() {
		super.startup();
	}

	@Override
	void shutdown() {
		super.shutdown();
	}

}
