/*
 * Adapts a Job's customer to PropertyDelegate; each get and set goes directly to the Job.
 */
package de.melvelor.register.job.attributes;

import de.melvelor.loosecoupling.property.util.PropertyDelegate;
import de.melvelor.register.persistence.job.generated.Job;

public class JobCustomerDecorativ implements PropertyDelegate<String> {

	private Job job;

	JobCustomerDecorativ(Job aJob) {
		job = aJob;
		// At construction, passes the current customer back through setValue unchanged.
		setValue(getValue());
	}

	public void setValue(String name) {
		job.setCustomer(name);
	}

	public String getValue() {
		return job.getCustomer();
	}
}
