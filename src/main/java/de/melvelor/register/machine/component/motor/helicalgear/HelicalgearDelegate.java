/*
 * Writes each installed machine unit's helical-gear influence percentage to the controller,
 * collecting all writes in one mass writer. For every unit it takes the length-direction motor
 * index and creates a write variable for that motor's element of the parameter array. It registers
 * the variable with the mass writer and fills it from the unit's length motor configuration. The
 * whole batch is sent by a single acknowledged mass write after the loop ends.
 */
package de.melvelor.register.machine.component.motor.helicalgear;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.domain.config.MotorConfiguration;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.PrintUnitToMotor;
import de.melvelor.register.machine.api.PrintUnitToMotor.Direction;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitFilter;
import de.melvelor.register.machine.component.motion.params.transferobjects.HelicalgearTransferObject;
import de.melvelor.register.machine.component.motion.params.writer.Helicalgear;

public class HelicalgearDelegate {
	private final WriteService writeService;
	private final Machine machine;

	/**
	 * Controller array variable that holds the helical-gear parameters; it is addressed with one
	 * index per motor.
	 */
	private static final String HELICAL_GEAR_PARAMETERS_VAR_NAME = ".HELICAL_GEAR_PARAMETERS";
	
	public HelicalgearDelegate(final WriteService writeService, final Machine machine) {
		this.writeService = writeService;
		this.machine = machine;
	}

	/**
	 * Only length-direction motors are written; side motors get no helical-gear value here. A
	 * ConnectivityException from creating a variable or from the final write propagates to the
	 * caller.
	 */
	public void parametrize(IMotorConfigurationFacade allMotorConfigurations) throws ConnectivityException {
	
		final MassWriter massWriter = writeService.newMassWriter();
		
		final MachineUnitFilter filter = machine.getMachineUnitRepository().getMachineUnitFilters().getInstalledMachineUnits();
		for (final MachineUnit machineUnit : machine.getMachineUnitRepository().getMachineUnits(filter)) {
			
			final int motorIndexLength = PrintUnitToMotor.getMotorIndex(machineUnit.getIndex(), Direction.LENGTH);
			
			//write length motor parameters
			final MotorConfiguration motorConfigurationLength = allMotorConfigurations.getMotorConfigurationLength(machineUnit.getIndex());
			// The array element is the motor index plus one, so length motor index 0 writes
			// element 1 and index 3 writes element 4.
			final HelicalgearTransferObject helicalGearTransferObject =
					writeService.newWriteVariable(HelicalgearTransferObject.class, HELICAL_GEAR_PARAMETERS_VAR_NAME, new int[] {motorIndexLength + 1});
			
			massWriter.addToMassWriter(helicalGearTransferObject);
			
			// The percentage is narrowed first to int and then to short, so a value outside the
			// short range wraps around instead of failing.
			Helicalgear.writeTransferObject((short) (int) motorConfigurationLength.getHelicalGearInfluencePercent().getValue(), helicalGearTransferObject);
		}
		
		// Runs once after every unit has been added, so an installed-unit list with no entries
		// still issues one, empty, write.
		massWriter.doAcknowledgedMassWrite();
	}
}
