/*
 * Adapts a Job's creation date to PropertyDelegate, reading and writing the Job's created field
 * directly with no copy.
 */
package de.melvelor.register.job.attributes;

import de.melvelor.loosecoupling.property.util.PropertyDelegate;
import de.melvelor.register.persistence.job.generated.Job;

import java.util.Date;

public class JobCreatedDecorative implements PropertyDelegate<Date> {

	private Job job;
	
	JobCreatedDecorative(Job aJob) {
		job = aJob;
		// Writes the current value back once through setValue, so the Job's setter is called with
		// the value it already holds.
		setValue(getValue());
	}
	@Override
	public void setValue(Date value) {
		job.setCreated(value);
	}

	@Override
	public Date getValue() {
		return job.getCreated();
	}

}
