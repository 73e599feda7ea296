package de.melvelor.register.job.impl;

import de.melvelor.register.domainjob.api.job.DomainJob;
import de.melvelor.register.domainjob.impl.job.DomainJobFactory;
import de.melvelor.register.machine.api.units.MachineUnitRepository;

import java.io.IOException;
import java.util.Properties;

/**
 * Used to build a new default job, version and type.
 */
class JobBuilder {
	/** A helper class used to create a new default job name */
	private final JobNameCreator jobNameCreator;
	/** MachineUnitRepository is used to determine the number of print units available */
	private final MachineUnitRepository machineUnitRepository;

	/** holds current version */
	private String jobVersionString;

	/**
	 * Constructor
	 * 
	 * @param jobNameCreator
	 *            A helper class used to create a new default job name
	 * @param machineUnitRepository
	 *            MachineUnitRepository is used to determine the number of print units available
	 */
	JobBuilder(final JobNameCreator jobNameCreator, final MachineUnitRepository machineUnitRepository) {
		this.jobNameCreator = jobNameCreator;
		this.machineUnitRepository = machineUnitRepository;
	}

	/**
	 * Read job version
	 * 
	 * @return job version as string
	 */
	private String getJobVersion() {

		// The version is read once per builder and reused afterwards.
		if (jobVersionString != null) {
			return jobVersionString;
		}

		final Properties props = new Properties();

		try {
			// getResourceAsStream returns null when the resource is absent. The resulting
			// NullPointerException from load is caught by the Throwable branch below.
			props.load(getClass().getResourceAsStream("/job_version.properties"));
		} catch (final IOException e) {
			// nothing to do; file seems to be not readable
		} catch (final Throwable e) {
			// ignored; the version parts fall back to -1
		}

		// Each missing key falls back to "-1", so an unreadable file gives "-1.-1.-1".
		final StringBuffer buffer =
		    new StringBuffer().append(props.getProperty("project.version.major", "-1")).append(".")
		        .append(props.getProperty("project.version.minor", "-1")).append(".")
		        .append(props.getProperty("project.version.service", "-1"));
		jobVersionString = buffer.toString();

		return jobVersionString;

	}

	/**
	 * @return a new default job without model data.
	 */
	DomainJob buildJob() {

		// Produces names like "New default job 1", using the lowest suffix not already taken.
		final String newJobName = jobNameCreator.createJobName("New default job ");

		// create a default job
		final DomainJob job = DomainJobFactory.createJob(machineUnitRepository.getMaximumMachineUnitsListenable().readAdmitNullValue());
		// Every new default job starts with id -1.
		job.setId(-1);
		job.setName(newJobName);
		job.setVersion(getJobVersion());

		return job;
	}
}
