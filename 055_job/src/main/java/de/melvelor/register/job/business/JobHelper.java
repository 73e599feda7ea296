/*
 * Static helpers for jobs. They make deep copies of a Job or a JobFacade by a serialization round
 * trip in memory and delegate length and side configuration lookups to PrintUnitHelper. They also
 * copy process data between two jobs by print-unit index.
 */
package de.melvelor.register.job.business;

import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.persistence.job.generated.Configuration;
import de.melvelor.register.persistence.job.generated.Job;
import de.melvelor.register.persistence.job.generated.PrintUnit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class JobHelper {

	/**
	 * Writes the job into a byte array and reads it back, giving a copy that shares no object with
	 * the original, provided every reachable object is serializable. Any failure, such as a
	 * NotSerializableException or ClassNotFoundException, is rethrown wrapped in a
	 * RuntimeException.
	 */
	public static Job cloneJob(Job job) {

		ObjectOutputStream objectOutput = null;
		ObjectInputStream objectIn = null;
		try {
			ByteArrayOutputStream serializedOutput = new ByteArrayOutputStream();
			objectOutput = new ObjectOutputStream(serializedOutput);
			objectOutput.writeObject(job);
			// Flushes so that buffered block data reaches the byte array before it is read.
			objectOutput.flush();
			objectIn = new ObjectInputStream(new ByteArrayInputStream(serializedOutput.toByteArray()));
			return (Job)objectIn.readObject();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// Both streams are closed whether or not the copy succeeded; a failure while closing
			// is also rethrown unchecked.
			try {
				if (objectOutput != null) {
					objectOutput.close();
				}
				if (objectIn != null) {
					objectIn.close();
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Fuehrt ein Deep Clone der uebergebenen JobFacade durch.
	 * Diese Methode sollte nur fuer die JobFacade benutzt werden
	 * 
	 * @param job
	 *            JobFacade
	 * @return Kopie der uebergebenen JobFacade
	 */
	public static JobFacade cloneJobFacade(JobFacade job) {
		// Same round trip as cloneJob, but applied to the whole facade, so the Job it returns and
		// every other serializable field of the facade are copied together.
		ObjectOutputStream objectOutput = null;
		ObjectInputStream objectIn = null;
		try {
			ByteArrayOutputStream serializedOutput = new ByteArrayOutputStream();
			objectOutput = new ObjectOutputStream(serializedOutput);
			objectOutput.writeObject(job);
			objectOutput.flush();
			objectIn = new ObjectInputStream(new ByteArrayInputStream(serializedOutput.toByteArray()));
			return (JobFacade)objectIn.readObject();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			try {
				if (objectOutput != null) {
					objectOutput.close();
				}
				if (objectIn != null) {
					objectIn.close();
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static Configuration getLengthConfiguration(PrintUnit printUnit) {

		return PrintUnitHelper.getLengthConfiguration(printUnit);
	}

	public static Configuration getSideConfiguration(PrintUnit printUnit) {
		return PrintUnitHelper.getSideConfiguration(printUnit);
	}
	
	/**
	 * Copies process data from the fromJob to toJob.
	 */
	public static void transferProcessData(JobFacade fromJob, JobFacade toJob) {
		// Copies the process-data timestamp first, then pairs print units by index up to the
		// smaller count. Example: copying from a job with 4 units into a job with 6 fills units 0
		// to 3 and leaves units 4 and 5 unchanged.
		toJob.getJob().setProcessDataLastModified(fromJob.getJob().getProcessDataLastModified());
		for (int i = 0; i < Math.min(fromJob.getJob().getPrintUnitCount(), toJob.getJob().getPrintUnitCount()); i++) {
			PrintUnitHelper.transferProcessData(fromJob.getJob().getPrintUnit(i), toJob.getJob().getPrintUnit(i));
		}
	}
}
