/*
 * Wraps a persistence Job and keeps three domain lists beside it, for print units, partial mark
 * fields and partial dot mark fields. DomainJobFactory builds these lists in the job's own order.
 * Scalar getters and setters forward to the job. Every list mutator changes both the domain list
 * and the job at the same position, so index n means the same element on both sides. Equality is
 * taken from the wrapped job.
 */
package de.melvelor.register.domainjob.impl.job;

import de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkField;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkField;
import de.melvelor.register.domain.partialmarkfields.impl.DomainPartialDotMarkFieldFactory;
import de.melvelor.register.domain.partialmarkfields.impl.DomainPartialMarkfieldFactory;
import de.melvelor.register.domainjob.api.job.DomainJob;
import de.melvelor.register.domainjob.api.job.DomainJobGlobalConfiguration;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.persistence.job.generated.Job;

import java.util.Date;
import java.util.List;

/**
 * Simple implementation of the 'build' version of the <code>Job</code> class.
 *
 */
class DomainJobImpl implements DomainJob
{
	/**
	 * The serialisation version.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The job that is wrapped by the domain job.
	 */
	private final Job job;

	/**
	 * The domain print units.
	 *
	 * Attention: This list must not be changed when the value is returned or set by the
	 *            other interface methods.
	 */
	private final List<DomainJobPrintUnit> domainPrintUnits;

	/**
	 * The global configuration for the job.
	 */
	private final DomainJobGlobalConfiguration globalConfiguration;

	/**
	 * list of the dot mark fields.
	 */
	private final List<DomainPartialDotMarkField> partialDotMarkFieldList;

	/**
	 * list of the mark fields.
	 */
	private final List<DomainPartialMarkField> partialMarkFieldList;

	/**
	 * Initialise the domain job implementation.
	 *
	 * @param job Job that is wrapped by this domain job.
	 */
	public DomainJobImpl(Job job, DomainJobGlobalConfiguration  globalConfiguration,
	                     List<DomainJobPrintUnit> domainPrintUnits,
	                     List<DomainPartialMarkField> partialMarkFieldList,
	                     List<DomainPartialDotMarkField> partialDotMarkFieldList)
	{
		this.job = job;
		this.globalConfiguration = globalConfiguration;
		this.domainPrintUnits = domainPrintUnits;
		this.partialMarkFieldList = partialMarkFieldList;
		this.partialDotMarkFieldList = partialDotMarkFieldList;
	}

	@Override
	public Date getCreated()
	{
		return job.getCreated();
	}

	@Override
	public String getCustomer()
	{
		return job.getCustomer();
	}

	@Override
	public String getDescription()
	{
		return job.getDescription();
	}

	@Override
	public DomainJobGlobalConfiguration getGlobalProperties()
	{
		return globalConfiguration;
	}

	@Override
	public int getId()
	{
		// The id is narrowed to int. setId passes an int, so ids set through this class read back
		// unchanged.
		return (int) job.getId();
	}

	@Override
	public boolean getIsGood()
	{
		return job.getIsGood();
	}

	@Override
	public Date getLastModified()
	{
		return job.getLastModified();
	}

	@Override
	public String getName()
	{
		return job.getName();
	}

	@Override
	public int getPartialDotMarkFieldCount()
	{
		// Unlike getPrintUnitCount, this count comes from the job, not from the domain list. It
		// matches getPartialDotMarkFields().length only while both are changed together.
		return job.getPartialDotMarkFieldCount();
	}

	@Override
	public int getPartialMarkFieldCount()
	{
		return job.getPartialMarkFieldCount();
	}

	@Override
	public DomainJobPrintUnit getPrintUnit(int index) throws IndexOutOfBoundsException
	{
		// List.get throws IndexOutOfBoundsException for an index below 0 or at or above the size.
		return domainPrintUnits.get(index);
	}

	@Override
	public DomainJobPrintUnit[] getPrintUnit()
	{
		// Returns a fresh array, so reordering it leaves the job alone. The elements are the live
		// print unit objects, so changes made on them reach this job.
		return domainPrintUnits.toArray(new DomainJobPrintUnit[domainPrintUnits.size()]);
	}

	@Override
	public int getPrintUnitCount()
	{
		return domainPrintUnits.size();
	}

	@Override
	public Date getProcessDataLastModified()
	{
		return job.getProcessDataLastModified();
	}

	@Override
	public String getVersion()
	{
		return job.getVersion();
	}

	@Override
	public boolean isIsGood()
	{
		return job.isIsGood();
	}

	@Override
	public void removeAllPartialDotMarkField()
	{
		// Both sides are cleared, so later index-based calls still line up.
		partialDotMarkFieldList.clear();
		job.removeAllPartialDotMarkField();
	}

	@Override
	public void removeAllPartialMarkField()
	{
		partialMarkFieldList.clear();
		job.removeAllPartialMarkField();
	}

	@Override
	public void removeAllPrintUnit()
	{
		domainPrintUnits.clear();
		job.removeAllPrintUnit();
	}

