/*
 * Integer codes for the two job modes: editing is 0 and running is 1.
 */
package de.melvelor.register.business;

public interface IBusinessConstants {

	public final static int JOB_EDIT = 0;

	public final static int JOB_RUNNING = 1;
	
}
