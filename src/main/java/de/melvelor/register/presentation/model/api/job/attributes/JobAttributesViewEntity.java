/*
 * Exposes a job's descriptive attributes as items: name, customer name and description as strings,
 * and creation and last modification as dates.
 */
package de.melvelor.register.presentation.model.api.job.attributes;

import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.business.common.item.api.ItemDate;
import de.melvelor.register.business.common.item.api.ItemString;

public interface JobAttributesViewEntity extends Entity {

    ItemString getJobNameItem();

    ItemString getCustomerNameItem();

    ItemString getJobDescriptionItem();

    ItemDate getJobCreatedItem();

    ItemDate getJobLastModifiedItem();

}
