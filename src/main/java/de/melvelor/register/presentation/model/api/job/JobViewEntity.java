/*
 * Groups a job's view into two sub-entities, one holding the job's attribute items and one holding
 * its print unit items.
 */
package de.melvelor.register.presentation.model.api.job;

import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.presentation.model.api.job.attributes.JobAttributesViewEntity;
import de.melvelor.register.presentation.model.api.job.printunit.PrintUnitViewEntity;

public interface JobViewEntity extends Entity {

    JobAttributesViewEntity getJobAttributesEntity();

    PrintUnitViewEntity getPrintUnitViewEntity();

}
