/*
 * Declares the read-only view of a job's attribute entity: typed items for the job's name,
 * customer and description, plus its creation and last-modified dates.
 */
package de.melvelor.register.job.api;

import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.business.common.item.api.ItemDate;
import de.melvelor.register.business.common.item.api.ItemString;

public interface JobAttributesEntity extends Entity {

    public ItemDate getLastModifiedProperty();
    
    public ItemDate getCreatedProperty();
    
    public ItemString getNameProperty();

    public ItemString getCustomerProperty();

    public ItemString getDescriptionProperty();

}
