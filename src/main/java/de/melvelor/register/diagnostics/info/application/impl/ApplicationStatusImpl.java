/*
 * Collects application-level diagnostics into listenable properties. Start stores the
 * collaborators, opens a new diagnostics session and writes one-time snapshots of sensor, motor,
 * interface and job counts. The print unit count is the only value kept live, through a listener
 * on the installed machine units. Shutdown closes the session and removes that listener. Start
 * must run before shutdown, since the collaborator fields stay null until then.
 */
package de.melvelor.register.diagnostics.info.application.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.diagnostics.info.application.api.ApplicationStatus;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.diagnostics.api.DiagnosticsData;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.persistence.applicationversion.ApplicationVersion;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Implementation of the diagnostics interface for application data
 */
public class ApplicationStatusImpl implements ApplicationStatus {
	private static final Logger log = Logger.getLogger(ApplicationStatusImpl.class);

	/**
	 * Null until start; a shutdown before start fails with a NullPointerException on this field.
	 */
	private DiagnosticsData diagnosticsData;

	private Machine machine;

	private IGlobalControlServiceFacade serviceFacade;

	private SensorRepository sensorRepository;

	private JobRepositorys jobRepository;

	private ApplicationVersion applicationVersion;

	/**
	 * Init Propertys
	 */
	private final DefaultPropertyManager<Integer> numberPrintUnitsProperty = new DefaultPropertyManager<Integer>(
			ApplicationStatusImpl.class.getName() + "-numberPrintUnitsProperty");
	private final DefaultPropertyManager<Integer> numberSensorsProperty = new DefaultPropertyManager<Integer>(
			ApplicationStatusImpl.class.getName() + "-numberSensorsProperty");
	private final DefaultPropertyManager<Integer> numberMotorsProperty = new DefaultPropertyManager<Integer>(
			ApplicationStatusImpl.class.getName() + "-numberMotorsProperty");
	private final DefaultPropertyManager<Boolean> machineInterfaceIsEnabledProperty = new DefaultPropertyManager<Boolean>(
			ApplicationStatusImpl.class.getName() + "-machineInterfaceIsEnabledProperty");
	private final DefaultPropertyManager<Boolean> externalJobControlIsEnabledProperty = new DefaultPropertyManager<Boolean>(
			ApplicationStatusImpl.class.getName() + "-externalJobControlIsEnabledProperty");
	private final DefaultPropertyManager<Boolean> dimudriveInterfaceIsEnabledProperty = new DefaultPropertyManager<Boolean>(
			ApplicationStatusImpl.class.getName() + "-dimudriveInterfaceIsEnabledProperty");
	private final DefaultPropertyManager<Boolean> motorInterfaceIsEnabledProperty = new DefaultPropertyManager<Boolean>(
			ApplicationStatusImpl.class.getName() + "-motorInterfaceIsEnabledProperty");
	private final DefaultPropertyManager<Integer> numberJobsInJobListProperty = new DefaultPropertyManager<Integer>(
			ApplicationStatusImpl.class.getName() + "-numberJobsInJobListProperty");
	private final DefaultPropertyManager<Integer> numberJobsInJobMemoryProperty = new DefaultPropertyManager<Integer>(
			ApplicationStatusImpl.class.getName() + "-numberJobsInJobMemoryProperty");

	/**
	 * Starts the Serviceclass
	 * 
	 * @param paramDiagnosticsData
	 *            The diagnosticdata
	 * @param paramMachine
	 *            The machine object
	 * @param paramConfigurationFacade
	 *            The configuationfacede
	 * @param paramSensorRepository
	 *            The sensorrepoitory
	 * @param paramJobRepository
	 *            THe jobrepository
	 * @param paramApplicationVersion
	 *            The application version
	 * @param startTime
	 *            the start time of the new session
	 */
	public void start(final DiagnosticsData paramDiagnosticsData, final Machine paramMachine,
			final IGlobalControlServiceFacade paramConfigurationFacade,
			final SensorRepository paramSensorRepository,
			final JobRepositorys paramJobRepository,
			final ApplicationVersion paramApplicationVersion, final Date startTime) {
		diagnosticsData = paramDiagnosticsData;
		machine = paramMachine;
		serviceFacade = paramConfigurationFacade;
		sensorRepository = paramSensorRepository;
		jobRepository = paramJobRepository;
		applicationVersion = paramApplicationVersion;
		// The session label joins version and build date, so a version "X" built on date "Y"
		// becomes "X built on Y".
		diagnosticsData.createNewSession(applicationVersion.getHmiVersion() + " built on "
				+ applicationVersion.getHmiBuildDate(), startTime);

		// Sensor and motor counts are written only here, so sensors or motor addresses changed
		// later are not reflected until the next start.
		numberSensorsProperty.getChangeable().change(sensorRepository.getSensors().size());
		numberMotorsProperty.getChangeable().change(getNumberOfMotors());
		// Each interface reports what its fieldbus configuration says (enabled needs a known
		// fieldbus type and an adapter address other than 0).
		machineInterfaceIsEnabledProperty.getChangeable().change(
				serviceFacade.getMachineInterfaceConfiguration().isEnabled());
		externalJobControlIsEnabledProperty.getChangeable().change(
				serviceFacade.getEJCConfiguration().isEnabled());
		dimudriveInterfaceIsEnabledProperty.getChangeable().change(
				serviceFacade.getDimudriveConfiguration().isEnabled());
		motorInterfaceIsEnabledProperty.getChangeable().change(
				serviceFacade.getMCIConfiguration().isEnabled());

		// set jobdata
		numberJobsInJobListProperty.getChangeable().change(jobRepository.getJobListRepository().getJobModel().size());
		numberJobsInJobMemoryProperty.getChangeable().change(
				jobRepository.getJobMemoryRepository().getJobModel().size());

		// Registered last, after all snapshot values are set; the print unit count is never
		// written by start itself and changes only through this listener.
		addListener();
	}

