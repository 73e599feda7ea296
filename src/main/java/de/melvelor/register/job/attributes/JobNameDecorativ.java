/*
 * Adapts a Job's name to PropertyDelegate; the Job reference is final, so the delegate stays bound
 * to one job.
 */
package de.melvelor.register.job.attributes;

import de.melvelor.loosecoupling.property.util.PropertyDelegate;
import de.melvelor.register.persistence.job.generated.Job;

class JobNameDecorativ implements PropertyDelegate<String> {

	private final Job job;
	
	JobNameDecorativ(Job aJob) {
		job = aJob;
		// At construction, passes the current name back through setValue unchanged.
		setValue(getValue());
	}
	
	public void setValue(String name) {
		job.setName(name);
	}

	public String getValue() {
		return job.getName();
	}
}
