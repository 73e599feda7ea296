/*
 * Creates a new Job with a generated name, DGCConstants.MAX_NUMBER_PRINTUNITS print units, the
 * string array {"length", "side"}, id -1 and a version string read once from the classpath
 * resource /job_version.properties.
 */
package de.melvelor.register.job.impl;

import de.melvelor.register.DGCConstants;
import de.melvelor.register.persistence.JobFactory;
import de.melvelor.register.persistence.generated.Job;

import java.io.IOException;
import java.util.Properties;

/**
 * Builds new jobs from scratch.
 *
 */
class JobBuilder {
	private final JobFactory jobFactory;
	private final JobNameCreator jobNameCreator;
	private String jobVersionString;

	JobBuilder(JobFactory jobFactory, JobNameCreator jobNameCreator) {
		this.jobFactory = jobFactory;
		this.jobNameCreator = jobNameCreator;
	}

	/**
	 * Builds and caches the version on the first call. A missing or unreadable resource is caught
	 * by the catch blocks, so every absent part falls back to -1: nothing found gives "-1.-1.-1",
	 * and only major 2 and minor 3 present gives "2.3.-1".
	 */
	private String getJobVersion()
	{
		if (jobVersionString == null)
		{
			Properties props = new Properties( );
			try
			{
				props.load( this.getClass( ).getResourceAsStream( "/job_version.properties" ) );
			} catch (IOException ex)
			{
			} catch (Throwable ex)
			{
			}

			StringBuffer buffer = new StringBuffer( )
					.append( props.getProperty( "project.version.major", "-1" ) )
					.append( "." )
					.append( props.getProperty( "project.version.minor", "-1" ) )
					.append( "." )
					.append( props.getProperty( "project.version.service", "-1" ) );

			jobVersionString = buffer.toString( );
		}
		return jobVersionString;
	}

	/**
	 * Builds new job from scratch.
	 * 
	 * @return the new job
	 */
	 Job buildJob() {
		String newJobName = jobNameCreator.createJobName("New default job ");
		Job job = jobFactory.createValidJob(DGCConstants.MAX_NUMBER_PRINTUNITS, new String[]{"length", "side"});
		job.setId(-1);
		job.setName(newJobName);
		job.setVersion(getJobVersion());
		return job;
	}
}