	/**
	 * Sets the end time of the diagnostics session and removes the listeners
	 * 
	 * @param endTime
	 *            the end time
	 */
	public void shutdown(final Date endTime) {
		// Recorded before the listener is removed.
		diagnosticsData.setEndTime(endTime, true);
		removeListener();
	}

	/**
	 * Adds all neccesary listeners
	 */
	private void addListener() {
		// The same listener instance must be used here and in removeListener, or the removal would
		// not match.
		machine.getMachineUnitRepository().getInstalledMachineUnitsListenable()
				.addListener(numberPrintUnitsListener);
	}

	/**
	 * remove all listener
	 */
	private void removeListener() {
		machine.getMachineUnitRepository().getInstalledMachineUnitsListenable()
				.removeListener(numberPrintUnitsListener);
	}

	/**
	 * listener for the printUnits
	 */
	private Listenable.Listener<Integer> numberPrintUnitsListener = new Listenable.Listener<Integer>() {
		public void changed(final Integer printUnits) {
			// Forwards each new installed unit count unchanged to the published property.
			numberPrintUnitsProperty.getChangeable().change(printUnits);
		}
	};

	/**
	 * get the number of Motors
	 * 
	 * @return the number of motors
	 */
	private int getNumberOfMotors() {
		// Example: with two units installed, unit 0 having length address 5 and side address 0,
		// and unit 1 having 3 and 7, the count is 1 + 2 = 3. The unit count in the loop condition
		// is read again on every pass.
		int motorCount = 0;
		// The motor configurations are indexed from 0, one per installed unit. Each unit adds one
		// motor for a non-zero length address and one for a non-zero side address.
		for (int printUnit = 0; printUnit < machine.getMachineUnitRepository().getInstalledMachineUnitsListenable()
				.readAdmitNullValue(); ++printUnit) {
			if (serviceFacade.getMotorAddressLength(printUnit) != 0) {
				++motorCount;
			}
			if (serviceFacade.getMotorAddressSide(printUnit) != 0) {
				++motorCount;
			}
		}
		return motorCount;
	}

	/**
	 * Only the listenable side of each property is handed out; the changeable side stays private,
	 * so observers cannot set these values.
	 */
	public Listenable<Integer> getNumberPrintUnitsListenable() {
		return numberPrintUnitsProperty.getListenable();
	}

	public Listenable<Integer> getNumberSensorsListenable() {
		return numberSensorsProperty.getListenable();
	}

	public Listenable<Integer> getNumberMotorsListenable() {
		return numberMotorsProperty.getListenable();
	}

	public Listenable<Boolean> getMachineInterfaceIsEnabledListenable() {
		return machineInterfaceIsEnabledProperty.getListenable();
	}

	public Listenable<Boolean> getExternalJobControlIsEnabledListenable() {
		return externalJobControlIsEnabledProperty.getListenable();
	}

	public Listenable<Boolean> getDimudriveInterfaceIsEnabledListenable() {
		return dimudriveInterfaceIsEnabledProperty.getListenable();
	}

	public Listenable<Boolean> getMotorInterfaceIsEnabledListenable() {
		return motorInterfaceIsEnabledProperty.getListenable();
	}

	public Listenable<Integer> getNumberJobsInJobListListenable() {
		return numberJobsInJobListProperty.getListenable();
	}

	public Listenable<Integer> getNumberJobsInJobMemoryListenable() {
		return numberJobsInJobMemoryProperty.getListenable();
	}
}
