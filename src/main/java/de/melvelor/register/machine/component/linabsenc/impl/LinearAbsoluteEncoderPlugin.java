/*
 * Builds an in-memory model of linear absolute encoder measurement amplifiers from configuration
 * and publishes it through a repository during the plug-in lifecycle. connect looks up the
 * configuration facade and the machine. register exposes the repository object. start reads each
 * encoder parameter set, creates five digital sensors per amplifier and hands the index-ordered
 * amplifiers to the repository. start needs a successful connect first, and shutdown empties the
 * repository again.
 */
package de.melvelor.register.machine.component.linabsenc.impl;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.component.linabsenc.api.MeasurementAmplifier;
import de.melvelor.register.machine.component.linabsenc.api.MeasurementAmplifierRepository;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * LinearAbsoluteEncoderPlugin PlugIn.
 */
public class LinearAbsoluteEncoderPlugin implements IPlugIn {

	private Machine machine;
	private IConfigurationFacade configurationFacade;

	/**
	 * Created with the plug-in and registered in register before start fills it, so a caller that
	 * obtains it early gets a null amplifier set until start has run.
	 */
	private final MeasurementAmplifierRepositoryImpl measurementAmplifierRepositoryImpl = new MeasurementAmplifierRepositoryImpl();

	private boolean isStarted = false;

	@Override
	public boolean canShutdown() {
		return isStarted;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		configurationFacade = (IConfigurationFacade) interfaceManager.queryInterface(IConfigurationFacade.class.getName());
		machine = (Machine) interfaceManager.queryInterface(Machine.class.getName());
		// Reports success only when both services were found, because start dereferences the
		// facade for every call and the machine for every configured sensor.
		return machine != null && configurationFacade != null;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(MeasurementAmplifierRepository.class.getName(), measurementAmplifierRepositoryImpl);
		return START_LEVEL_DEFAULT;
	}

	@Override
	public void shutdown() {
		// Clears the repository only after a completed start.
		if (isStarted) {
			measurementAmplifierRepositoryImpl.shutdown();
		}
		isStarted = false;
	}

	private DigitalSensorImpl createDigitalSensor(int digitalSensorIndex, String digitalSensorIndesAsString, int amplifierIndex,
	    int machineUnitIndex, int inverse) {
		// machine unit index 0 means "not configured", otherwise it is 1-based
		boolean supported = (machineUnitIndex != 0);
		MachineUnit machineUnit = null;
		if (supported) {
			// A configured value of 3 looks up repository position 2; for 0 nothing is looked up,
			// so the sensor keeps a null machine unit.
			machineUnit = machine.getMachineUnitRepository().getMachineUnit(machineUnitIndex - 1);
		}
		// Only the exact value 1 marks the signal inverse, so 0 and 2 both give false.
		return new DigitalSensorImpl(digitalSensorIndex, digitalSensorIndesAsString, amplifierIndex, supported, (inverse == 1), machineUnit);
	}

	@Override
	public void start() {

		Comparator<MeasurementAmplifier> comparator = new Comparator<MeasurementAmplifier>() {
			@Override
			public int compare(MeasurementAmplifier amplifier, MeasurementAmplifier otherAmplifier) {
				// Orders amplifiers ascending by index and never returns 0, so two amplifiers with
				// the same index are both kept rather than merged.
				return (amplifier.getIndex() < otherAmplifier.getIndex() ? -1 : 1);
			}
		};
		SortedSet<MeasurementAmplifier> measurementAmplifiers = new TreeSet<>(comparator);

		// Each parameter set becomes one amplifier: an instance key of "103" gives amplifier index
		// 2. A non-numeric key makes Integer.valueOf throw, which leaves the plug-in unstarted.
		for (IParameterSet laeParameterSet : configurationFacade.getLinearAbsoluteEncoderConfigurationList()) {

			// instance keys start at 101
			int amplifierIndex = Integer.valueOf(laeParameterSet.getInstanceKey()) - 101;
			int etherCATSlaveAddress = laeParameterSet.get("ethercat-slave-address");
			// An EtherCAT address of 0 marks the amplifier unsupported, yet its five sensors are
			// still created from their own settings.
			boolean supported = (etherCATSlaveAddress != 0);

			DigitalSensorImpl sensorOne = createDigitalSensor(1, "one", amplifierIndex,
			    laeParameterSet.get("control-unit-of-digital-sensor-one"), laeParameterSet.get("digital-sensor-one-inverse"));
			DigitalSensorImpl sensorTwo = createDigitalSensor(2, "two", amplifierIndex,
			    laeParameterSet.get("control-unit-of-digital-sensor-two"), laeParameterSet.get("digital-sensor-two-inverse"));
			DigitalSensorImpl sensorThree = createDigitalSensor(3, "three", amplifierIndex,
			    laeParameterSet.get("control-unit-of-digital-sensor-three"), laeParameterSet.get("digital-sensor-three-inverse"));
			DigitalSensorImpl sensorFour = createDigitalSensor(4, "four", amplifierIndex, laeParameterSet.get("control-unit-of-digital-sensor-four"),
			    laeParameterSet.get("digital-sensor-four-inverse"));
			DigitalSensorImpl sensorFive = createDigitalSensor(5, "five", amplifierIndex, laeParameterSet.get("control-unit-of-digital-sensor-five"),
			    laeParameterSet.get("digital-sensor-five-inverse"));

			MeasurementAmplifierImpl measurementAmplifierImpl = new MeasurementAmplifierImpl(amplifierIndex, supported, etherCATSlaveAddress, sensorOne,
			    sensorTwo, sensorThree, sensorFour, sensorFive);

			measurementAmplifiers.add(measurementAmplifierImpl);

		}

		// The repository builds its machine-unit lookup here. isStarted is set only after this
		// succeeds, so shutdown skips clearing after a failed start.
		measurementAmplifierRepositoryImpl.start(measurementAmplifiers);

		isStarted = true;

	}

}
