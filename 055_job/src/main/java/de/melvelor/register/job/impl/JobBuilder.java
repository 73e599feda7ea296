/*
 * Creates a new default job with a generated name, the machine's maximum set of units, one
 * configuration per direction named length and side, id -1 and a version string read from the
 * classpath.
 */
package de.melvelor.register.job.impl;

import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.persistence.job.JobFactory;
import de.melvelor.register.persistence.job.generated.Job;

import java.io.IOException;
import java.util.Properties;

class JobBuilder {

	private final JobFactory jobFactory;
	private final JobNameCreator jobNameCreator;
	private final MachineUnitRepository machineUnitRepository;
	private String jobVersionString;

	JobBuilder(JobFactory jobFactory, JobNameCreator jobNameCreator,
			MachineUnitRepository machineUnitRepository) {
		this.jobFactory = jobFactory;
		this.jobNameCreator = jobNameCreator;
		this.machineUnitRepository = machineUnitRepository;
	}

	/**
	 * Reads the version once and caches it. If the properties resource is missing, loading fails,
	 * the error is swallowed, and each part falls back to -1, giving -1.-1.-1.
	 */
	private String getJobVersion() {
		if (jobVersionString == null) {
			Properties props = new Properties();
			try {
				props.load(getClass().getResourceAsStream("/job_version.properties"));
			} catch (IOException ex) {
				// nothing do do here;
			} catch (Throwable ex) {
				// nothing do do here;
			}
			StringBuffer buffer = new StringBuffer()
					.append(props.getProperty("project.version.major", "-1"))
					.append(".").append(props.getProperty("project.version.minor", "-1"))
					.append(".").append(props.getProperty("project.version.service", "-1"));
			jobVersionString = buffer.toString();
		}
		return jobVersionString;
	}

	Job buildJob() {
		String newJobName = jobNameCreator.createJobName("New default job ");
		// length and side are the direction names that PrintUnitHelper later searches for.
		Job job = jobFactory.createValidJob(
				machineUnitRepository.getMaximumMachineUnitsListenable().readAdmitNullValue(),
				new String[] { "length", "side" });
		job.setId(-1L);
		job.setName(newJobName);
		job.setVersion(getJobVersion());
		return job;
	}

}
