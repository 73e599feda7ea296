/*
 * Keeps the production job, the machine state and the per-sensor encoder values as string entries
 * in one Properties object mirrored to a file. init sets the file and observable, loads the file
 * and registers a listener. Each setter updates the in-memory entries and then rewrites the whole
 * file. Getters read only the in-memory copy and turn empty, missing or unparsable entries into
 * null, or into UNKNOWN for the machine state. When the observable reports restored user data, the
 * listener reloads the file before notifying listeners of getRestoredListenable; shutdown
 * unregisters it.
 */
package de.melvelor.register.persistence.applicationstate;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.persistence.PersistenceObservable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Keeps the application state (last production job, last machine state and sensor
 * encoder parameters) in a properties file and reloads it when the user data are restored.
 */
public class ApplicationStateParameterImpl implements ApplicationStateParameter {
	private static final Logger logger = Logger.getLogger(ApplicationStateParameterImpl.class);
	private static final String LAST_PRODUCTION_JOB_ID = "production.lastProductionJobId";
	private static final String LAST_PRODUCTION_JOB_REPOSITORY = "production.lastProductionJobRepository";
	private static final String LAST_MACHINE_STATE = "production.lastMachineState";
	/**
	 * Sensor keys are built as SENSOR + index + suffix, so index 2 gives
	 * "sensor[2].parameter.encoder.zeroToZero".
	 */
	private static final String SENSOR = "sensor[";
	private static final String SENSOR_ENC_ZERO_TO_ZERO = "].parameter.encoder.zeroToZero";
	private static final String SENSOR_ABS_ENC_REF_POS = "].parameter.absEncoder.refPos";

	/**
	 * Single in-memory copy that all getters read; setters change it before writing it out.
	 */
	private final Properties applicationStateProperties;
	private final DefaultPropertyManager<Void> restoredPropertyManager;

	private File applicationStateFile;
	private PersistenceObservable persistenceObservable;

	/**
	 * Reloading comes before the notification so that restored listeners already see the values
	 * from the restored file.
	 */
	private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>() {
		@Override
		public void changed(Void property) {
			initialize();
			restoredPropertyManager.getChangeable().change(null);
		}
	};

	public ApplicationStateParameterImpl() {
		this.applicationStateProperties = new Properties ();
		this.restoredPropertyManager = new DefaultPropertyManager<Void> (ApplicationStateParameterImpl.class.getSimpleName()+"-restored");
	}

