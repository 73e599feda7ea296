/*
 * Wraps a job's persistence GlobalProperties as the domain global configuration by constructing
 * this package's implementation.
 */
package de.melvelor.register.domainjob.impl.job;

import de.melvelor.register.domainjob.api.job.DomainJobGlobalConfiguration;
import de.melvelor.register.persistence.job.generated.GlobalProperties;

/**
 * Builds the domain global configuration of a job around its persistence global properties.
 */
public class DomainJobGlobalConfigurationFactory
{
	public static DomainJobGlobalConfiguration createDomainJobGlobalConfiguration(GlobalProperties globalProperties)
	{
		// The argument is passed on unchanged, without a null check.
		return new DomainJobGlobalConfigurationImpl(globalProperties);
	}
}
