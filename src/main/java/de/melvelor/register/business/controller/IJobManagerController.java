/*
 * Runs one command on the named job and reports a result code.
 */
package de.melvelor.register.business.controller;

public interface IJobManagerController {
	IJobManagerControllerResult executeCommand(String jobName);
}