	@Override
	public boolean removePrintUnit(DomainJobPrintUnit vPrintUnit)
	{
		// indexOf matches by equals and takes the first hit. For units [A, B, C], removing B finds
		// index 1 and removes position 1 from both the job and the list.
		int index = domainPrintUnits.indexOf(vPrintUnit);

		if (index < 0)
		{
			return false;
		}

		removePrintUnitAt(index);

		return true;
	}

	@Override
	public DomainJobPrintUnit removePrintUnitAt(int index)
	{
		// The job and the domain list lose the same index. This is correct only because both hold
		// the print units in the same order.
		job.removePrintUnitAt(index);

		return domainPrintUnits.remove(index);
	}

	@Override
	public void setCreated(Date created)
	{
		job.setCreated(created);
	}

	@Override
	public void setCustomer(String customer)
	{
		job.setCustomer(customer);
	}

	@Override
	public void setDescription(String description)
	{
		job.setDescription(description);
	}

	@Override
	public void setId(int id)
	{
		job.setId(id);
	}

	@Override
	public void setIsGood(boolean isGood)
	{
		job.setIsGood(isGood);
	}

	@Override
	public void setLastModified(Date lastModified)
	{
		job.setLastModified(lastModified);
	}

	@Override
	public void setName(String name)
	{
		job.setName(name);
	}

	@Override
	public void setProcessDataLastModified(Date processDataLastModified)
	{
		job.setProcessDataLastModified(processDataLastModified);
	}

	@Override
	public int getNumberActivePrintUnits()
	{
		// Walks an array copy and counts the units whose getTakesPart is true. For example, 4
		// units with 3 taking part gives 3, and an empty job gives 0. Units that do not take part
		// still count in getPrintUnitCount.
		int result = 0;

		for (DomainJobPrintUnit printUnit : getPrintUnit())
		{
			if (printUnit.getTakesPart())
			{
				result++;
			}
		}

		return result;
	}

	/**
	 * Package-private, so only code in this package can reach the wrapped Job directly.
	 */
	Job getJob()
	{
		return job;
	}

	@Override
	public void addPartialDotMarkField(DomainPartialDotMarkField partialDotMarkField)
	{
		// Appending to both sides keeps the domain element and its persistence counterpart at the
		// same index.
		partialDotMarkFieldList.add(partialDotMarkField);
		job.addPartialDotMarkField(DomainPartialDotMarkFieldFactory.getPersistenceDotMarkField(partialDotMarkField));
	}

	@Override
	public void addPartialDotMarkField(int index, DomainPartialDotMarkField partialDotMarkField)
			throws IndexOutOfBoundsException
	{
		// List.add throws IndexOutOfBoundsException when the index is below 0 or above the size.
		// It runs before the job is touched, so a bad index leaves both sides unchanged.
		partialDotMarkFieldList.add(index, partialDotMarkField);
		job.addPartialDotMarkField(index, DomainPartialDotMarkFieldFactory.getPersistenceDotMarkField(partialDotMarkField));
	}

	@Override
	public void addPartialMarkField(DomainPartialMarkField partialMarkField)
	{
		partialMarkFieldList.add(partialMarkField);
		job.addPartialMarkField(DomainPartialMarkfieldFactory.getPersistencePartialMarkField(partialMarkField));
	}

	@Override
	public void addPartialMarkField(int index, DomainPartialMarkField partialMarkField)
	{
		partialMarkFieldList.add(index, partialMarkField);
		job.addPartialMarkField(index, DomainPartialMarkfieldFactory.getPersistencePartialMarkField(partialMarkField));
	}

	@Override
	public void setVersion(String aVersion)
	{
		job.setVersion(aVersion);
	}

	@Override
	public DomainPartialMarkField[] getPartialMarkFields()
	{
		return partialMarkFieldList.toArray(new DomainPartialMarkField[partialMarkFieldList.size()]);
	}

	@Override
	public DomainPartialDotMarkField[] getPartialDotMarkFields()
	{
		return partialDotMarkFieldList.toArray(new DomainPartialDotMarkField[partialDotMarkFieldList.size()]);
	}

	@Override
	public void removePartialMarkField(DomainPartialMarkField partialMarkField)
	{
		// List.remove(Object) drops the first equal element. The job is asked to remove the
		// persistence field that the factory derives from the same domain field.
		partialMarkFieldList.remove(partialMarkField);
		job.removePartialMarkField(DomainPartialMarkfieldFactory.getPersistencePartialMarkField(partialMarkField));
	}

	@Override
	public void removePartialDotMarkField(DomainPartialDotMarkField partialDotMarkField)
	{
		partialDotMarkFieldList.remove(partialDotMarkField);
		job.removePartialDotMarkField(DomainPartialDotMarkFieldFactory.getPersistenceDotMarkField(partialDotMarkField));
	}

	@Override
	public boolean equals(Object other)
	{
		// Two wrappers count as equal when their wrapped jobs are equal, even if they are
		// different DomainJobImpl instances.
		if (this == other)
		{
			return true;
		}

		if (other instanceof DomainJobImpl)
		{
			DomainJobImpl otherDomainJob = (DomainJobImpl)other;

			return job.equals(otherDomainJob.job);
		}

		return false;
	}
}
