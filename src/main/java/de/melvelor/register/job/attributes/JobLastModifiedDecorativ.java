/*
 * Adapts a Job's last-modified date to PropertyDelegate, reading and writing the Job's field
 * directly.
 */
package de.melvelor.register.job.attributes;

import de.melvelor.loosecoupling.property.util.PropertyDelegate;
import de.melvelor.register.persistence.job.generated.Job;

import java.util.Date;

class JobLastModifiedDecorativ implements PropertyDelegate<Date> {

	private Job job;
	

	JobLastModifiedDecorativ(Job aJob) {
		job = aJob;
		// Writes the current last-modified date back once, so the Job's setter receives the value
		// it already holds.
		setValue(getValue());
	}
	@Override
	public void setValue(Date value) {
		job.setLastModified(value);
	}

	@Override
	public Date getValue() {
		return job.getLastModified();
	}

}
