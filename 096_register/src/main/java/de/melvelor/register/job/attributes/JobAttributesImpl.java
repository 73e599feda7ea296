/*
 * Exposes a job's name, customer, description, last-modified and created values as items on an
 * entity named "Job.Attributes", which callers read through the getters. Call init after
 * construction, since it creates and registers all five items. Each item starts with the value
 * read from jobFacade.getJob(). Each item gets a ValueDelegate whose beforeSettingValue writes the
 * new value back into the same domain job, so edits made through an item reach the job. Until init
 * runs, every getter returns null.
 */
package de.melvelor.register.job.attributes;

import de.melvelor.register.business.common.item.api.ItemDate;
import de.melvelor.register.business.common.item.api.ItemString;
import de.melvelor.register.business.common.item.api.ValueDelegate;
import de.melvelor.register.business.common.item.impl.ItemDateImpl;
import de.melvelor.register.business.common.item.impl.ItemStringImpl;
import de.melvelor.register.business.common.item.impl.entity.EntityImpl;
import de.melvelor.register.job.api.JobAttributes;
import de.melvelor.register.job.api.JobFacade;

import java.util.Date;

public class JobAttributesImpl extends EntityImpl implements JobAttributes {

	private JobFacade jobFacade;
	private ItemString name;
	private ItemString customer;
	private ItemString description;
	private ItemDate lastModified;
	private ItemDate created;

	/**
	 * Only names the entity; the item fields stay null here and are filled in by init.
	 */
	public JobAttributesImpl() {
		super("Job.Attributes");

	}

	@Override
	public void dispose() {
		super.dispose();
	}

	public void init(JobFacade aJob) {

		// The delegates below read this field each time a value is set, so every write goes to the
		// job the facade returns at that moment, not to one captured during init.
		this.jobFacade = aJob;

		// Pushes each new name into the domain job; the customer, description, last-modified and
		// created delegates follow the same pattern for their own field.
		ValueDelegate<String> jobNameValueDelegate = new ValueDelegate<String>() {

			@Override
			public void beforeSettingValue(String value) {
				jobFacade.getJob().setName(value);
			}
		};
		// The starting value is read from the job only once, here; this code does not pull later
		// direct changes on the job into the item.
		name = new ItemStringImpl("Job.Name", jobNameValueDelegate,
				jobFacade.getJob().getName(), true, true);
		super.addItem(name);

		ValueDelegate<String> jobCustomerValueDelegate = new ValueDelegate<String>() {

			@Override
			public void beforeSettingValue(String value) {
				jobFacade.getJob().setCustomer(value);
			}
		};
		customer = new ItemStringImpl("Job.Customer", jobCustomerValueDelegate,
				jobFacade.getJob().getCustomer(), true, true);
		super.addItem(customer);

		ValueDelegate<String> jobDescriptionValueDelegate = new ValueDelegate<String>() {

			@Override
			public void beforeSettingValue(String value) {
				jobFacade.getJob().setDescription(value);
			}
		};
		description = new ItemStringImpl("Job.Description",
				jobDescriptionValueDelegate, jobFacade.getJob()
						.getDescription(), true, true);
		super.addItem(description);

		ValueDelegate<Date> jobLastModifiedValueDelegate = new ValueDelegate<Date>() {

			@Override
			public void beforeSettingValue(Date value) {
				jobFacade.getJob().setLastModified(value);
			}
		};
		lastModified = new ItemDateImpl("Job.LastModified",
				jobLastModifiedValueDelegate, jobFacade.getJob()
						.getLastModified(), true, true);
		super.addItem(lastModified);

		ValueDelegate<Date> jobCreatedValueDelegate = new ValueDelegate<Date>() {

			@Override
			public void beforeSettingValue(Date value) {
				jobFacade.getJob().setCreated(value);
			}
		};
		created = new ItemDateImpl("Job.Created", jobCreatedValueDelegate,
				jobFacade.getJob().getCreated(), true, true);
		super.addItem(created);

	}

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
