/*
 * Makes deep copies of a Job or a JobFacade by writing it to an in-memory byte array with Java
 * serialization and reading it back. It also passes print-unit configuration lookups and
 * process-data transfer on to PrintUnitHelper. For a transfer, the last-modified stamp of the
 * process data is copied first, then each print unit is transferred by index. Any checked failure
 * while copying is wrapped in a RuntimeException.
 */
package de.melvelor.register.dataexchange;

import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.persistence.generated.Configuration;
import de.melvelor.register.persistence.generated.Job;
import de.melvelor.register.persistence.generated.PrintUnit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class JobHelper {
    
    /**
     * The job and everything it references must be Serializable, or writeObject throws and the
     * method throws a RuntimeException; on success the caller gets a newly deserialized object
     * graph.
     */
    public static Job cloneJob(Job job) {
        ObjectOutputStream objectOutput = null;
        ObjectInputStream objectIn = null;
        try{
            ByteArrayOutputStream serialzedOutput = new ByteArrayOutputStream();
            objectOutput = new ObjectOutputStream(serialzedOutput);
            objectOutput.writeObject(job);
            // Flushing pushes the stream's buffered block data into the byte array before
            // toByteArray is read; without it the bytes read back could be incomplete.
            objectOutput.flush();
            objectIn = new ObjectInputStream(new ByteArrayInputStream(serialzedOutput.toByteArray()));
            
            return (Job)objectIn.readObject();
        }
        catch (Exception e ) {
            throw new RuntimeException(e);
        }
        finally {
            // If closing fails, the RuntimeException thrown here replaces the value returned or
            // the exception thrown in the try block.
            try {
                if (objectOutput != null) {
                    objectOutput.close();
                }
                if (objectIn != null) {
                    objectIn.close();
                }
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Works the same way as cloneJob, but the cast after deserialization is to JobFacade.
     */
    public static JobFacade cloneJobFacade(JobFacade job) {
        ObjectOutputStream objectOutput = null;
        ObjectInputStream objectIn = null;
        try{
            ByteArrayOutputStream serialzedOutput = new ByteArrayOutputStream();
            objectOutput = new ObjectOutputStream(serialzedOutput);
            objectOutput.writeObject(job);
            objectOutput.flush();
            objectIn = new ObjectInputStream(new ByteArrayInputStream(serialzedOutput.toByteArray()));
            
            return (JobFacade)objectIn.readObject();
        }
        catch (Exception e ) {
            throw new RuntimeException(e);
        }
        finally {
            try {
                if (objectOutput != null) {
                    objectOutput.close();
                }
                if (objectIn != null) {
                    objectIn.close();
                }
            }
            catch (Exception e) {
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
     * Print units are paired by index, not by id; the processDataLastModified stamp is copied even
     * when neither job has any print units.
     */
    public static void transferProcessData(JobFacade fromJob, JobFacade toJob) {
        toJob.getJob().setProcessDataLastModified(fromJob.getJob().getProcessDataLastModified());
        // Only the overlapping index range is transferred: with 4 source units and 3 target units,
        // indices 0 to 2 are copied and source unit 3 is ignored.
        for (int i =0; i < Math.min(fromJob.getJob().getPrintUnitCount(), toJob.getJob().getPrintUnitCount()); i++) {
            PrintUnitHelper.transferProcessData(fromJob.getJob().getPrintUnit(i), toJob.getJob().getPrintUnit(i));
        }
    }
}
