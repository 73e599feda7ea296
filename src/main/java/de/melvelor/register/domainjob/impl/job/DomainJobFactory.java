package de.melvelor.register.domainjob.impl.job;

import de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkField;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkField;
import de.melvelor.register.domain.partialmarkfields.impl.DomainPartialDotMarkFieldFactory;
import de.melvelor.register.domain.partialmarkfields.impl.DomainPartialMarkfieldFactory;
import de.melvelor.register.domainjob.api.job.DomainJob;
import de.melvelor.register.domainjob.api.job.DomainJobGlobalConfiguration;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.domainjob.impl.job.printunit.DomainJobPrintUnitFactory;
import de.melvelor.register.persistence.job.JobFactory;
import de.melvelor.register.persistence.job.generated.Job;
import de.melvelor.register.persistence.job.generated.PartialDotMarkField;
import de.melvelor.register.persistence.job.generated.PartialMarkField;
import de.melvelor.register.persistence.job.generated.PrintUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides methods to build instances of {@link DomainJob} form the persistent/serialisable job.
 *
 */
public class DomainJobFactory
{
	/**
	 * Creates the domain job version of the given job.
	 *
	 * @param job {@link Job} to be converted to a {@link DomainJob}.
	 * @return converted job.
	 */
	public static DomainJob createDomainJob(Job job)
	{
		DomainJobGlobalConfiguration domainJobGlobalConfiguration =
					DomainJobGlobalConfigurationFactory.createDomainJobGlobalConfiguration(job.getGlobalProperties());

		// Print units are converted in the persistent job's order, so index i here matches print
		// unit i of the job. DomainJobImpl relies on this for its index-based calls.
		List<DomainJobPrintUnit> domainPrintUnits = new ArrayList<DomainJobPrintUnit>();

		for (PrintUnit printUnit :job.getPrintUnit())
		{
			DomainJobPrintUnit aDomainPrintUnit = DomainJobPrintUnitFactory.createDomainPrintUnit(printUnit);

			domainPrintUnits.add(aDomainPrintUnit);
		}

		// The mark field lists follow the job's order in the same way. They are given to
		// DomainJobImpl without a copy, and it mutates them.
		List<DomainPartialMarkField> partialMarkFieldList = new ArrayList<DomainPartialMarkField>();

		List<DomainPartialDotMarkField> partialDotMarkFieldList = new ArrayList<DomainPartialDotMarkField>();

		for (PartialMarkField pmf : job.getPartialMarkField())
		{
			partialMarkFieldList.add(
                        DomainPartialMarkfieldFactory.createDomainMarkfieldsPartialMarkfield(pmf));
		}

		for (PartialDotMarkField pdmf : job.getPartialDotMarkField())
		{
			partialDotMarkFieldList.add(
					DomainPartialDotMarkFieldFactory.createDomainJobMarkfieldsPartialDotMarkField(pdmf));
		}

		// The persistent job is kept as well, so every change must reach both it and these lists.
		DomainJobImpl aDomainJob =
		    new DomainJobImpl(job,domainJobGlobalConfiguration,domainPrintUnits,partialMarkFieldList,
		                      partialDotMarkFieldList);

		return aDomainJob;
	}

    /**
	 * This method can be used to construct a new job implementation.
     * 
     * @param numberOfPrintunits The number of print units to be created.
     *
     * @return The new job.
     *
     * @see #createDomainJob(Job)
     * @see JobFactory#createValidJob(int)
     */
	public static DomainJob createJob(int numberOfPrintunits)
	{
		// A new job is built as a persistent job first and then wrapped. This guarantees it goes
		// through the same conversion as a loaded one.
		return createDomainJob(JobFactory.createValidJob(numberOfPrintunits));
	}
}
