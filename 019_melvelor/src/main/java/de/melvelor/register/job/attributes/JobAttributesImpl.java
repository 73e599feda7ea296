/*
 * Wraps a job's name, customer, description, last-modified and created values as items registered
 * with the entity base class. Each item takes its start value from the job when init runs and
 * writes later changes back through a delegate that calls the matching setter on the job. The
 * getters only return items after init has run. The three text items are enabled by default, while
 * the two date items are visible but not enabled.
 */
package de.melvelor.register.job.attributes;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.business.common.item.api.ItemDate;
import de.melvelor.register.business.common.item.api.ItemString;
import de.melvelor.register.business.common.item.impl.ItemDateBuilder;
import de.melvelor.register.business.common.item.impl.ItemStringBuilder;
import de.melvelor.register.job.api.JobAttributesEntity;
import de.melvelor.register.job.api.JobFacade;

import java.util.Date;

/**
 * This entity holds the basic attributes of a job:
 *
 * <pre>
 * 1.Name
 * 2.Customer
 * 3.Description
 * 4.LastModified
 * 5.Created
 * </pre>
 */
public class JobAttributesImpl extends EntityImpl implements JobAttributesEntity {

    /**
     * The delegates read this field and call getJob on each change instead of holding on to one
     * job object, so they always write to whatever job the facade returns at that moment.
     */
    private JobFacade jobFacade;

    // Job attributes
    private ItemString name;
    private ItemString customer;
    private ItemString description;
    private ItemDate lastModified;
    private ItemDate created;

    public JobAttributesImpl() {
        super("Job.Attributes");
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Initialize the job attributes with job.
     *
     * @param aJob The job
     */
    public void init(JobFacade aJob) {
        jobFacade = aJob;

        // Name
        name = new ItemStringBuilder().setIdentifier("Job.Name").setValueDelegate(newName -> jobFacade.getJob().setName((String) newName))
            .setMaxLength(Integer.MAX_VALUE).setInitialValue(jobFacade.getJob().getName()).setDefaultVisible(true).setDefaultEnabled(true).build();
        // The item's initial value comes from the job before it is registered here. The delegate
        // casts the new value to String, so the item must hand over strings.
        super.addItem(name);

        // Customer
        customer = new ItemStringBuilder().setIdentifier("Job.Customer").setValueDelegate(newCustomer -> jobFacade.getJob().setCustomer((String) newCustomer))
            .setMaxLength(Integer.MAX_VALUE).setInitialValue(jobFacade.getJob().getCustomer()).setDefaultVisible(true).setDefaultEnabled(true).build();
        // Customer follows the same pattern as name, with the same unlimited maximum length.
        super.addItem(customer);

        // Description
        description = new ItemStringBuilder().setIdentifier("Job.Description")
            .setValueDelegate(newDescription -> jobFacade.getJob().setDescription((String) newDescription)).setMaxLength(Integer.MAX_VALUE)
            .setInitialValue(jobFacade.getJob().getDescription()).setDefaultVisible(true).setDefaultEnabled(true).build();
        super.addItem(description);

        // LastModified
        lastModified = new ItemDateBuilder().setIdentifier("Job.LastModified").setValueDelegate(newLastModified -> jobFacade.getJob().setLastModified((Date) newLastModified))
            .setInitialValue(jobFacade.getJob().getLastModified()).setDefaultVisible(true).setDefaultEnabled(false).build();
        // Although disabled by default, this date item still has a delegate, so any value set on
        // it is written into the job's last-modified date.
        super.addItem(lastModified);

        // Created
        created = new ItemDateBuilder().setIdentifier("Job.Created").setValueDelegate(newCreated -> jobFacade.getJob().setCreated((Date) newCreated))
            .setInitialValue(jobFacade.getJob().getCreated()).setDefaultVisible(true).setDefaultEnabled(false).build();
        // Items are added in the order name, customer, description, last modified, created.
        super.addItem(created);
    }

    @Override
    public ItemDate getLastModifiedProperty() {
        // Returns null until init has been called.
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
