/*
 * Gives typed access to a job's date and text attributes, each as an item, on top of the generic
 * Entity contract.
 */
package de.melvelor.register.job.api;

import de.melvelor.register.business.common.item.api.ItemDate;
import de.melvelor.register.business.common.item.api.ItemString;
import de.melvelor.register.business.common.item.api.entity.Entity;

/**
 * Provides the editable attributes of a job as items.
 */
public interface JobAttributes extends Entity {

	public ItemDate getLastModifiedProperty();

	public ItemDate getCreatedProperty();

	public ItemString getNameProperty();

	public ItemString getCustomerProperty();

	public ItemString getDescriptionProperty();
}
