/*
 * Adapts a Job's description to PropertyDelegate; each get and set goes directly to the Job.
 */
package de.melvelor.register.job.attributes;

import de.melvelor.loosecoupling.property.util.PropertyDelegate;
import de.melvelor.register.persistence.job.generated.Job;

public class JobDescriptionDecorativ implements PropertyDelegate<String> {

	private Job job;

	JobDescriptionDecorativ(Job aJob) {
		job = aJob;
		// At construction, passes the current description back through setValue unchanged.
		setValue(getValue());
	}

	public void setValue(String name) {
		job.setDescription(name);
	}

	public String getValue() {
		return job.getDescription();
	}
}
