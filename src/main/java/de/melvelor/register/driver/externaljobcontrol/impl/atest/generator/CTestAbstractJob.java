/*
 * Holds job parameters added by subclass constructors and hands them out one after another in a
 * repeating cycle.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.atest.generator;

import java.util.ArrayList;
import java.util.List;

public class CTestAbstractJob {
	private final List<CTestUpdateJobParameter> jobList = new ArrayList<CTestUpdateJobParameter>();
	private int nextEntry=-1;

	protected void addJob(CTestUpdateJobParameter updateJobParameter) {
		jobList.add(updateJobParameter);
	}
	
	public CTestUpdateJobParameter getNextJob()
	{
		// nextEntry starts at -1, so the first call returns index 0 and the index wraps to 0 after
		// the last entry. With two jobs, calls return 0, 1, 0, 1. An empty list throws
		// IndexOutOfBoundsException.
		nextEntry++;
		if(jobList.size()<=nextEntry)
			nextEntry=0;
		return jobList.get(nextEntry);
	}
}
