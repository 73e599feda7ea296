/*
 * Immutable holder of one result code; the constructor accepts any int without checking it against
 * the declared constants.
 */
package de.melvelor.register.business.controller.impl;

import de.melvelor.register.business.controller.IJobManagerControllerResult;

public class JobManagerControllerResultImpl implements IJobManagerControllerResult {

	private final int result;

	public JobManagerControllerResultImpl(int result) {
		this.result = result;
	}
	
	@Override
	public int getResult() {
		return result;
	}

}
