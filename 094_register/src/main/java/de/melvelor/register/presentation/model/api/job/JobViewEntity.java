/*
 * Declares the job-level view model, which exposes a print unit view and the job attributes of the
 * job being edited.
 */
package de.melvelor.register.presentation.model.api.job;

import de.melvelor.register.business.common.item.api.entity.Entity;
import de.melvelor.register.job.api.JobAttributes;
import de.melvelor.register.presentation.model.api.job.printunit.PrintUnitViewEntity;

public interface JobViewEntity extends Entity {

	PrintUnitViewEntity getPrintUnitViewEntity();

	JobAttributes getJobAttributesEntity();
}
