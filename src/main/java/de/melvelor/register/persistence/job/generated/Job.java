/*
 * Serializable root of a job file; everything it holds is inherited from JobType.
 */
package de.melvelor.register.persistence.job.generated;

/**
 * The root element of a job file. Adds no fields of its own: all data comes from JobType.
 */
public class Job extends JobType implements java.io.Serializable {

	public Job() {
		super();
	}

}
