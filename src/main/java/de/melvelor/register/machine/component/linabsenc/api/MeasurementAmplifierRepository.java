package de.melvelor.register.machine.component.linabsenc.api;

import de.melvelor.register.machine.api.units.MachineUnit;

import java.util.SortedSet;

/**
 * Repository for accessing linear absolute encoder amplifier hardware.
 */
public interface MeasurementAmplifierRepository {

	/**
	 * Return measurement amplifiers being used in the application.
	 * 
	 * @return measurement amplifiers (in their respective index order)
	 */
	public SortedSet<MeasurementAmplifier> getMeasurementAmplifiers();

	/**
	 * Retrieves the digital sensor attached to the respective measurement
	 * amplifier board.
	 * 
	 * @param machineUnit machine unit
	 * @return digital sensor hardware
	 */
	public DigitalSensor getDigitalSensor(MachineUnit machineUnit);
		
	/**
	 * Returns the measurement amplifier with the given EtherCAT Address.
	 * 
	 * @param etherCatAddress EtherCAT address
	 * @return measurement amplifier or <code>null</code> if none matches
	 */
	public MeasurementAmplifier getMeasurementAmplifier(int etherCatAddress);

}