	private void initialize() {
		// Clearing first ensures keys missing from the reloaded file do not survive. A missing
		// file leaves every entry empty, and read errors are only logged.
		this.applicationStateProperties.clear();
		Reader reader = null;
		try {
			if (applicationStateFile.exists()) {
				reader = new BufferedReader(new FileReader(applicationStateFile));

				this.applicationStateProperties.load(reader);
			}
		} catch (IOException e) {
			logger.error("Couldnot read file", e);
		}finally{
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// ok so far
				}
			}
		}
	}
	
	/**
	 * Must run before any setter or getter that relies on stored data, since initialize and store
	 * use the file set here.
	 */
	public void init(File applicationStateFile, PersistenceObservable persistenceObservable) {
		this.applicationStateFile = applicationStateFile;
		this.persistenceObservable = persistenceObservable;
		initialize();
		this.persistenceObservable.getUserDataRestoredListenable().addListener(restoredListener);
	}
	
	public void shutdown() {
		persistenceObservable.getUserDataRestoredListenable().removeListener(restoredListener);
	}

	private void store() {
		// Writes every entry, not just the changed one. Write errors are only logged, so memory
		// and file can then differ.
		Writer writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(applicationStateFile));

			this.applicationStateProperties.store(writer, null);
			writer.flush();
		} catch (IOException e) {
			logger.error("Couldnot store file", e);
		}finally{
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					// ok so far
				}
			}
		}
	}

	@Override
	public Listenable<Void> getRestoredListenable() {
		return restoredPropertyManager.getListenable();
	}
	
	@Override
	public Integer getLastProductionJobId() {
		final String lastProductionJobId_string = this.applicationStateProperties .getProperty(LAST_PRODUCTION_JOB_ID, "");

		final Integer lastProductionJobId;
		// An empty value means no job was recorded, for example after setLastProductionJob(null,
		// ...). "42" yields 42, while "abc" is logged and yields null.
		if (lastProductionJobId_string.equals("")) {
			lastProductionJobId = null;
		}else{
			try {
				lastProductionJobId = Integer.parseInt(lastProductionJobId_string);
			} catch (NumberFormatException ne) {
				logger.error("Couldnot parse to int:" + lastProductionJobId_string, ne);
				return null;
			}
		}

		return lastProductionJobId;
	}

	@Override
	public JobSource getLastProductionJobSource() {
		final String lastProductionJobRepository_string = this.applicationStateProperties .getProperty(LAST_PRODUCTION_JOB_REPOSITORY, "");

		final JobSource lastProductionJobRepository;
		if (lastProductionJobRepository_string.equals("")) {
			lastProductionJobRepository = null;
		}else{
			try {
				// Only the exact enum names match. Any other text throws IllegalArgumentException
				// to the caller, because the catch below handles only NumberFormatException.
				if (lastProductionJobRepository_string.equals(JobSource.JOB_LIST.toString())) {
					lastProductionJobRepository = JobSource.JOB_LIST;
				}else if (lastProductionJobRepository_string.equals(JobSource.JOB_MEMORY.toString())) {
					lastProductionJobRepository = JobSource.JOB_MEMORY;
				}else{
					throw new IllegalArgumentException("Repository " + lastProductionJobRepository_string + " unknown.");
				}
			} catch (NumberFormatException ne) {
				logger.error("Couldnot parse to int:" + lastProductionJobRepository_string, ne);
				return null;
			}
		}

		return lastProductionJobRepository;
	}

	/* (non-Javadoc)
	 * @see de.melvelor.register.persistence.applicationstate.ApplicationStateParameter#setLastProductionJob(java.lang.Integer, de.melvelor.register.persistence.applicationstate.ApplicationStateParameter.JobSource)
	 */
	@Override
	public synchronized void setLastProductionJob(Integer productionJobId, JobSource jobRepository) {
		final String productionJobId_string;
		final String jobRepository_string;
		// A null id clears both keys to empty so both getters return null. A non-null id needs a
		// non-null jobRepository, whose toString is stored.
		if (productionJobId == null) {
			productionJobId_string = "";
			jobRepository_string = "";
		}else{
			productionJobId_string = String.valueOf(productionJobId);
			jobRepository_string = jobRepository.toString();
		}

		this.applicationStateProperties.setProperty(LAST_PRODUCTION_JOB_ID, productionJobId_string);
		this.applicationStateProperties.setProperty(LAST_PRODUCTION_JOB_REPOSITORY, jobRepository_string);

		store();
	}

	@Override
	public ApplicationMachineState getLastApplicationMachineState() {
		final ApplicationMachineState state;
		final String stateValue = this.applicationStateProperties.getProperty(LAST_MACHINE_STATE, "");
		try {
			// A missing key yields "", which valueOf rejects, so an unset state is logged and
			// reported as UNKNOWN.
			state = ApplicationMachineState.valueOf(stateValue);
		} catch (IllegalArgumentException e) {
			logger.error("Bad state, value '" +stateValue+ "' unknown.", e);
			return ApplicationMachineState.UNKNOWN;
		}
		return state;
	}

	/* (non-Javadoc)
	 * @see de.melvelor.register.persistence.applicationstate.ApplicationStateParameter#setLastApplicationMachineState(de.melvelor.register.persistence.applicationstate.ApplicationStateParameter.ApplicationMachineState)
	 */
	@Override
	public synchronized void setLastApplicationMachineState(ApplicationMachineState applicationMachineState) {
		// Stores the enum name, which getLastApplicationMachineState parses back with valueOf; a
		// null state fails here.
		this.applicationStateProperties.setProperty(LAST_MACHINE_STATE, applicationMachineState.toString());
		store();
	}


	@Override
	public void setSensorEncZeroToZero(Integer localZeroToZero, int indexSensor) {
		final String property;
		// Null is stored as an empty string, which getSensorEncZeroToZero reads back as null.
		if (localZeroToZero == null) {
			property = "";
		}else{
			property = String.valueOf(localZeroToZero);
		}
		this.applicationStateProperties.setProperty(SENSOR + indexSensor + SENSOR_ENC_ZERO_TO_ZERO, property);
		store();
	}

	@Override
	public Integer getSensorEncZeroToZero(int indexSensor) {
		final String zeroToZero_string = this.applicationStateProperties.getProperty(SENSOR + indexSensor + SENSOR_ENC_ZERO_TO_ZERO);

		// Having no default, a missing key gives null; both null and "" return null without
		// logging.
		if (zeroToZero_string != null && !zeroToZero_string.equals("")) {
			try {
				return Integer.parseInt(zeroToZero_string);
			} catch (NumberFormatException ne) {
				logger.error("Couldnot parse to int:" + zeroToZero_string, ne);
				return null;
			}
		}
		return null;
	}

	@Override
	public void setSensorAbsEncRefPos(Integer absEncRefPos, int indexSensor) {
		final String property;
		// Same null-to-empty convention as setSensorEncZeroToZero, under the refPos suffix for
		// this sensor index.
		if (absEncRefPos == null) {
			property = "";
		}else{
			property = String.valueOf(absEncRefPos);
		}
		this.applicationStateProperties.setProperty(SENSOR + indexSensor + SENSOR_ABS_ENC_REF_POS, property);
		store();
	}

	@Override
	public Integer getSensorAbsEncRefPos(int indexSensor) {
		final String refPos_string = this.applicationStateProperties.getProperty(SENSOR + indexSensor + SENSOR_ABS_ENC_REF_POS);

		// Like getSensorEncZeroToZero: missing or empty yields null, and unparsable text is logged
		// and yields null.
		if (refPos_string != null && !refPos_string.equals("")) {
			try {
				return Integer.parseInt(refPos_string);
			} catch (NumberFormatException ne) {
				logger.error("Couldnot parse to int:" + refPos_string, ne);
				return null;
			}
		}
		return null;
	}

}
