/*
 * Bundles the two input sides: machine state and recording events.
 */
package de.melvelor.register.business.jobtrend.output.api;

public interface JobTrendAdapter {

	public MachineStateAdapter getMachineStateAdapter();

	public JobTrendEventAdapter getMarkDeviationAdapters();
	
}
