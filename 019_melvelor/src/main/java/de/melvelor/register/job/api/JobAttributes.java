/*
 * Exposes a job's read-only creation and modification times and quality flag, alongside its
 * editable name, customer and description, on top of the business container facade.
 */
package de.melvelor.register.job.api;

import de.melvelor.register.business.IBusinessContainerFacade;

import java.util.Date;

/**
 * The attributes of a job.
 */
public interface JobAttributes extends IBusinessContainerFacade {

    Date getLastModified();

    Date getCreated();

    String getName();

    void setName(String newName);

    String getCustomer();

    void setCustomer(String customer);

    String getDescription();

    void setDescription(String description);

    boolean isGood();
}
