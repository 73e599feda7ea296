package de.melvelor.register.measurementnetwork.impl.controlledprintunitcandidates;

import de.melvelor.register.job.jobcontext.IJobContext;

class FirstPossibleMountPointStrategyFactory {

	/**
	 * Creates a strategy for determining the first possible mount point of a
	 * measuring sensor in order to measure the controlled printing unit,
	 * considering a common partial mark field.
	 *
	 * @return a strategy for determining the first possible mount point of a
	 *         measuring sensor in order to measure the controlled printing unit.
	 */
	static FirstPossibleMountPointStrategy createFirstPossibleMountPointStrategy(IJobContext jobContext) {
		// This always returns the common strategy, so the marks required by the sensor are always
		// considered. A new instance is created on every call.
		return new FirstPossibleMountPointCommonStrategyImpl(jobContext);
	}

}
