/*
 * Exposes a job's attribute entity as a view entity. The constructor adds all of the job attribute
 * entity's items to this entity, and each getter hands back the matching property of the wrapped
 * entity directly. As a result, the view and the job attributes work on the same item objects, so
 * a value set through the view reaches the underlying job attributes entity.
 */
package de.melvelor.register.presentation.model.impl.job.attributes;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.business.common.item.api.ItemDate;
import de.melvelor.register.business.common.item.api.ItemString;
import de.melvelor.register.job.api.JobAttributesEntity;
import de.melvelor.register.presentation.model.api.job.attributes.JobAttributesViewEntity;

public class JobAttributesViewEntityImpl extends EntityImpl implements JobAttributesViewEntity {
    private final JobAttributesEntity jobAttributes;

    public JobAttributesViewEntityImpl(final JobAttributesEntity jobAttributes) {
        super("JobAttributesViewEntity");
        // The items are copied in before the field is set, so this entity's item set matches the
        // job attributes entity at construction time.
        super.addItems(jobAttributes.getItems());
        this.jobAttributes = jobAttributes;
    }

    @Override
    public ItemString getJobNameItem() {
        return jobAttributes.getNameProperty();
    }

    @Override
    public ItemString getCustomerNameItem() {
        return jobAttributes.getCustomerProperty();
    }

    @Override
    public ItemString getJobDescriptionItem() {
        return jobAttributes.getDescriptionProperty();
    }

    @Override
    public ItemDate getJobCreatedItem() {
        return jobAttributes.getCreatedProperty();
    }

    @Override
    public ItemDate getJobLastModifiedItem() {
        return jobAttributes.getLastModifiedProperty();
    }
}
