/*
 * Gives outside callers one object through which they reach both trend inputs: the machine state
 * adapter and the event adapter.
 */
package de.melvelor.register.business.jobtrend.output.impl;

import de.melvelor.register.business.jobtrend.output.api.JobTrendAdapter;
import de.melvelor.register.business.jobtrend.output.api.JobTrendEventAdapter;
import de.melvelor.register.business.jobtrend.output.api.MachineStateAdapter;

/* JobTrendAdapter gives access to the MachineStateAdapter and the JobTrendEventAdapter. */
class JobTrendAdapterImpl implements JobTrendAdapter {

	private final MachineStateAdapter machineStateAdapter;
	private final JobTrendEventAdapter markDeviationAdapters;

	/**
	 * JobTrendPlugIn passes the same instances it gives to JobTrendProcessor, so calls made
	 * through these getters reach the processor's inputs.
	 */
	JobTrendAdapterImpl(MachineStateAdapter machineStateAdapter, JobTrendEventAdapter markDeviationAdapters) {		
		this.machineStateAdapter = machineStateAdapter;
		this.markDeviationAdapters = markDeviationAdapters;
	}

	@Override
	public MachineStateAdapter getMachineStateAdapter() {
		return machineStateAdapter;
	}

	@Override
	public JobTrendEventAdapter getMarkDeviationAdapters() {
		return markDeviationAdapters;
	}

}
