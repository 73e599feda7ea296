/*
 * Exposes the fields of the job behind a JobFacade as items of an entity. init builds one item per
 * field, seeds it with the job's current value and hands it a value delegate that forwards a value
 * to the matching job setter, then registers the item with the EntityImpl base through addItem.
 * The getters return these same item instances and give null until init has run.
 */
package de.melvelor.register.job.attributes;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.business.common.item.api.ItemDate;
import de.melvelor.register.business.common.item.api.ItemString;
import de.melvelor.register.business.common.item.impl.ItemDateBuilder;
import de.melvelor.register.business.common.item.impl.ItemStringBuilder;
import de.melvelor.register.job.api.JobAttributesEntity;
import de.melvelor.register.job.api.JobFacade;


public class JobAttributesImpl extends EntityImpl implements JobAttributesEntity {

    private JobFacade jobFacade;

    private ItemString name;
    private ItemString customer;
    private ItemString description;
    private ItemDate lastModified;
    private ItemDate created;

    public JobAttributesImpl() {
        // The entity is registered in its base class under this identifier; every item below uses
        // the same "Job." prefix.
        super("Job.Attributes");
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Must run once after construction, before any getter is used; calling it again builds a new
     * set of items and passes them to addItem again.
     */
    public void init(JobFacade aJob) {
        this.jobFacade = aJob;

        /******************************************************************************************
         *                        Job Attribute
         ******************************************************************************************/
        this.name = new ItemStringBuilder().setIdentifier("Job.Name").setValueDelegate((value) -> {
            // The delegate reads this.jobFacade at the moment it is called rather than capturing
            // the job, so it writes to whichever job the facade returns then.
            this.jobFacade.getJob().setName(value);
        }).setMaxLength(Integer.MAX_VALUE).setInitialValue(this.jobFacade.getJob().getName()).setDefaultVisible(true)
                .setDefaultEnabled(true).build();

        super.addItem(name);

        // properties for customer
        this.customer = new ItemStringBuilder().setIdentifier("Job.Customer").setValueDelegate((value) -> {
            this.jobFacade.getJob().setCustomer(value);
        }).setMaxLength(Integer.MAX_VALUE).setInitialValue(this.jobFacade.getJob().getCustomer()).setDefaultVisible(true)
                .setDefaultEnabled(true).build();

        super.addItem(customer);

        // properties for description

        this.description = new ItemStringBuilder().setIdentifier("Job.Description").setValueDelegate((value) -> {
            this.jobFacade.getJob().setDescription(value);
        }).setMaxLength(Integer.MAX_VALUE).setInitialValue(this.jobFacade.getJob().getDescription()).setDefaultVisible(true)
                .setDefaultEnabled(true).build();

        super.addItem(description);

        // properties for lastModified

        this.lastModified = new ItemDateBuilder().setIdentifier("Job.LastModified").setValueDelegate((value) -> {
            this.jobFacade.getJob().setLastModified(value);
        }).setInitialValue(this.jobFacade.getJob().getLastModified()).setDefaultVisible(true).setDefaultEnabled(false)
                .build();

        super.addItem(lastModified);

        // properties for created

        this.created = new ItemDateBuilder().setIdentifier("Job.Created").setValueDelegate((value) -> {
            this.jobFacade.getJob().setCreated(value);
        }).setInitialValue(this.jobFacade.getJob().getCreated()).setDefaultVisible(true).setDefaultEnabled(false).build();

        super.addItem(created);

    }

    /**
     * Returns null if init has not yet run; the same holds for the other getters.
     */
    @Override
    public ItemDate getLastModifiedProperty() {

        return lastModified;
    }

    @Override
    public ItemDate getCreatedProperty() {
        return created;
    }

    @Override
    public ItemString getNameProperty() {

        return name;
    }

    @Override
    public ItemString getCustomerProperty() {

        return customer;
    }

    @Override
    public ItemString getDescriptionProperty() {

        return description;
    }

}
