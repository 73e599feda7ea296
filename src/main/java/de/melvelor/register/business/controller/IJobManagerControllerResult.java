/*
 * Integer outcome codes for job manager commands, read through getResult; values 0 to 7 each stand
 * for one outcome.
 */
package de.melvelor.register.business.controller;

public interface IJobManagerControllerResult {

	int RESULT_OK = 0;
	int RESULT_JOB_MANAGER_ACTIVE = 1;
	int RESULT_JOB_NOT_FOUND = 2;
	int RESULT_BUSINESS_EXCEPTION = 3;
	int RESULT_JOB_IS_RUNNING_OR_EDIT = 4;
	int RESULT_JOB_LIST_MAXIMUM_REACHED = 5;
	int RESULT_JOB_ALREADY_EXISTS = 6;
	/**
	 * unknown exception was thrown
	 */
	int RESULT_UNKNOWN_EXCEPTION = 7;
	
	int getResult();

}
